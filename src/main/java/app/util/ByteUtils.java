package app.util;

import android.content.Context;

import com.mi.healthglobal.R;

/**
 * Addresses of the privacy policy and the user agreement, set in string resources.
 */
public final class ByteUtils {
    public static String getPrivacyPolicyLink(Context context) {
        return context.getString(R.string.privacy_policy_link);
    }

    public static String getAgreementLink(Context context) {
        return context.getString(R.string.agreement_link);
    }
}
