/*
 * Posted by SensorSaveContinuation after a save succeeds, it refreshes the activity's views.
 */
package app.calrotia.listeners

class SensorRefreshRunnable(val holder: SensorSaveContinuation) : Runnable {

    override fun run() {

        holder.activity.updateViews()
    }
}
