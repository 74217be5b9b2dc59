/*
 * Handles the end of Bluetooth service discovery during setup. It first clears the connecting
 * state and checks location permission. On failure it logs and reports the error, then shows the
 * Bluetooth interrupt message. On success it hands the device to the activity and posts a ready
 * event on the default EventBus.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import app.calrotia.core.CalrotiaBleDeviceReadyEvent
import app.tasks.CalrotiaDevice
import com.google.firebase.crash.FirebaseCrash
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity

class BluetoothDiscoverContinuation(
    private val activity: SetupActivity,
    private val device: CalrotiaDevice
) : Continuation<CalrotiaDevice?, Unit?> {
    override fun then(task: Task<CalrotiaDevice?>): Unit? {
        SetupActivity.setConnecting(activity, false)

        activity.checkLocationPermission()

        if (task.isFaulted) {
            // Oops. Service discovery failed.
            FirebaseCrash.log("Failed to discover services.")
            FirebaseCrash.report(task.error)

            // Show message.
            val message = activity.resources.getString(
                R.string.ui_setup_interrupt_bluetoothError
            )
            SetupActivity.showInterruptFor(activity, message)
        } else {
            val calrotiaDevice = task.result
            "Discovered: $calrotiaDevice"

            // The device given to the constructor is stored and announced here, not task.result.
            activity.setDeviceConnection(device)

            org.greenrobot.eventbus.EventBus.getDefault().post(CalrotiaBleDeviceReadyEvent(device))

            SetupActivity.setConnecting(activity, false)
        }
        return null
    }
}
