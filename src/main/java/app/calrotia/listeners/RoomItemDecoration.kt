/*
 * Spaces the room list's items by space_well pixels. Every item gets left and right spacing, the
 * first item gets bottom spacing, and the last item gets top spacing.
 */
package app.calrotia.listeners

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity

internal class RoomItemDecoration(private val activity: RoomActivity) : RecyclerView.ItemDecoration() {
    /**
     * Read once at construction, in pixels.
     */
    private val spacing = activity.resources.getDimensionPixelOffset(R.dimen.space_well)

    /**
     * 先頭行は下部余白、最下行は上部余白をつけ、左右にも余白をつける
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // The Rect is reused between calls, so it is cleared before the offsets are applied.
        outRect.set(0, 0, 0, 0)

        var adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            outRect.bottom = spacing
        }
        adapterPosition += 1
        // Example: with 5 items, position 4 becomes 5, which equals the count, so top spacing is
        // added. A single item gets both bottom and top spacing. A null adapter counts as 0.
        if (adapterPosition == (activity.recyclerView.adapter?.itemCount ?: 0)) {
            outRect.top = spacing
        }
        outRect.left = spacing
        outRect.right = spacing
    }
}
