/*
 * Run on the UI thread after a successful post, it dismisses the activity's dialogs.
 */
package app.calrotia.listeners

class DoorSensorReloadRunnable(val holder: DoorSensorPostContinuation) : Runnable {
    override fun run() {

        holder.activity.helper.dismissDialogs()
    }
}
