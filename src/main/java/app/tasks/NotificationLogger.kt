/*
 * Bolts continuation for a notification: it formats the received bytes into a message and returns
 * null, so the next continuation gets no result.
 */
package app.tasks

import app.bluetooth.gatt.GattFormatter
import app.util.text.StringUtils
import bolts.Continuation
import bolts.Task

object NotificationLogger : Continuation<ByteArray, Any> {

    override fun then(task: Task<ByteArray>?): Any? {
        // Throws if the task is null or its result is not a non-null ByteArray.
        val value = task!!.result as ByteArray
        val tag = SetupLogging.TAG
        // the message is built but not written anywhere
        StringUtils.newBuilderWith("notification lastValue:").append(GattFormatter.format(value)).toString()
        return null
    }
}
