/*
 * Continuation that ignores the previous task and writes the single byte 1 to SETTING_COMPLETE
 * through writeValue, so the byte is encrypted on version 2 devices.
 */
package app.tasks

import bolts.Continuation
import bolts.Task

class SettingCompleteWriter(private val device: CalrotiaDevice) : Continuation<ByteArray, Task<ByteArray>> {
    @Throws(Exception::class)
    override fun then(task: Task<ByteArray>): Task<ByteArray> {
        return device.writeValue(device.settingsService.findByName("SETTING_COMPLETE"), byteArrayOf(1))
    }
}
