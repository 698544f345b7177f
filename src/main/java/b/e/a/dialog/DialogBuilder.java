/*
 * Fluent base builder that writes theme, message and positive-button resource ids into a required
 * parameter object, then wraps those parameters in a new CommonDialog.
 */
package b.e.a.dialog;

import com.mi.healthglobal.dialog.CommonDialog;

import java.util.Objects;

public abstract class DialogBuilder<BUILDER extends DialogBuilder, PARAM extends DialogParams, DIALOG extends CommonDialog> {
    public final PARAM params;

    /**
     * A null param fails at once with NullPointerException, so each setter can write into params
     * without checking it.
     */
    public DialogBuilder(PARAM param) {
        this.params = Objects.requireNonNull(param, "param can't be null");
    }

    public DIALOG build() {
        CommonDialog dialog = new CommonDialog();
        dialog.dialogParam = getParams();
        return (DIALOG) dialog;
    }

    public PARAM getParams() {
        return Objects.requireNonNull(this.params, "set dialog params first");
    }

    /**
     * Each setter returns this cast to BUILDER so calls chain, as in
     * setMessageRes(...).setThemeRes(...).build().
     */
    public BUILDER setThemeRes(int themeRes) {
        getParams().themeRes = themeRes;
        return (BUILDER) this;
    }

    public BUILDER setMessageRes(int messageRes) {
        getParams().messageRes = messageRes;
        return (BUILDER) this;
    }

    public BUILDER setPositiveButtonRes(int resId) {
        getParams().positiveRes = resId;
        return (BUILDER) this;
    }
}
