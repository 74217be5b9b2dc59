/*
 * Turns a click on the stamps panel's close button into a call on the panel fragment; the
 * debouncing base class decides whether a click reaches doClick at all.
 */
package app.chat.client.core.listeners;

import android.view.View;

import com.garlania.calrotia.android.ui.StampsPanelFragment;
import com.garlania.calrotia.android.ui.StampsPanelFragment_ViewBinding;

/**
 * Forwards the stamps panel's close button click to the fragment.
 */
public class StampsPanelCloseListener extends butterknife.internal.DebouncingOnClickListener {
    public final StampsPanelFragment target;

    /**
     * The binding is accepted but not kept; only the fragment is stored, and it stays reachable
     * while a view holds this listener.
     */
    public StampsPanelCloseListener(StampsPanelFragment_ViewBinding binding, StampsPanelFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickCloseButton$app_productionRelease();
    }
}
