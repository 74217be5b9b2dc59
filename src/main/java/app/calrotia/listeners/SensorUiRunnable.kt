/*
 * Posted by SensorPostCallback so that helper.hide runs on the UI thread.
 */
package app.calrotia.listeners

internal class SensorUiRunnable(private val owner: SensorPostCallback<*>) : Runnable {
    override fun run() {
        owner.activity.helper.hide()
    }
}
