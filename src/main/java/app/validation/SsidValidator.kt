package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import e.a.b.u

class SsidValidator(context: Context): u(context.getString(R.string.ui_ssid)) {
    /**
     * Any non-empty text passes, including whitespace only. There is no length limit.
     */
    override fun a(text: EditText) =
        text.text.toString().isNotEmpty()
}
