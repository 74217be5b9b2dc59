package app.tasks

import app.bluetooth.gatt.GattFormatter
import app.util.text.StringUtils
import c.f_2
import c.p

object NotificationLogger : f_2<Any, Any> {

    override fun a(task: p<Any>?): Any? {
        // Throws if task is null or b() does not return a ByteArray.
        val value = task!!.b() as ByteArray
        val tag = SetupLogging.TAG
        // the message is built but not written anywhere
        StringUtils.newBuilderWith("notification lastValue:").append(GattFormatter.format(value)).toString()
        // Always returns null.
        return null
    }
}
