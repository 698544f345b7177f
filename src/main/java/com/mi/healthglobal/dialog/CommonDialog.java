/*
 * Builds and runs a DialogFragment whose alert dialog is set up entirely from a DialogParams
 * object: theme, title, buttons, and either a plain or link-formatted message, or a custom layout
 * with a description view. Button clicks go through clickListener, which records the pressed
 * button in buttonResult. Show, cancel, dismiss, click, key and check events then reach every
 * registered DialogActionListener through a DialogEventDispatcher. onCreateDialog must run before
 * any of this. It assigns context, builds the dialog and creates eventListener. On dismissal after
 * a positive click, the result is recorded and, when requestCode is set, a DialogResultTask is
 * posted to the main thread for the parent fragment or host context.
 */
package com.mi.healthglobal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import b.e.a.dialog.DialogActionListener;
import b.e.a.dialog.DialogBuilder;
import b.e.a.dialog.DialogListenerHub;
import b.e.a.dialog.DialogParams;
import b.e.a.dialog.DialogResultCallback;
import b.e.a.dialog.DialogResultTask;
import app.executor.AppExecutors;
import app.logging.Logger;
import app.util.LegalLinks;

import com.mi.healthglobal.R;

import dialog.base.ControllerDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.appcompat.app.AlertController;

public class CommonDialog<PARAM extends DialogParams> extends DialogFragment {
    /**
     * Set to BUTTON_POSITIVE in onDismiss only when the last button pressed was positive. It is
     * written under the instance lock, together with dismissArguments.
     */
    public Integer dismissResult;
    /**
     * Last button pressed, as a DialogInterface BUTTON_* value. It stays null until a click, and
     * onCancel resets it to 0.
     */
    public Integer buttonResult;
    /**
     * Copy-on-write, so the dispatcher loops run over a snapshot and a listener may add or remove
     * listeners during dispatch without a ConcurrentModificationException.
     */
    public final List<DialogActionListener> listeners = new CopyOnWriteArrayList<>();
    public Bundle dismissArguments;
    /**
     * -1 means no result task is posted on dismiss, even when a DialogResultCallback is found.
     */
    public int requestCode = -1;
    public PARAM dialogParam;
    /**
     * Assigned to the activity in onCreateDialog before the builder runs, because
     * createDialogBuilder passes it to text.getMessage.
     */
    public Context context;
    public Dialog dialog;
    public LayoutInflater layoutInflater;
    /**
     * Only assigned on the custom-layout path, and only when a description branch matches;
     * otherwise it stays null.
     */
    public TextView descriptionView;

    public CommonDialog() {
        // The hub's dispatcher is registered for the fragment's lifetime and removed again in
        // onDestroy.
        listeners.add(DialogListenerHub.INSTANCE.dispatcher);
    }

