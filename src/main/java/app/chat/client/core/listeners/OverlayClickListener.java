package app.chat.client.core.listeners;

import android.view.View;

import com.garlania.calrotia.android.ui.RoomMenuPanelFragment;
import com.garlania.calrotia.android.ui.RoomMenuPanelFragment_ViewBinding;

/**
 * Forwards a click on the room menu's overlay to the panel (it hides).
 */
public class OverlayClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final RoomMenuPanelFragment target;

    public OverlayClickListener(RoomMenuPanelFragment_ViewBinding binding, RoomMenuPanelFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickOverlay$app_productionRelease();
    }
}
