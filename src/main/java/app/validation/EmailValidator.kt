package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import e.a.b.h_2

class EmailValidator(context: Context): h_2("") {
    private val maxLength: Int

    init {
        with(context.resources) {
            maxLength = getInteger(R.integer.account_email_maxLength)
            this@EmailValidator.a = getString(R.string.ui_email_error, maxLength)
        }
    }

    override fun a(text: EditText): Boolean {
        val email = text.text.toString()

        // All three checks must pass. Length is counted after trimming characters at or below
        // space, so surrounding whitespace does not count toward maxLength.
        return b.matcher(text.text).matches() && email.isNotEmpty() && email.trim { it <= ' ' }.length <= maxLength
    }
}
