package app.ui;

import com.mi.healthglobal.R;

public final class AttrIds {
    /**
     * Attribute id arrays: PRIMARY_ATTRS holds two entries and SECONDARY_ATTRS nine, in ascending id
     * order (the order they are declared in).
     */
    public static final int[] PRIMARY_ATTRS;
    public static final int[] SECONDARY_ATTRS;

    static {
        final int[] array = new int[2];
        array[0] = R.attr.circleEmptyRadius;
        array[1] = R.attr.circleEmptyColor;
        PRIMARY_ATTRS = array;
        SECONDARY_ATTRS = new int[] { R.attr.durationValueColor, R.attr.durationValueTypeface, R.attr.durationValueTextSize,
                R.attr.durationInternalGap, R.attr.durationFirstText, R.attr.durationUnitStartMargin, R.attr.durationUnitColor,
                R.attr.durationUnitTypeface, R.attr.durationUnitTextSize };
    }
}
