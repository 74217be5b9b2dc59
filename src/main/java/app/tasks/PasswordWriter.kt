package app.tasks

import bolts.Continuation
import bolts.Task

/**
 * Writes the Wi-Fi password (trimmed, UTF-8) after the SSID, as SettingCompleteWriter writes the flag.
 */
class PasswordWriter(private val device: CalrotiaDevice, private val password: String) : Continuation<ByteArray, Task<ByteArray>> {
    @Throws(Exception::class)
    override fun then(task: Task<ByteArray>): Task<ByteArray> {
        return device.writeValue(device.settingsService.findByName("PASSWORD"), password.trim().toByteArray(Charsets.UTF_8))
    }
}
