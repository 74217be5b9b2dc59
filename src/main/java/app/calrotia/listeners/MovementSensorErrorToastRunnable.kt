/*
 * Hides the movement sensor activity's progress indicator on the UI thread after a post succeeds.
 */
package app.calrotia.listeners

class MovementSensorErrorToastRunnable(
    val parent: MovementSensorPostTask<*, *>
) : Runnable {
    override fun run() {
        parent.activity.helper.hideProgress()
    }
}
