package app.ui;

public final class AttrIds {
    /**
     * Fixed attribute id arrays: PRIMARY_ATTRS holds two entries and SECONDARY_ATTRS nine, order
     * kept.
     */
    public static final int[] PRIMARY_ATTRS;
    public static final int[] SECONDARY_ATTRS;

    static {
        final int[] array = new int[2];
        array[0] = 2130968718;
        array[1] = 2130968719;
        PRIMARY_ATTRS = array;
        SECONDARY_ATTRS = new int[] { 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885 };
    }
}
