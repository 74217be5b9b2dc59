/*
 * Accepts a message whose text, trimmed of spaces and control characters, is no longer than the
 * resource limit; an empty message passes.
 */
package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import com.andreabaccega.formedittextvalidator.Validator

class MessageValidator(context: Context): Validator("") {
    private val maxLength: Int

    init {
        with(context.resources) {
            maxLength = getInteger(R.integer.message_maxLength)
            this@MessageValidator.errorMessage = getString(R.string.ui_message_validation_errorFormat, maxLength)
        }
    }

    override fun isValid(text: EditText): Boolean {
        val message = text.text.toString()
        // Example: with a limit of 10, "  hello  " trims to 5 and passes.
        return message.trim { it <= ' ' }.length <= maxLength
    }
}
