/*
 * Parcelable bundle of dialog settings: a tag, flags such as cancelable, visible and dismissible,
 * resource ids for title, message, buttons and layout, a request code, and optional formatted
 * text. The Parcel constructor reads values in exactly the order writeToParcel writes them, so a
 * field added, removed or moved in one must be changed in the other as well, or every later value
 * is read from the wrong slot.
 */
package b.e.a.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class DialogParams implements Parcelable {
    public static final Creator<DialogParams> CREATOR = new Creator<DialogParams>() {
        @Override
        public DialogParams createFromParcel(Parcel source) {
            return new DialogParams(source);
        }

        @Override
        public DialogParams[] newArray(int size) {
            return new DialogParams[size];
        }
    };
    public boolean cancelable;
    public boolean dismissible;
    public boolean canceledOnTouchOutside;
    public boolean visible;
    public int layoutRes;
    public int linkMessageRes;
    public int messageRes;
    public int negativeRes;
    public int positiveRes;
    public int requestCode;
    public int neutralRes;
    public String tag;
    public DialogText text;
    public int themeRes;
    public int titleRes;

    /**
     * A fresh instance is visible and dismissible with requestCode -1; all other fields start at
     * Java defaults, 0 for resource ids and false for cancelable and canceledOnTouchOutside.
     */
    public DialogParams(String tag) {
        this.requestCode = -1;
        this.visible = true;
        this.dismissible = true;
        this.tag = tag;
    }

    /**
     * Applies the same defaults as the tag constructor first, then overwrites them with the values
     * read from the parcel.
     */
    public DialogParams(Parcel in) {
        this.requestCode = -1;
        this.visible = true;
        this.dismissible = true;
        this.tag = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        this.cancelable = in.readByte() != 0;
        this.positiveRes = in.readInt();
        this.neutralRes = in.readInt();
        this.negativeRes = in.readInt();
        this.titleRes = in.readInt();
        this.messageRes = in.readInt();
        this.linkMessageRes = in.readInt();
        this.visible = in.readByte() != 0;
        this.canceledOnTouchOutside = in.readByte() != 0;
        this.dismissible = in.readByte() != 0;
        this.layoutRes = in.readInt();
        this.text = in.readParcelable(DialogText.class.getClassLoader());
        // The string and boolean arrays in the stream are read and dropped so the parcel position
        // stays aligned with the writer and requestCode is read from its own slot.
        in.createStringArray();
        this.requestCode = in.readInt();
        in.createBooleanArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeByte((byte) (this.cancelable ? 1 : 0));
        dest.writeInt(this.positiveRes);
        dest.writeInt(this.neutralRes);
        dest.writeInt(this.negativeRes);
        dest.writeInt(this.titleRes);
        dest.writeInt(this.messageRes);
        dest.writeInt(this.linkMessageRes);
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.canceledOnTouchOutside ? 1 : 0));
        dest.writeByte((byte) (this.dismissible ? 1 : 0));
        dest.writeInt(this.layoutRes);
        dest.writeParcelable(this.text, flags);
        // Null arrays fill these slots so the reader's createStringArray and createBooleanArray
        // calls stay in step with the stream.
        dest.writeStringArray(null);
        dest.writeInt(this.requestCode);
        dest.writeBooleanArray(null);
    }

    /**
     * Text given as a resource id plus format arguments, resolved against a Context when it is
     * displayed.
     */
    public static class DialogText implements Parcelable {
        public static final Creator<DialogText> CREATOR = new Creator<DialogText>() {
            @Override
            public DialogText createFromParcel(Parcel source) {
                return new DialogText(source);
            }

            @Override
            public DialogText[] newArray(int size) {
                return new DialogText[size];
            }
        };
        public Object[] args;

        public int resId;

        public boolean plural;

        public DialogText(Parcel in) {
            this.resId = in.readInt();
            // Must mirror writeArray below, so args may only hold values that Parcel can write.
            this.args = in.readArray(Object.class.getClassLoader());
            this.plural = in.readInt() == 1;
        }

        /**
         * When plural is set, args[0] must be an Integer. It picks the quantity form and is also
         * the only format argument, so 3 with a "%d items" string gives "3 items". Otherwise the
         * whole args array is passed to the formatter.
         */
        public String getMessage(Context context) {
            Resources resources = context.getResources();
            if (this.plural) {
                return resources.getQuantityString(this.resId, (Integer) this.args[0], this.args[0]);
            }
            return resources.getString(this.resId, this.args);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.resId);
            dest.writeArray(this.args);
            // plural is stored as the int 1 or 0, and the reader's == 1 test turns it back into a
            // boolean.
            dest.writeInt(this.plural ? 1 : 0);
        }
    }
}