    public ControllerDialog.Builder createDialogBuilder() {
        // A themeRes of 0 falls back to the common dialog style; any other value is used as given.
        int theme = dialogParam.themeRes == 0 ? R.style.DialogCommon : dialogParam.themeRes;
        ControllerDialog.Builder builder = new ControllerDialog.Builder(requireContext(), theme);
        builder.params.m = dialogParam.visible;
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Placeholder neutral button; onStart hides it unless all three buttons are set
        if (dialogParam.cancelable) {
            builder.params.k = "puppet";
            builder.params.l = clickListener;
        }
        if (dialogParam.positiveRes != 0) {
            builder.params.g = builder.params.a.getText(dialogParam.positiveRes);
            builder.params.h = clickListener;
        }
        // Runs after the cancelable placeholder, so a real neutralRes overwrites the "puppet" text
        // with the resource's text.
        if (dialogParam.neutralRes != 0) {
            builder.params.k = builder.params.a.getText(dialogParam.neutralRes);
            builder.params.l = clickListener;
        }
        if (dialogParam.negativeRes != 0) {
            builder.params.i = builder.params.a.getText(dialogParam.negativeRes);
            builder.params.j = clickListener;
        }
        if (dialogParam.titleRes != 0) {
            builder.params.d = builder.params.a.getText(dialogParam.titleRes);
        }
        // Without a custom layout the message goes into the builder; with one, the text is put
        // into the layout's description view instead.
        if (dialogParam.layoutRes == 0) {
            // A link message takes precedence over messageRes and text. The "privacy" tag fills
            // two link placeholders, "juveniles" fills one, and any other tag leaves the message
            // null.
            if (dialogParam.linkMessageRes != 0) {
                String tag = dialogParam.tag;
                Spanned message = null;
                if ("privacy".equals(tag)) {
                    // getString substitutes the links into the format string, and Html.fromHtml
                    // turns the resulting markup into spans.
                    String text = getString(dialogParam.linkMessageRes, LegalLinks.getPrivacyPolicyLink(), LegalLinks.getAgreementLink());
                    message = Html.fromHtml(text);
                } else if ("juveniles".equals(tag)) {
                    String text = getString(dialogParam.linkMessageRes, LegalLinks.getAgreementLink());
                    message = Html.fromHtml(text);
                }
                builder.params.f = message;
            } else if (dialogParam.text != null && !TextUtils.isEmpty(null)) {
                builder.params.f = null;
            } else if (dialogParam.messageRes != 0) {
                builder.params.f = builder.params.a.getText(dialogParam.messageRes);
            } else if (dialogParam.text != null && !TextUtils.isEmpty(dialogParam.text.getMessage(context))) {
                builder.params.f = dialogParam.text.getMessage(context);
            }
        } else {
            // Inflated with a null root, so the layout is not attached here and is handed to the
            // builder afterwards.
            View dialogLayout = inflater.inflate(dialogParam.layoutRes, null);
            if (dialogParam.linkMessageRes != 0) {
                String tag = dialogParam.tag;
                Spanned message = null;
                // The layout must contain tv_dialog_description; if it does not, setVisibility
                // throws on the null view.
                descriptionView = dialogLayout.findViewById(R.id.tv_dialog_description);
                descriptionView.setVisibility(View.VISIBLE);

                if ("privacy".equals(tag)) {
                    String text = getString(dialogParam.linkMessageRes, LegalLinks.getPrivacyPolicyLink(), LegalLinks.getAgreementLink());
                    message = Html.fromHtml(text);
                }else if ("juveniles".equals(tag)) {
                    String text = getString(dialogParam.linkMessageRes, LegalLinks.getAgreementLink());
                    message = Html.fromHtml(text);
                }
                descriptionView.setText(message);
                // Without a link movement method the link spans would display but not respond to
                // taps.
                descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                if (dialogParam.text != null && !TextUtils.isEmpty(null)) {
                    descriptionView = dialogLayout.findViewById(R.id.tv_dialog_description);
                    descriptionView.setText(null);
                } else if (dialogParam.messageRes != 0) {
                    descriptionView = dialogLayout.findViewById(R.id.tv_dialog_description);
                    descriptionView.setText(dialogParam.messageRes);
                    descriptionView.setVisibility(View.VISIBLE);
                } else if (dialogParam.text != null && !TextUtils.isEmpty(dialogParam.text.getMessage(context))) {
                    descriptionView = dialogLayout.findViewById(R.id.tv_dialog_description);
                    descriptionView.setText(dialogParam.text.getMessage(context));
                    descriptionView.setVisibility(View.VISIBLE);
                }
            }
            if (dialogParam.layoutRes != 0){
                // Hook for subclasses, called once the description text is in place.
                // descriptionView may still be null when no description branch matched.
                onDescriptionReady();
            }
            builder.params.s = dialogLayout;
        }

        return builder;
    }

