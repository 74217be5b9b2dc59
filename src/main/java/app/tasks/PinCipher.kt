/*
 * Encrypts and decrypts short characteristic values for version 2 devices with AES in ECB mode
 * without padding, keyed by the PIN code followed by PASSPHRASE. encrypt frames the value as a
 * length byte, the bytes and a little-endian CRC32, pads the frame with zeros to whole 16-byte
 * blocks and transforms each block on its own. decrypt undoes the blocks, reads the frame back and
 * checks the CRC. Both get their Cipher from createCipher with opposite modes, and each failure
 * surfaces as PinCipherException.
 */
package app.tasks

import java.io.InvalidObjectException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.zip.CRC32
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object PinCipher {
    private val TAG = PinCipher::class.java.simpleName
    const val CHARSET_NAME = "utf-8"
    const val CIPHER_ALGORITHM = "AES/ECB/NoPadding"
    const val PASSPHRASE = "PLACEHOLDER_PASSPHRASE_26!"
    const val MODE_ENCRYPT = "encrypt"
    const val MODE_DECRYPT = "decrypt"

    @Throws(PinCipherException::class)
    fun encrypt(value: ByteArray, pinCode: String): ByteArray {
        var encryptedValue: ByteArray? = null
        var encryptedOnce: ByteArray? = null

        // Length byte, value and 4 checksum bytes, rounded up to 16. A 5-byte value gives 1+5+4=10
        // and one 16-byte block; a 12-byte value gives 17 and two blocks (32). ByteBuffer.allocate
        // leaves the unused tail as zeros.
        val payloadSize = 1 + value.size + 4
        val blockCount = (payloadSize + 16 - 1) / 16
        val padSize = 16 * blockCount

        val checksum = CRC32()
        checksum.update(value, 0, value.size)
        val checksumBytes = longToBytes(checksum.value)

        val payload = ByteBuffer.allocate(padSize)
        // Stored as a single byte; decrypt reads it back signed and accepts only lengths 1 to 127.
        payload.put(value.size.toByte())
        payload.put(value)
        // longToBytes is big-endian and a CRC32 fits in its last four bytes, so writing indices 7
        // down to 4 stores the checksum least significant byte first.
        payload.put(checksumBytes[7])
        payload.put(checksumBytes[6])
        payload.put(checksumBytes[5])
        payload.put(checksumBytes[4])
        val payloadBytes = payload.array()

        val encipher = createCipher(Cipher.DECRYPT_MODE, pinCode)

        encryptedValue = ByteArray(padSize)
        var encryptedCursor = 0
        val max = payload.capacity() / 16
        for (i in 0 until max) {
            encryptedOnce = try {
                // Each block is a separate doFinal on exactly 16 bytes, so blocks are independent
                // and the output is as long as the padded frame.
                encipher.doFinal(payloadBytes.copyOfRange(i * 16, (i + 1) * 16))
            } catch (e: BadPaddingException) {
                throw PinCipherException(MODE_ENCRYPT, e.message ?: "")
            } catch (e: IllegalBlockSizeException) {
                throw PinCipherException(MODE_ENCRYPT, e.message ?: "")
            }
            for (iii in encryptedOnce.indices) {
                encryptedValue[encryptedCursor++] = encryptedOnce[iii]
            }
        }
        return encryptedValue
    }

    @Throws(PinCipherException::class)
    fun decrypt(value: ByteArray, pinCode: String): ByteArray {
        var decryptedValue: ByteArray? = null
        var decryptedOnce: ByteArray? = null

        val decipher = createCipher(Cipher.ENCRYPT_MODE, pinCode)

        // Trailing bytes beyond the last whole 16-byte block are ignored.
        val blockCount = value.size / 16
        val payload = ByteBuffer.allocate(blockCount * 16)
        for (i in 0 until blockCount) {
            decryptedOnce = try {
                decipher.doFinal(value.copyOfRange(i * 16, (i + 1) * 16))
            } catch (e: BadPaddingException) {
                throw PinCipherException(MODE_DECRYPT, e.message ?: "")
            } catch (e: IllegalBlockSizeException) {
                throw PinCipherException(MODE_DECRYPT, e.message ?: "")
            }
            var j = 0
            for (b in decryptedOnce) {
                if (16 <= j) {
                    break
                }
                payload.put(b)
                j++
            }
        }

        // The first plain byte is the length, read as a signed byte. Zero, a negative value, or a
        // length whose frame would not fit in the decrypted blocks all fall through to the final
        // "PIN code might be invalid." error.
        val length = payload.get(0).toInt()
        if (0 < length) {
            // Same rounding as encrypt: length 5 needs a 10-byte frame, one block, so at least 16
            // decrypted bytes must be present.
            val payloadSize = 1 + length + 4
            val blockCount = (payloadSize + 16 - 1) / 16
            val padSize = 16 * blockCount
            if (padSize <= payload.capacity()) {
                decryptedValue = ByteArray(length)
                payload.position(1)
                payload.get(decryptedValue, 0, length)

                val checksumCursor = 1 + length
                val checksum = ByteArray(4)
                payload.position(checksumCursor)
                payload.get(checksum, 0, 4)
                // Reverses the little-endian checksum into the last four of eight big-endian bytes
                // so it can be compared directly with longToBytes of the recomputed CRC32.
                val checksumDecrypted = byteArrayOf(0, 0, 0, 0, checksum[3], checksum[2], checksum[1], checksum[0])

                val crc32 = CRC32()
                crc32.update(decryptedValue, 0, decryptedValue.size)
                val checksumExpected = longToBytes(crc32.value)

                if (checksumDecrypted.contentEquals(checksumExpected)) {
                    return decryptedValue
                } else {
                    val message = String.format("Invalid Checksum: expected=%s / real=%s", Arrays.toString(checksumDecrypted), Arrays.toString(checksumExpected))
                    throw PinCipherException(MODE_DECRYPT, message)
                }
            }
        }
        throw PinCipherException(MODE_DECRYPT, "PIN code might be invalid.")
    }

    @Throws(PinCipherException::class)
    private fun createCipher(opmode: Int, pinCode: String): Cipher {
        val requestedMode: String
        // encrypt() runs the cipher in DECRYPT_MODE and decrypt() in ENCRYPT_MODE
        when (opmode) {
            Cipher.DECRYPT_MODE -> requestedMode = MODE_ENCRYPT
            else -> requestedMode = MODE_DECRYPT
        }
        var keyBytes: ByteArray? = null
        try {
            // The AES key is the UTF-8 bytes of the PIN and PASSPHRASE together. AES accepts only
            // 16, 24 or 32 byte keys, so any other total length fails in init below and is
            // reported with the PIN.
            keyBytes = String.format("%s%s", pinCode, PASSPHRASE).toByteArray(Charset.forName(CHARSET_NAME))
        } catch (e: UnsupportedEncodingException) {
            throw PinCipherException(requestedMode, e.message ?: "")
        }

        val encipherKey = SecretKeySpec(keyBytes, CIPHER_ALGORITHM)
        var encipher: Cipher? = null
        try {
            encipher = Cipher.getInstance(CIPHER_ALGORITHM)
        } catch (e: NoSuchPaddingException) {
            throw PinCipherException(requestedMode, e.message ?: "")
        } catch (e: NoSuchAlgorithmException) {
            throw PinCipherException(requestedMode, e.message ?: "")
        }

        try {
            encipher!!.init(opmode, encipherKey)
        } catch (e: InvalidKeyException) {
            throw PinCipherException(requestedMode, "Invalid key: pinCode=" + pinCode)
        }

        return encipher
    }

    /**
     * Big-endian: index 0 receives the most significant byte and index 7 the least; for a CRC32
     * value the first four bytes are always zero.
     */
    private fun longToBytes(number: Long): ByteArray {
        var number = number
        val bytes = ByteArray(8)
        for (i in bytes.indices.reversed()) {
            bytes[i] = (number and 0xFF).toByte()
            number = number shr 8
        }
        return bytes
    }

    /**
     * Extends InvalidObjectException, an IOException, so it travels as a Task error like the other
     * IO failures in this package.
     */
    class PinCipherException(where: String, message: String) : InvalidObjectException(message)
}
