package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupStartupFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupStartupFragment_ViewBinding;

/**
 * Forwards a view event to the startup fragment's OK handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnStartupOkClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupStartupFragment fragment;

    public ThumbTurnStartupOkClickListener(ThumbTurnSensorSetupStartupFragment_ViewBinding binding, ThumbTurnSensorSetupStartupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickBtnOk$app_productionRelease();
    }
}
