/*
 * Holds one stamp as deserialized by Gson and parses its string fields into UUID and Uri values
 * again on every read.
 */
package com.garlania.calrotia.android.http.json.stamps

import android.net.Uri
import com.google.gson.annotations.Expose
import java.util.UUID

class StampJson {
    @Expose var title: String? = null
    @Expose var uuid: String? = null
    @Expose var imageUrl: String? = null
    @Expose var audioUrl: String? = null
    @Expose var motion: String? = null

    fun getUuidObject(): UUID = UUID.fromString(this.uuid)

    val imageUrlUri: Uri
        get() = Uri.parse(this.imageUrl)

    /**
     * Audio is optional, so a null audioUrl yields null rather than a parsed Uri.
     */
    val audioUrlUri: Uri?
        get() = this.audioUrl?.let { Uri.parse(it) }
}
