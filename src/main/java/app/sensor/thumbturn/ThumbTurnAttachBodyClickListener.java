package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupAttachFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupAttachFragment_ViewBinding;

/**
 * Forwards a view event to the attach fragment's body text handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnAttachBodyClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupAttachFragment fragment;

    public ThumbTurnAttachBodyClickListener(ThumbTurnSensorSetupAttachFragment_ViewBinding binding, ThumbTurnSensorSetupAttachFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickTxtBody();
    }
}
