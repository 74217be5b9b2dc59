package app.sensor.thumbturn;

import android.view.View;

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupLockFragment;
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupLockFragment_ViewBinding;

/**
 * Forwards a view event to the locked-position fragment's OK handler. The binding argument is taken but
 * never stored.
 */
public class ThumbTurnLockOkClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ThumbTurnSensorSetupLockFragment fragment;

    public ThumbTurnLockOkClickListener(ThumbTurnSensorSetupLockFragment_ViewBinding binding, ThumbTurnSensorSetupLockFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.clickBtnOk$app_productionRelease();
    }
}
