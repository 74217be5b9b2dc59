/*
 * Hides the movement sensor progress indicator on the UI thread after an update request succeeds.
 */
package app.calrotia.listeners

class MovementSensorUpdateToastRunnable(
    val parent: MovementSensorUpdateTask<*, *>
) : Runnable {
    override fun run() {
        parent.activity.helper.hideProgress()
    }
}
