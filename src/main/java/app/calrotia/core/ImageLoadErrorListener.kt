package app.calrotia.core

import android.net.Uri
import app.util.text.StringUtils
import com.garlania.calrotia.android.CalrotiaApp

/**
 * Stateless object, so the same instance can be registered in more than one place.
 */
object ImageLoadErrorListener : e.i.b.D.b_2 {

    override fun a(
        picasso: e.i.b.D,
        uri: Uri,
        exception: Exception
    ) {
        val tag = CalrotiaApp.TAG
        StringUtils.logConcat("Failed to load image: ", uri)
    }

}
