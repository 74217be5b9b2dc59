/*
 * Continuation for version 2 status reads that decrypts the bytes read just before it, using the
 * PIN code and characteristic given at construction.
 */
package app.tasks

import ble.gatt.model.CharacteristicKey
import bolts.Continuation
import bolts.Task

class DecryptValueContinuation(private val pinCode: String, private val characteristic: CharacteristicKey) : Continuation<ByteArray, Task<ByteArray>> {

    @Throws(Exception::class)
    override fun then(task: Task<ByteArray>): Task<ByteArray> {
        val encryptedValue = task.result

        // A checksum or key failure from PinCipher becomes a failed task instead of escaping the
        // continuation as an exception.
        try {
            val plainValue = PinCipher.decrypt(encryptedValue, pinCode)
            String.format("readValue: %s \"%s\"", characteristic.toString(), String(plainValue, Charsets.UTF_8))
            return Task.forResult(plainValue)
        } catch (e: PinCipher.PinCipherException) {
            return Task.forError(e)
        }

    }
}
