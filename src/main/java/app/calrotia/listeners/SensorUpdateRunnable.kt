/*
 * Posted by SensorUpdateCallback so that helper.hide runs on the UI thread.
 */
package app.calrotia.listeners

internal class SensorUpdateRunnable(private val owner: SensorUpdateCallback<*>) : Runnable {
    override fun run() {
        owner.activity.helper.hide()
    }
}
