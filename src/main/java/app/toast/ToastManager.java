package app.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.executor.AppExecutors;

import java.util.Objects;

/**
 * Usage : Display a toast with specified text
 * <pre>{@code
 *     ToastManager.showToast(context, "ToastTest",
 *     	2000, ToastManager.ToastMode.NEW, 0);
 * }</pre>
 */
public final class ToastManager {

	/**
	 * Shared state for all toasts, written by ToastTask and ToastCallback without locking.
	 */
	public static boolean handlerReady = false;
	public static CharSequence currentText;
	public static int currentDuration;
	public static long lastShowTime;

	public static Handler cancelHandler;
	public static Toast currentToast;

	public enum ToastMode {
		REUSE,
		NEW
	}

	/**
	 * Display toast
	 *
	 * @param context       Context
	 * @param text          Text to be Displayed
	 * @param duration      Toast displaying duration in milliseconds, between 100 and 3500
	 * @param mode          {@link ToastMode#NEW} or {@link ToastMode#REUSE}
	 * @param timeoutMillis with {@link ToastMode#REUSE}, a new toast is created when the text
	 *                      differs or when the last toast was shown longer ago than its
	 *                      duration plus this timeout (ms)
	 */
	public static void showToast(Context context, CharSequence text, int duration, ToastMode mode,
	                             long timeoutMillis) {
		Objects.requireNonNull(context);
		// The toast is built with the application context so it holds no Activity. The caller's
		// context is passed on only for re-entry in REUSE mode.
		final Context appContext = (context instanceof Application
				? context
				: context.getApplicationContext());
		// Duration is checked when the task runs, not here.
		AppExecutors.runOnMain(new ToastTask(duration, mode, text, appContext, timeoutMillis, context));
	}
}
