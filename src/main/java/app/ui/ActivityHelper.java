/*
 * Wraps one Activity with common UI actions: recolored snackbars on the content root, a single
 * progress dialog and a single alert dialog, toasts, keyboard hiding, a network check, and intents
 * for mail, viewing a URI or a WebView dialog. Dialog and toast calls post the Runnable task
 * classes to the UI thread. Those tasks read and replace the progressDialog and alertDialog fields
 * here, so showing a new dialog first closes the stored one.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garlania.calrotia.android.R;
import com.google.android.material.snackbar.Snackbar;

import web.dialog.WebViewDialogFragment;

/**
 * Activity-related helpers
 */
public class ActivityHelper {
	public static final String TAG = "g";
	/**
	 * The progress dialog now shown, or null; ProgressDialogTask sets it and
	 * DismissProgressDialogTask clears it.
	 */
	public ProgressDialog progressDialog;
	/**
	 * The alert dialog now shown, or null, managed the same way by the alert task classes.
	 */
	public AlertDialog alertDialog;
	public final Activity activity;

	public ActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public Snackbar showLongSnackbarResource(int message_id) {
		String message = activity.getString(message_id);
		// Anchoring to android.R.id.content, the root of the activity's content view, works with
		// any layout.
		return styleSnackbar(Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG));
	}

	public Snackbar showLongSnackbar(String message) {
		return styleSnackbar(Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG));
	}

	/**
	 * ネットワークが利用可能か調べます。
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network; a network still
		// connecting counts as available.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public void dismissProgressDialog() {
		// Posting lets background threads call this; runOnUiThread runs the task at once when
		// already on the UI thread.
		activity.runOnUiThread(new DismissProgressDialogTask(this));
	}

	public Snackbar showShortSnackbar(String message) {
		return styleSnackbar(Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT));
	}

	public void showCenteredToastResource(int message_id, int duration) {
		showCenteredToast(activity.getString(message_id), duration);
	}

	public final Snackbar styleSnackbar(Snackbar snackbar) {
		Resources resources = activity.getResources();
		// Finds the Material library's message and action views inside the snackbar layout by id
		// and colors them from app resources.
		TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextColor(resources.getColor(R.color.commons_textColor_primary_inverse));
		TextView actionView = snackbar.getView().findViewById(R.id.snackbar_action);
		actionView.setTextColor(resources.getColor(R.color.commons_textColor_link));
		return snackbar;
	}

	public void showProgressDialog(String title, String message) {
		activity.runOnUiThread(new ProgressDialogTask(this, title, message));
	}

	public void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
		activity.runOnUiThread(new ShowAlertDialogTask(this, listener, title, message));
	}

	public void showToastResource(int message_id, int duration) {
		activity.runOnUiThread(new ShowToastTask(this, message_id, duration));
	}

	public void showCenteredToast(String message, int duration) {
		activity.runOnUiThread(new ShowCenteredToastTask(this, message, duration));
	}

	public void hideKeyboard() {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard for the focused view's window; with nothing focused this step is
			// skipped.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Moving focus to the dummy target, if the layout has one, takes focus away from the field
		// that had it.
		view = activity.findViewById(R.id.commons_dummyFocusTarget);
		if (view != null)
			view.requestFocus();
	}

	/** 外部アプリ(メーラー)に文字列を送ります。
	 *
	 * @param addr 宛先アドレス
	 * @param subject 件名
	 * @param body 本文
	 */
	public void sendEmail(String addr, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// The mailto: URI names the recipient; startActivity throws ActivityNotFoundException when
		// no app handles it.
		intent.setData(Uri.parse("mailto:" + addr));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** 外部アプリに{@link Uri}を送信します。 */
	public void openUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		// Any app that can view this URI may open it; with none, startActivity throws.
		activity.startActivity(intent);
	}

	/** {@link Uri}をWebViewのダイアログで開きます。 */
	public WebViewDialogFragment openUrlOnDialog(Uri uri) {
		WebViewDialogFragment dialog = new WebViewDialogFragment();
		dialog.url = uri;
		// show() commits later, so the caller may still set the listener before the dialog is created.
		dialog.show(activity.getFragmentManager(), WebViewDialogFragment.TAG);
		return dialog;
	}

	/** The callers' name for {@link #openUrlOnDialog}. */
	public WebViewDialogFragment openUrlDialog(Uri uri) {
		return openUrlOnDialog(uri);
	}
}
