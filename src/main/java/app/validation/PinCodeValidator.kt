/*
 * Accepts exactly six ASCII digits and shows the PIN hint string as the error.
 */
package app.validation

import android.content.Context
import com.garlania.calrotia.android.R
import com.andreabaccega.formedittextvalidator.RegexpValidator

class PinCodeValidator(context: Context): RegexpValidator(context.getString(
    R.string.ui_pinCode_hint
), "^[0-9]{6}$")
