/*
 * Accepts any non-empty field, even one of only whitespace; the SSID label string serves as the
 * error message.
 */
package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import com.andreabaccega.formedittextvalidator.Validator

class SsidValidator(context: Context): Validator(context.getString(R.string.ui_ssid)) {
    override fun isValid(text: EditText) =
        text.text.toString().isNotEmpty()
}
