/*
 * Singleton Picasso listener that Picasso calls when a load fails; the callback builds a message
 * from the failing Uri through StringUtils.logConcat.
 */
package app.calrotia.core

import android.net.Uri
import app.util.text.StringUtils
import com.garlania.calrotia.android.CalrotiaApp
import com.squareup.picasso.Picasso

object ImageLoadErrorListener : Picasso.Listener {

    override fun onImageLoadFailed(
        picasso: Picasso,
        uri: Uri,
        exception: Exception
    ) {
        val tag = CalrotiaApp.TAG
        StringUtils.logConcat("Failed to load image: ", uri)
    }

}
