/*
 * Requires the trimmed password to be non-empty and at least the resource minimum long; hint and
 * errorMessage both embed that minimum.
 */
package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import com.andreabaccega.formedittextvalidator.Validator

class PasswordValidator(context: Context): Validator("") {
    val minLength = context.resources.getInteger(R.integer.account_password_minLength)
    val hint = context.resources.getString(R.string.ui_password_hint, minLength)

    init {
        errorMessage = context.resources.getString(R.string.ui_password_error, minLength)
    }

    override fun isValid(text: EditText): Boolean {
        val pass = text.text.toString().trim { it <= ' ' }
        // Example: with a minimum of 8, " abc1234 " trims to 7 and fails.
        return !(pass.isEmpty() || minLength > pass.length)
    }
}
