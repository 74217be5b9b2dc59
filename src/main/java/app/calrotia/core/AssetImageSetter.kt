/*
 * Continuation that draws a loaded asset into an image view, but only while the view is still
 * tagged with the URI that the load began for.
 */
package app.calrotia.core

import android.net.Uri
import android.widget.ImageView
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import app.chat.model.AssetFile

internal class AssetImageSetter(
        private val owner: ChatRepository,
        private val uri: Uri?,
        private val imageView: ImageView?,
        private val scaleType: ImageView.ScaleType
) : Continuation<AssetFile, Task<AssetFile>> {
    override fun then(t: Task<AssetFile>): Task<AssetFile> {
        val assetFile = t.result
        // The tag check uses equals, so a null uri matches only a view with no tag set. A mismatch
        // returns a cancelled task and draws nothing.
        return if (imageView!!.getTag(R.string.tag_assetImage) == uri) {
            // The preceding task must have produced a non-null asset.
            owner.loadFileImage(assetFile!!.file, imageView, scaleType)
            Task.forResult(assetFile)
        } else {
            // The view now shows another asset
            Task.cancelled()
        }
    }
}
