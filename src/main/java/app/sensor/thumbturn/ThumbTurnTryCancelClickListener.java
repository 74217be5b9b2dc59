package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupTryFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupTryFragment_ViewBinding;

/**
 * Forwards a view event to the try fragment's cancel handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnTryCancelClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupTryFragment fragment;

    public ThumbTurnTryCancelClickListener(ThumbTurnSensorSetupTryFragment_ViewBinding binding, ThumbTurnSensorSetupTryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickBtnCancel$app_productionRelease();
    }
}
