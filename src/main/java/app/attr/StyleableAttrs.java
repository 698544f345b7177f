/*
 * Holds one shared int array of attribute IDs, whose first entry is the platform background
 * attribute.
 */
package app.attr;

public final class StyleableAttrs {
    public static final int[] attrs = new int[]{
            android.R.attr.background,
            2130968681,
            2130968683,
            2130968684,
            2130968962,
            2130969414,
            2130969415,
            2130969416,
    };
}
