/*
 * Picks Japanese or English tags by the default locale's ISO-3 country code, not by its language.
 */
package account.ui

import java.util.Locale
import java.util.regex.Pattern

object LocaleUtils {
    private val REGEX_JAPANESE =
        Pattern.compile("[\\p{InHiragana}\\p{InKatakana}\\p{InCJKUnifiedIdeographs}]+", Pattern.MULTILINE)

    @JvmStatic
    fun getLocaleTag(): String
        = if (isJapanese()) {
            "ja-JP"
        } else {
            "en-US"
        }

    @JvmStatic
    fun getLanguageCode(): String
        = if (isJapanese()) {
            "ja"
        } else {
            "en"
        }

    /**
     * A locale with no country gives an empty code and so reads as English.
     */
    @JvmStatic
    fun isJapanese(): Boolean
        = Locale.getDefault().getISO3Country().lowercase() == "jpn"
}
