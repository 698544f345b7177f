/*
 * Unchecked exception thrown when a requested dependency cannot be supplied.
 */
package di.core;

public class ProvisionException extends RuntimeException {
    public ProvisionException(String message) {
        super(message);
    }
}
