package app.data

/**
 * A streaming remark (title, track, where to play it) with its album as the nested Tag.
 */
interface Marker{
    val titleString: String?
    val frontend_url: String?
    val audio_urlString: String?
    val timeInt: Int?
    val trackString: String?
    val albumObject: Tag?

    interface Tag {
        val descriptionString: String?
        val authorString: String?
        val image_urlString: String?
        val titleString: String?
        val narratorString: String?
    }
}
