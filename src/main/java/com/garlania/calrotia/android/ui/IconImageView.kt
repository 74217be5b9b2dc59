/*
 * Rounded avatar that chooses its image and border by user type; any image set by URI also gets
 * the oval themed border, because setImageURI applies it before delegating.
 */
package com.garlania.calrotia.android.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.calrotia.core.ChatRepository
import app.data.User
import app.data.UserType
import com.makeramen.roundedimageview.RoundedImageView
import com.garlania.calrotia.android.R

class IconImageView : RoundedImageView {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        init(context)
    }

    /**
     * Both constructors start with a transparent border and center-crop scaling.
     */
    private fun init(context: Context) {
        // Set default attributes
        borderColor = ContextCompat.getColor(context, R.color.transparent)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setUser(user: User, repository: ChatRepository) {
        // Builds a debug description of the user; the result is not used
        "setUser: " + user.toString()
        // CALROTIA users get a fixed square image with no border.
        if (user.userTypeEnum == UserType.CALROTIA) {
            borderColor = ContextCompat.getColor(context, R.color.transparent)
            borderWidth = 0f
            isOval = false
            setImageResource(R.drawable.pic_calrotia_l)
        } else {
            applyIconBorder()
            val uri = user.iconUri
            // Falls back to pic_user when the user has no icon URI or loadAssetImage returns null.
            if (uri == null || repository.loadAssetImage(uri, this) == null) {
                setImageResource(R.drawable.pic_user)
            }
        }
    }

    /**
     * Oval shape with the theme_icon_border colour and the icon_borderWidth dimension; the
     * non-CALROTIA branch of setUser and setImageURI both apply it.
     */
    fun applyIconBorder() {
        borderColor = ContextCompat.getColor(context, R.color.theme_icon_border)
        borderWidth = context.resources.getDimension(R.dimen.icon_borderWidth)
        isOval = true
    }

    override fun setImageURI(uri: Uri?) {
        applyIconBorder()
        super.setImageURI(uri)
    }
}
