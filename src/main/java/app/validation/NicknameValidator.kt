package app.validation

import android.content.Context
import android.widget.EditText
import com.garlania.calrotia.android.R
import e.a.b.u

class NicknameValidator(context: Context): u("") {
    private val maxLength: Int

    init {
        with(context.resources) {
            maxLength = getInteger(R.integer.user_nickname_maxLength)
            this@NicknameValidator.a = getString(R.string.ui_user_nickname_validation_errorFormat, maxLength)
        }
    }

    override fun a(text: EditText): Boolean {
        val name = text.text.toString()
        // Emptiness is checked on the untrimmed text, but the length limit applies after trimming
        // characters at or below space.
        return name.isNotEmpty() && name.trim { it <= ' ' }.length <= maxLength
    }
}
