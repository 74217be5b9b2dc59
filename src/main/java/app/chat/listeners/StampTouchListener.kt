/*
 * Tints a stamp image while it is pressed and clears the tint when the touch ends or is cancelled.
 */
package app.chat.listeners

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.StampsPanelFragment

class StampTouchListener(private val holder: StampsPanelFragment.StampViewHolder) : View.OnTouchListener {
    override fun onTouch(p0: View?, p1: MotionEvent): Boolean {
        when (p1.action) {
            // The pressed tint comes from a theme colour resource, resolved against the fragment's
            // activity.
            MotionEvent.ACTION_DOWN -> holder.imageView.setColorFilter(ContextCompat.getColor(holder.fragment.activity, R.color.theme_image_pressedFilter))
            // A fully transparent filter leaves the image looking untinted.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> holder.imageView.setColorFilter(
                Color.argb(
                    0,
                    0,
                    0,
                    0
                )
            )
        }
        // Returning false leaves the event unconsumed, so the stamp's click listener still fires.
        return false
    }
}
