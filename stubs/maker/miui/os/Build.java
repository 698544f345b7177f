// Stand-in for the phone maker's build-information class: only the flag callers read, true on the
// maker's international (non-China) system builds, which this global app targets.
package miui.os;

public class Build {
    /**
     * Fixed true here, unlike on a device, where it follows the build.
     */
    public static boolean IS_INTERNATIONAL_BUILD = true;
}
