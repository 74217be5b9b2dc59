/*
 * Adds dialog, toast and navigation helpers on top of ActivityHelper for one activity. It keeps at
 * most one alert dialog in alertDialog beside the parent's progressDialog: each method that shows
 * an alert runs on the UI thread, calls dismissDialogs first and then stores the new dialog, so
 * the field names the one last shown. A finishing activity gets no new dialog. The one-line
 * aliases map the names screens call onto the parent's toast, snackbar and progress methods, and
 * openProfile picks a user's screen from its type and whether a contact was given.
 */
package account.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.data.AppPreferences
import app.data.User
import app.ui.ActivityHelper
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.DoorSensorActivity
import com.garlania.calrotia.android.activity.MovementSensorActivity
import com.garlania.calrotia.android.activity.RoomSensorActivity
import com.garlania.calrotia.android.activity.SensorActivity
import com.garlania.calrotia.android.activity.UserActivity
import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity
import com.garlania.calrotia.android.activity.settings.ProfileActivity
import web.dialog.WebViewDialogFragment
import java.util.UUID

class ActivityDialogHelper(activity: Activity) : ActivityHelper(activity) {
    // Currently visible dialog.
    private var alertDialog: AlertDialog? = null;

    /**
     * Shows the title and message in the parent's progress dialog, not in an alert dialog.
     */
    fun showTitledMessage(resTitle: Int, resMessage: Int) {
        showProgressDialog(activity.getString(resTitle), activity.getString(resMessage))
    }

    /**
     * Closes both the alert dialog and the progress dialog and clears both fields; runOnUiThread
     * runs the block at once when already on the UI thread, so callers inside a UI-thread block
     * find both closed before they go on.
     */
    fun dismissDialogs() {
        activity.runOnUiThread {
            if (alertDialog != null) {
                alertDialog!!.dismiss()
                alertDialog = null
            }
            if (progressDialog != null) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        }
    }

    fun showTitledMessageIfActive(resTitle: Int, resMessage: Int) {
        val title = activity.getString(resTitle)
        val message = activity.getString(resMessage)
        // A finishing activity gets no dialog, and any open one is left as it is.
        if (activity.isFinishing) {
            // No dialog is shown while the activity is finishing.
        } else {
            activity.runOnUiThread {
                // Run first so the dialog being replaced is closed and the field then holds only
                // the new one.
                dismissDialogs()

                val builder = AlertDialog.Builder(activity)
                if (title != null) builder.setTitle(title)
                builder.setPositiveButton(android.R.string.ok, null)
                if (message != null) builder.setMessage(message)
                alertDialog = builder.show()
            }
        }
    }

    fun ensureConnected(): Boolean {
        // isNetworkAvailable comes from the parent helper; when it is false a long snackbar is
        // shown on the UI thread and the caller gets false so it can stop.
        if (!isNetworkAvailable) {
            activity.runOnUiThread { showLongSnackbarResource(R.string.ui_noInternet).show() }
            return false
        }
        return true
    }

    fun showMessage(resourceId: Int) {
        // A null title gives a progress dialog with the message only.
        showProgressDialog(null, activity.getString(resourceId))
    }

    // The forms the screens call: with a duration it is a toast, with a resource alone a progress dialog.
    fun showMessage(resourceId: Int, duration: Int) = showToastResource(resourceId, duration)
    fun showToast(resourceId: Int, duration: Int) = showToastResource(resourceId, duration)
    fun showErrorToast(resourceId: Int, duration: Int) = showToastResource(resourceId, duration)
    fun showProgress(resourceId: Int) = showMessage(resourceId)
    /**
     * hideProgress and hide close only the progress dialog, while hideLoading, release and cancel
     * also close the alert dialog.
     */
    fun hideProgress() = dismissProgressDialog()
    fun hide() = dismissProgressDialog()
    fun show(resourceId: Int) = showLongSnackbarResource(resourceId)
    fun hideLoading() = dismissDialogs()
    fun release() = dismissDialogs()
    // The talk screens' toaster: show(resId, duration) is a toast, cancel() closes what is shown.
    fun show(resourceId: Int, duration: Int) = showToastResource(resourceId, duration)
    fun cancel() = dismissDialogs()

