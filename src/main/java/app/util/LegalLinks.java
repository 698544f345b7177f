/*
 * Resolves both strings through StartupTracker.app, so they work only after the application has
 * attached its context.
 */
package app.util;

import app.startup.StartupTracker;

import com.mi.healthglobal.R;

/**
 * Addresses of the privacy policy and the user agreement, set in string resources.
 */
public final class LegalLinks {
    public static String getPrivacyPolicyLink() {
        return StartupTracker.app.getString(R.string.privacy_policy_link);
    }

    public static String getAgreementLink() {
        return StartupTracker.app.getString(R.string.agreement_link);
    }
}
