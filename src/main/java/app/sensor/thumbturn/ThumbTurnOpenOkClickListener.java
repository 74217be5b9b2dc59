package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupOpenFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupOpenFragment_ViewBinding;

/**
 * Forwards a view event to the open-position fragment's OK handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnOpenOkClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupOpenFragment fragment;

    public ThumbTurnOpenOkClickListener(ThumbTurnSensorSetupOpenFragment_ViewBinding binding, ThumbTurnSensorSetupOpenFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickBtnOk$app_productionRelease();
    }
}
