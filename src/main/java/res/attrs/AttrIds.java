/*
 * Shared static int arrays passed by reference, so writing an element changes it for every user.
 */
package res.attrs;

public final class AttrIds {
    public static final int[] ATTRS_BACKGROUND = new int[]{2130968726};
    public static final int[] ATTRS_THUMB = new int[]{2130969496};
    public static final int[] ATTRS_PAIR = new int[]{2130968989, 2130968990};
    public static final int[] ATTRS_GROUP = new int[]{2130968850, 2130968959, 2130968960, 2130968973, 2130969129, 2130969136, 2130969141, 2130969295};
}
