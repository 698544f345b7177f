/*
 * Holds two fixed attribute-id arrays. The first has thirteen numeric ids. The second has seven
 * entries: the platform attributes colorBackground, textSize and textColor, followed by four
 * numeric ids.
 */
package theme.attrs;

public final class ThemeAttrs {
    public static final int[] themeAttrIds = {
            2130968675,
            2130968676,
            2130968689,
            2130968690,
            2130968691,
            2130968792,
            2130969088,
            2130969324,
            2130969513,
            2130969529,
            2130969530,
            2130969531,
            2130969532,
    };

    public static final int[] platformAttrIds = {
            android.R.attr.colorBackground,
            android.R.attr.textSize,
            android.R.attr.textColor,
            2130969094,
            2130969251,
            2130969435,
            2130969482,
    };
}
