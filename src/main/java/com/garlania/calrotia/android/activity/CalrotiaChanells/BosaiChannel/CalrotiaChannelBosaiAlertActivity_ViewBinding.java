/*
 * Binds the views of the Bosai alert screen from an inflated layout onto the activity's fields,
 * using Butter Knife's Utils lookups, and attaches click listeners to four buttons. Two linear
 * layouts, two radio groups, a title label and two spinners are bound by id and type. Each button
 * is first found as a plain View, then cast into its field, and that same View receives a listener
 * constructed from this binding and the target. Lookups run in constructor order, so the first
 * missing or mistyped id stops binding there with an exception.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaChannelBosaiAlertActivity_ViewBinding implements Unbinder {
  public CalrotiaChannelBosaiAlertActivity_ViewBinding(CalrotiaChannelBosaiAlertActivity target,
      View source) {
    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted text names the field in that message.
    target.base1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'base1'", LinearLayout.class);
    target.base2 = Utils.findRequiredViewAsType(source, R.id.linear2, "field 'base2'", LinearLayout.class);
    target.radioAlert = Utils.findRequiredViewAsType(source, R.id.radioAlert, "field 'radioAlert'", RadioGroup.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.TitleLabel, "field 'titleLabel'", TextView.class);
    target.radioAlertEarthquake =
        Utils.findRequiredViewAsType(source, R.id.radioAlert_earthquake, "field 'radioAlertEarthquake'", RadioGroup.class);
    target.prefectureSpinner =
        Utils.findRequiredViewAsType(source, R.id.prefectureSpinner, "field 'prefectureSpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.citySpinner, "field 'citySpinner'", Spinner.class);
    View view;
    // Keeping the uncast View lets the listener be set on it after the field is assigned.
    view = Utils.findRequiredView(source, R.id.submitButton_bosai, "field 'submitButton_bosai' and method 'submitBosai'");
    target.submitButtonBosai = Utils.castView(view, R.id.submitButton_bosai, "field 'submitButton_bosai'", Button.class);
    view.setOnClickListener(new BosaiSubmitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.submitButton_earthquake, "field 'submitButton_earthquake' and method 'submitBosai_earthquake'");
    target.submitButtonEarthquake = Utils.castView(view, R.id.submitButton_earthquake, "field 'submitButton_earthquake'", Button.class);
    view.setOnClickListener(new BosaiEarthquakeSubmitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.kickButton, "field 'kickButton' and method 'kickoutButton'");
    target.kickButton = Utils.castView(view, R.id.kickButton, "field 'kickButton'", Button.class);
    view.setOnClickListener(new BosaiKickoutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.kickButton_earthquake, "field 'kickButton_earthquake' and method 'kickoutButton'");
    target.kickButtonEarthquake = Utils.castView(view, R.id.kickButton_earthquake, "field 'kickButton_earthquake'", Button.class);
    view.setOnClickListener(new BosaiKickoutButtonHandler(this, target));
  }

  @Override
  public void unbind() {
  }
}