    public void show(FragmentManager manager) {
        // dialog stays null until the first onCreateDialog, so the first call always reaches show;
        // later calls are skipped while the dialog is visible.
        boolean isShow = dialog != null && dialog.isShowing();
        if (!isShow) {
            show(manager, dialogParam.tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is retained across configuration changes, so dialogParam and the
        // listeners survive.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            PARAM param = savedInstanceState.getParcelable("dialog_param");
            // A restored state without "dialog_param" fails here with a NullPointerException
            // instead of later in the builder.
            dialogParam = Objects.requireNonNull(param);
            requestCode = savedInstanceState.getInt("request_code", -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listeners.remove(DialogListenerHub.INSTANCE.dispatcher);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Listeners hear about the dismissal before the result is recorded or delivered.
        if (eventListener != null) {
            eventListener.onDismiss(dialog);
        }
        // A null buttonResult counts as 0, which is not BUTTON_POSITIVE (-1). For example, a
        // positive click followed by dismissal stores dismissResult = -1 together with the
        // fragment arguments.
        if ((buttonResult != null ? buttonResult : 0) == DialogInterface.BUTTON_POSITIVE) {
            Bundle arguments = getArguments();
            synchronized (this) {
                dismissResult = DialogInterface.BUTTON_POSITIVE;
                dismissArguments = arguments;
            }
        }
        DialogResultCallback callback = null;
        // The parent fragment is checked first; the host context is used only when the parent is
        // not a DialogResultCallback.
        Object parent = getParentFragment();
        if (parent instanceof DialogResultCallback) {
            callback = (DialogResultCallback) parent;
        } else if (getContext() instanceof DialogResultCallback) {
            parent = getContext();
            callback = (DialogResultCallback) parent;
        }

        if (callback == null) {
            Logger.warn("CommonDialog", "parentFragment is null");
            return;
        }
        boolean isNeedNotify = requestCode != -1;
        if (isNeedNotify) {
            // Posting defers the callback until the current dismissal has finished on the main
            // thread.
            AppExecutors.postToMain(new DialogResultTask(this, callback));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mirrors the message choice in createDialogBuilder, apart from link messages, which do
        // not count here.
        boolean hasDescription = dialogParam.messageRes != 0
                || (dialogParam.text != null
                && (!TextUtils.isEmpty(null)
                || !TextUtils.isEmpty(dialogParam.text.getMessage(context))));
        // When there is a description, the title panel's bottom margin is set to 0.
        if (hasDescription && null != dialog) {
            Window window = dialog.getWindow();
            View decor = window.findViewById(R.id.parentPanel);
            if (decor != null) {
                FrameLayout title = decor.findViewById(R.id.topPanel);
                if (title != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    title.setLayoutParams(layoutParams);
                }
            }
        }
        // Counts the configured buttons. For example, positive and negative only gives 2, so on a
        // cancelable dialog the placeholder neutral button is hidden; with all three set, the
        // neutral slot holds the real button and stays visible.
        int btnCounts = dialogParam.positiveRes != 0 ? 1 : 0;
        btnCounts += dialogParam.neutralRes != 0 ? 1 : 0;
        btnCounts += dialogParam.negativeRes != 0 ? 1 : 0;
        if (dialogParam.cancelable && btnCounts < 3) {
            AlertController controller = ((ControllerDialog) requireDialog()).d;
            Button neutralButton = controller.o;
            if (neutralButton != null) {
                neutralButton.setVisibility(View.GONE);
            }
            // The message view gets link handling only on this cancelable path.
            TextView textView = requireDialog().findViewById(R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = requireActivity();
        dialog = createDialogBuilder().create();
        dialog.setCanceledOnTouchOutside(dialogParam.canceledOnTouchOutside);
        // Created after the dialog is built. Until then, clickListener and multiChoiceListener
        // skip dispatch because eventListener is null.
        eventListener = new DialogEventDispatcher(this);
        dialog.setOnShowListener(eventListener);
        dialog.setOnKeyListener(eventListener);
        dialog.setOnShowListener(eventListener);
        return dialog;
    }

    public void onDescriptionReady() {
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // Kept so subclasses can reuse the inflater the fragment was given.
        layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogEventDispatcher dispatcher = eventListener;
        if (dispatcher != null) {
            dispatcher.onCancel(dialog);
        }
        // A cancel leaves buttonResult at 0, so the dismissal that follows records no positive
        // result.
        buttonResult = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate.
        outState.putParcelable("dialog_param", dialogParam);
        outState.putInt("request_code", requestCode);
    }

    @Override
    public String toString() {
        // Prefixes the tag, so dialogParam must be set before toString is called.
        return dialogParam.tag + ":" + super.toString();
    }

    /**
     * Forwards check changes to the dispatcher, which reports them to listeners as onCheckChanged.
     * It passes the fragment's own dialog rather than the interface it received.
     */
    public final DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            if (eventListener != null) {
                eventListener.onClick(CommonDialog.this.dialog, which, isChecked);
            }
        }
    };

    public final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other which value, such as a list item index, leaves buttonResult unchanged.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    buttonResult = DialogInterface.BUTTON_POSITIVE;
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    buttonResult = DialogInterface.BUTTON_NEUTRAL;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    buttonResult = DialogInterface.BUTTON_NEGATIVE;
                    break;
            }

            // Every button and item click reaches listeners through onClick, carrying the raw
            // which value.
            if (eventListener != null) {
                eventListener.onClick(CommonDialog.this.dialog, which);
            }
        }
    };
    public DialogEventDispatcher eventListener;

    /**
     * Holds the fragment weakly so the dialog's listeners do not keep it alive. Once the fragment
     * is collected, every callback returns without dispatching.
     */
    public static class DialogEventDispatcher implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
            DialogInterface.OnShowListener, DialogInterface.OnKeyListener,
            DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
        public WeakReference<CommonDialog> dialogRef;

        public DialogEventDispatcher(CommonDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            CommonDialog<?> commonDialog = dialogRef.get();
            if (commonDialog == null) return;
            for (DialogActionListener listener : commonDialog.listeners) {
                // Cancel, dismiss and show all go through onStateChange. Listeners tell them apart
                // by the code: 1 for show, 2 for cancel, 3 for dismiss.
                listener.onStateChange(commonDialog.dialogParam.tag, dialog, 2);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonDialog<?> commonDialog = dialogRef.get();
            if (commonDialog == null) return;
            for (DialogActionListener listener : commonDialog.listeners) {
                listener.onClick(commonDialog.dialogParam.tag, dialog, which);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            CommonDialog<?> commonDialog = dialogRef.get();
            if (commonDialog == null) return;
            for (DialogActionListener listener : commonDialog.listeners) {
                listener.onStateChange(commonDialog.dialogParam.tag, dialog, 3);
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The first listener that returns true ends the loop and consumes the key; later
            // listeners are not called.
            boolean consumed = false;
            CommonDialog<?> commonDialog = dialogRef.get();
            if (commonDialog == null) return false;

            for (DialogActionListener listener : commonDialog.listeners) {
                consumed = listener.onKey(commonDialog.dialogParam.tag, dialog, keyCode, event);
                if (consumed) return consumed;
            }
            // On a non-dismissible dialog, a back key event with repeat count 0 is consumed, so
            // back does not close it. For example, keyCode BACK with repeat 0 returns true, while
            // repeat 1 returns false.
            if (!commonDialog.dialogParam.dismissible) {
                consumed = keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
            return consumed;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            CommonDialog<?> commonDialog = dialogRef.get();
            if (commonDialog == null) return;
            for (DialogActionListener listener : commonDialog.listeners) {
                listener.onStateChange(commonDialog.dialogParam.tag, dialog, 1);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            CommonDialog<?> commonDialog = dialogRef.get();
            if (commonDialog == null) return;
            for (DialogActionListener listener : commonDialog.listeners) {
                listener.onCheckChanged(commonDialog.dialogParam.tag, which, isChecked);
            }
        }
    }

    /**
     * Starts from a fresh DialogParams carrying only the given tag; the rest is set through the
     * DialogBuilder methods.
     */
    public static class Builder extends DialogBuilder<Builder, DialogParams, CommonDialog> {
        public Builder(String tag) {
            super(new DialogParams(tag));
        }
    }
}
