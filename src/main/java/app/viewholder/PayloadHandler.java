/*
 * Holders that apply partial payload updates instead of a full rebind.
 */
package app.viewholder;

import java.util.List;

public abstract interface PayloadHandler {
   void handlePayloads(List<Object> payloads);
}
