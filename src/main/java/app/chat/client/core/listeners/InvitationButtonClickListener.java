/*
 * Sends a debounced click on the Invitation button to the room menu panel's shared button handler.
 */
package app.chat.client.core.listeners;

import android.view.View;

import com.garlania.calrotia.android.ui.RoomMenuPanelFragment;
import com.garlania.calrotia.android.ui.RoomMenuPanelFragment_ViewBinding;

/**
 * Forwards a click on the room menu's Invitation button to the panel.
 */
public class InvitationButtonClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final RoomMenuPanelFragment target;

    public InvitationButtonClickListener(RoomMenuPanelFragment_ViewBinding binding, RoomMenuPanelFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is passed on because the Channel, Sensors and Settings listeners make
        // this same call; the view is what tells this click apart from theirs.
        this.target.onClickButton$app_productionRelease(view);
    }
}