    fun showConfirmDialog(title: String?, message: String?, listener: DialogInterface.OnClickListener) {
        // A finishing activity shows nothing and calls the listener at once with a null dialog and
        // 0 as the button, so listeners must accept a null dialog.
        if (activity.isFinishing) {
            listener.onClick(null, 0)
        } else {
            activity.runOnUiThread {
                dismissDialogs()

                val builder = AlertDialog.Builder(activity)
                builder.setOnDismissListener {
                    // Nothing to do on dismiss.
                }
                builder.setPositiveButton(android.R.string.ok, listener)
                if (title != null) builder.setTitle(title)
                if (message != null) builder.setMessage(message)
                alertDialog = builder.show()
            }
        }
    }

    /**
     * Opens the profile screen for the given user.
     * If the passed user is the current user, opens the profile screen for self.
     *
     * @param user           User
     * @param currentContact contact passed to the user and sensor screens; these are not opened when null.
     */
    fun openProfile(user: User, currentContact: UUID?) {
        // The stored uuid string is compared with the user's UUID text; a match opens the self
        // profile and no type is checked.
        val prefs = AppPreferences(activity)
        val me = prefs.uuid.get()
        if (user.uuidObject.toString() == me) {
            val intent = Intent(activity, ProfileActivity::class.java)
            activity.startActivity(intent)
            return
        }
        val type = user.userTypeEnum
        // CALROTIA profiles open even without a contact; every other non-self type needs
        // currentContact.
        if (type == app.data.UserType.CALROTIA) {
            activity.startActivity(CalrotiaProfileActivity.createIntent(activity, user.uuidObject))
            return
        }

        if (currentContact == null) {
            return
        }

        // Example: a SENSOR_DOOR user with a contact opens DoorSensorActivity; a sensor type not
        // matched below falls through to SensorActivity, and a non-sensor user opens UserActivity.
        if (type.isSensor()) {
            if (type == app.data.UserType.SENSOR_ROOM) {
                activity.startActivity(RoomSensorActivity.createIntent(activity, user.uuidObject, currentContact))
                return
            }
            if (type == app.data.UserType.SENSOR_HUMAN) {
                activity.startActivity(MovementSensorActivity.createIntent(activity, user.uuidObject, currentContact))
                return
            }
            if (type == app.data.UserType.SENSOR_DOOR) {
                activity.startActivity(DoorSensorActivity.createIntent(activity, user.uuidObject, currentContact))
                return
            }
            activity.startActivity(SensorActivity.createIntent(activity, user.uuidObject, currentContact))
        } else {
            activity.startActivity(UserActivity.createIntent(activity, user.uuidObject, currentContact))
        }
    }

    override fun openUrlOnDialog(uri: Uri): WebViewDialogFragment {
        // Once the web dialog is created, its close button is colored with the theme's primary
        // text color.
        val dialogListener = object : WebViewDialogFragment.DialogListener {
            override fun onDialogCreated(dialog: WebViewDialogFragment) {
                val textColor = ContextCompat.getColor(activity, R.color.theme_textColor_primary)
                dialog.closeButton.setTextColor(textColor)
            }
        }

        val dialog = super.openUrlOnDialog(uri)
        dialog.listener = dialogListener
        dialog.urlLoadingDisabled = true
        return dialog
    }

    /**
     * See [showConfirmDialog].
     */
    fun showChoiceDialog(title: String?, message: String?, onOk: DialogInterface.OnClickListener?, onCancel: DialogInterface.OnClickListener?) {
        // As in showConfirmDialog, a finishing activity shows nothing; here onCancel gets a null
        // dialog and 0, and a null onCancel means nothing happens.
        if (activity.isFinishing) {
            onCancel?.onClick(null, 0)
        } else {
            activity.runOnUiThread {
                dismissDialogs()

                val builder = AlertDialog.Builder(activity)
                builder.setOnDismissListener {
                    // Nothing to do on dismiss.
                }
                // A null onOk or onCancel still shows its button, which then only closes the
                // dialog.
                builder.setPositiveButton(android.R.string.ok, onOk)
                builder.setNegativeButton(android.R.string.cancel, onCancel)
                if (title != null) builder.setTitle(title)
                if (message != null) builder.setMessage(message)
                alertDialog = builder.show()
            }
        }
    }

    companion object {
        val TAG = ActivityDialogHelper::class.java.simpleName
    }
}
