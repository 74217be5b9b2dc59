/*
 * Drives a menu panel whose root view starts invisible. show fades in an overlay and slides the
 * panel down into place, while hide, a button click or an overlay click make the root invisible
 * again without animation. Button clicks are passed by view id to the MenuButtonListener set
 * through setListener.
 */
package com.garlania.calrotia.android.ui

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.garlania.calrotia.android.R

class RoomMenuPanelFragment : Fragment() {

    companion object{
        private val TAG = RoomMenuPanelFragment::class.java.simpleName
        const val ANIMATION_DURATION = 100
    }

    var shown: Boolean = false
    private var listener: MenuButtonListener? = null
    lateinit var overlay:View
    lateinit var panel:View

    fun setListener(l: MenuButtonListener) {
        listener = l
    }

    fun isShown() = shown

    fun show(){
        Log.i(TAG, "show: ")
        shown = true
        view?.visibility = View.VISIBLE
        // overlay and panel are lateinit, so they must be bound before show runs, or reading them
        // throws.
        overlay.alpha = 0f
        overlay.visibility = View.VISIBLE
        // The panel starts one panel height above its resting place; before layout its height is
        // 0, so it appears without sliding.
        panel.translationY = -panel.height.toFloat()
        panel.visibility = View.VISIBLE
        overlay.animate().alpha(1.0F).setDuration(ANIMATION_DURATION.toLong()).start()
        panel.animate().translationY(0F).setDuration(ANIMATION_DURATION.toLong()).start()

    }

    internal fun onClickButton(view:View) {
        // Without a listener the click is ignored and the panel stays open.
        if (listener == null) return
        listener!!.onMenuButtonClick(view.id)
        hide()
    }


    internal fun onClickOverlay(){
        hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.fragment_room_menu_panel, container, false)

        ButterKnife.bind(this, rootView)
        rootView.visibility = View.INVISIBLE
        return rootView
    }

    fun hide() {
        Log.i(TAG, "hide: ")
        shown = false
        view?.visibility = View.INVISIBLE
    }

    interface MenuButtonListener {
        public fun onMenuButtonClick(id: Int)
    }

}
