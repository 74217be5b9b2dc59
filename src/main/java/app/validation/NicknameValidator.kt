/*
 * Accepts a nickname that is non-empty and, after trimming, within the resource limit; the error
 * text embeds that limit.
 */
package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import com.andreabaccega.formedittextvalidator.Validator

class NicknameValidator(context: Context): Validator("") {
    private val maxLength: Int

    init {
        with(context.resources) {
            maxLength = getInteger(R.integer.user_nickname_maxLength)
            this@NicknameValidator.errorMessage = getString(R.string.ui_user_nickname_validation_errorFormat, maxLength)
        }
    }

    override fun isValid(text: EditText): Boolean {
        val name = text.text.toString()
        // Emptiness is checked before trimming, so a name of only spaces passes.
        return name.isNotEmpty() && name.trim { it <= ' ' }.length <= maxLength
    }
}
