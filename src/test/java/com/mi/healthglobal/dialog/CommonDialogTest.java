/*
 * Covers CommonDialog from build to result. A Builder collects DialogParams, and the dialog is
 * shown from a caller fragment's child manager. A button press then goes both to that caller
 * through DialogResultCallback, with the dialog's request code, and to every listener registered
 * on the DialogListenerHub singleton. A second test round-trips DialogParams through a Parcel to
 * show that its fields survive.
 */
package com.mi.healthglobal.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mi.healthglobal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import b.e.a.dialog.DialogActionListener;
import b.e.a.dialog.DialogListenerHub;
import b.e.a.dialog.DialogParams;
import b.e.a.dialog.DialogResultCallback;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    /**
     * Records each result as "requestCode:result", so the positive press below is expected as
     * "48:-1", since -1 is DialogInterface.BUTTON_POSITIVE.
     */
    public static class Caller extends Fragment implements DialogResultCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onResult(int requestCode, int result, Bundle withArguments) {
            results.add(requestCode + ":" + result);
        }
    }

    @Test
    public void positivePressReachesCallerAndHub() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Caller caller = new Caller();
        activity.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        List<String> events = new ArrayList<>();
        DialogActionListener listener = new DialogActionListener() {
            @Override
            public void onClick(String tag, DialogInterface dialog, int which) {
                events.add(tag + " click " + which);
            }

            @Override
            public void onStateChange(String tag, DialogInterface dialog, int code) {
                events.add(tag + " " + code);
            }
        };
        // The hub is a shared singleton, so the listener is removed in finally; otherwise it would
        // keep recording events in later tests.
        DialogListenerHub.INSTANCE.listeners.add(listener);
        try {
            CommonDialog.Builder builder = (CommonDialog.Builder) new CommonDialog.Builder("exit")
                    .setMessageRes(R.string.dialog_exit).setThemeRes(R.style.HeartRateExitDialogTheme)
                    .setPositiveButtonRes(R.string.dialog_agree_permission);
            // Title and negative text are set straight on the params the builder holds, which
            // build() uses together with the chained settings.
            builder.getParams().titleRes = R.string.dialog_permission_title;
            builder.getParams().negativeRes = R.string.cancel;
            CommonDialog dialog = builder.build();
            dialog.requestCode = 48;
            // Showing through the caller's child manager makes caller the parent fragment, and
            // that is where the result for request code 48 is expected.
            dialog.show(caller.getChildFragmentManager());
            shadowOf(Looper.getMainLooper()).idle();

            Dialog shown = dialog.getDialog();
            assertTrue(shown.isShowing());
            assertEquals("Permission needed", ((TextView) shown.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Exit", ((TextView) shown.findViewById(R.id.message)).getText().toString());
            assertEquals("Agree", ((TextView) shown.findViewById(android.R.id.button1)).getText().toString());
            assertEquals("Cancel", ((TextView) shown.findViewById(android.R.id.button2)).getText().toString());
            // No neutral text was given, so the third button is expected to be hidden.
            assertEquals(View.GONE, shown.findViewById(android.R.id.button3).getVisibility());

            shown.findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shown.isShowing());
            assertEquals(Arrays.asList("48:-1"), caller.results);
            // The order matters: a state change with code 1, then the click with which -1, then a
            // state change with code 3, all under the "exit" tag.
            assertEquals(Arrays.asList("exit 1", "exit click -1", "exit 3"), events);
        } finally {
            DialogListenerHub.INSTANCE.listeners.remove(listener);
        }
    }

    @Test
    public void paramsSurviveParcel() {
        // Writes a DialogText by hand in its parcel order: a string resource id, an array of
        // arguments, then an int 0.
        Parcel text = Parcel.obtain();
        text.writeInt(R.string.summary_collapsed_preference_list);
        text.writeArray(new Object[]{"a", "b"});
        text.writeInt(0);
        text.setDataPosition(0);
        DialogParams params = new DialogParams("notice");
        params.text = DialogParams.DialogText.CREATOR.createFromParcel(text);
        params.titleRes = R.string.cancel;
        params.dismissible = false;
        params.requestCode = 7;

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DialogParams back = DialogParams.CREATOR.createFromParcel(parcel);
        // Zero bytes left means the reader consumed exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
        assertEquals("notice", back.tag);
        assertEquals(R.string.cancel, back.titleRes);
        assertFalse(back.dismissible);
        assertEquals(7, back.requestCode);
        // Resolving the restored text needs a Context; an uncreated activity is enough for that.
        assertEquals("a, b", back.text.getMessage(Robolectric.buildActivity(FragmentActivity.class).get()));
    }
}
