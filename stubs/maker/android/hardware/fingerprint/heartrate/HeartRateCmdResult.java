// Stand-in for the phone maker's framework class: the reply of the fingerprint service to a
// heart-rate command (a result code and its data bytes).
package android.hardware.fingerprint.heartrate;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateCmdResult implements Parcelable {
    public static final Creator<HeartRateCmdResult> CREATOR = new Creator<HeartRateCmdResult>() {
        @Override
        public HeartRateCmdResult createFromParcel(Parcel in) {
            return new HeartRateCmdResult(in.readInt(), in.createByteArray());
        }

        @Override
        public HeartRateCmdResult[] newArray(int size) {
            return new HeartRateCmdResult[size];
        }
    };

    public int mResultCode;
    public byte[] mResultData;

    public HeartRateCmdResult(int resultCode, byte[] resultData) {
        mResultCode = resultCode;
        mResultData = resultData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResultCode);
        dest.writeByteArray(mResultData);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
