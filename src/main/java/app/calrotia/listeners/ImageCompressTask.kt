/*
 * Prepares a picked image for sending, off the UI thread. A BitmapSaver on the file's path gets
 * its quality and maximum width and height from integer resources, then auto-rotates and saves the
 * image. The result of save is returned cast to V.
 */
package app.calrotia.listeners

import app.files.BitmapSaver
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable

class ImageCompressTask<V> : Callable<V> {

    val activity: RoomActivity
    val file: File

    constructor(activity: RoomActivity, file: File) {
        this.activity = activity
        this.file = file
    }
    @Throws(IOException::class)
    override fun call(): V {
        return BitmapSaver(activity, file.absolutePath).let {
            it.context.resources.let { res ->
                it.quality = res.getInteger(R.integer.image_quality)
                it.resize(
                        res.getInteger(R.integer.image_message_maxWidth),
                        res.getInteger(R.integer.image_message_maxHeight)
                )
            }
            it.autoRotate()
            // The cast to V is unchecked, so a wrong V fails only where the caller uses the value.
            it.save() as V
        }
    }

}
