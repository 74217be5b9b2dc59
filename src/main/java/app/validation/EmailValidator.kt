/*
 * Accepts an email that matches Android's address pattern and, once trimmed, fits the length limit
 * from resources; the error text embeds that limit.
 */
package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import android.util.Patterns
import com.andreabaccega.formedittextvalidator.EmailValidator as FormEmailValidator

class EmailValidator(context: Context): FormEmailValidator("") {
    private val maxLength: Int

    init {
        with(context.resources) {
            maxLength = getInteger(R.integer.account_email_maxLength)
            this@EmailValidator.errorMessage = getString(R.string.ui_email_error, maxLength)
        }
    }

    override fun isValid(text: EditText): Boolean {
        val email = text.text.toString()

        // An empty field already fails the pattern, and the trim drops spaces and control
        // characters.
        return Patterns.EMAIL_ADDRESS.matcher(text.text).matches() && email.isNotEmpty() && email.trim { it <= ' ' }.length <= maxLength
    }
}
