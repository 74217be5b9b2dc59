package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupStartupFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupStartupFragment_ViewBinding;

/**
 * Forwards a view event to the startup fragment's cancel handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnStartupCancelClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupStartupFragment fragment;

    public ThumbTurnStartupCancelClickListener(ThumbTurnSensorSetupStartupFragment_ViewBinding binding, ThumbTurnSensorSetupStartupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickBtnCancel$app_productionRelease();
    }
}
