package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupTryFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupTryFragment_ViewBinding;

/**
 * Forwards a view event to the try fragment's OK handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnTryOkClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupTryFragment fragment;

    public ThumbTurnTryOkClickListener(ThumbTurnSensorSetupTryFragment_ViewBinding binding, ThumbTurnSensorSetupTryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickBtnOk$app_productionRelease();
    }
}
