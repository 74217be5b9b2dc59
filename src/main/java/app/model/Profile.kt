package app.model

import android.net.Uri

/**
 * What the profile screen shows of a user: its nickname and icon.
 */
interface Profile {
    fun getNickname(): String?
    fun getIconUri(): Uri?
}
