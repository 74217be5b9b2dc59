/*
 * Hashes a string with SHA-1 and returns the 20-byte digest as 40 lowercase hex characters.
 */
package account.ui

import java.nio.charset.Charset
import java.security.MessageDigest

object Sha1Util {
    @JvmStatic
    fun sha1Hex(txt: String?): String {
        val md = MessageDigest.getInstance("SHA-1")
        val cs = Charset.forName("iso-8859-1")
        // Input must be non-null. Latin-1 gives one byte per char for characters in that set.
        val buf = txt!!.toByteArray(cs)
        md.update(buf, 0, txt.length)
        val digest = md.digest()

        //バイナリ形式で読み取ったものを１６進表記の文字列に変換
        val hex = StringBuilder()
        for (i in digest) {
            // Each byte yields its high nibble, then its low nibble, and j stops the loop after
            // the second pass; for example, 0x3F gives '3' then 'f'.
            var h = (i.toInt() ushr 4) and 0x0F
            var j = 0
            while (true) {
                hex.append(
                    (if (h < 0 || h > 9) h - 10 + 'a'.toInt() else h + '0'.toInt()).toChar()
                )
                h = i.toInt() and 0x0F
                if (j++ >= 1) {
                    break
                }
            }
        }
        return hex.toString()
    }
}
