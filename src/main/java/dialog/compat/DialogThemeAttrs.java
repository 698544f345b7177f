/*
 * Holds two fixed arrays of attribute ids, one with a single entry and one with five.
 */
package dialog.compat;

public final class DialogThemeAttrs {
    public static final int[] dialogStyleAttrIds = {2130969294};
    public static final int[] dialogThemeAttrIds = {
            2130968641,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
    };
}
