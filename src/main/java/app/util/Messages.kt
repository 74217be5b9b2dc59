package app.util

import android.content.Context
import android.widget.Toast

/**
 * Short messages to the user.
 */
object Messages {
    fun show(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
