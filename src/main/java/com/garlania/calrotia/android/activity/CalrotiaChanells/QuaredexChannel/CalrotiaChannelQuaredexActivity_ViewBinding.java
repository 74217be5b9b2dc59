/*
 * Binds the Quaredex channel screen: two spinners, two linear layouts taken from the day and time
 * checkbox ids, and a title text, then two buttons that get click listeners built from this
 * binding and the target. Each button is found as a plain View, cast into its field, and given its
 * listener on that same View object.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;

import butterknife.internal.Utils;

public final class CalrotiaChannelQuaredexActivity_ViewBinding implements Unbinder {
  public CalrotiaChannelQuaredexActivity_ViewBinding(CalrotiaChannelQuaredexActivity target, View source) {
    target.prefectureSpinner =
        Utils.findRequiredViewAsType(source, R.id.prefectureSpinner, "field 'prefectureSpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.citySpinner, "field 'citySpinner'", Spinner.class);
    // dayLayout comes from the week_day_check_box id and timeLayout from time_check_box, so the
    // field names and id names differ.
    target.dayLayout = Utils.findRequiredViewAsType(source, R.id.week_day_check_box, "field 'dayLayout'", LinearLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_check_box, "field 'timeLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    // The submit button is stored in submitButton_quaredex and also gets a QuaredexSubmitClickListener
    // built from this binding and target.
    view = Utils.findRequiredView(source, R.id.submitButton_quaredex, "field 'submitButton_quaredex' and method 'submitBosai'");
    target.submitButton = Utils.castView(view, R.id.submitButton_quaredex, "field 'submitButton_quaredex'", Button.class);
    view.setOnClickListener(new QuaredexSubmitClickListener(this, target));
    // The kick button follows the submit pattern with a QuaredexKickoutClickListener, and a
    // missing or non-Button view throws before any listener is set on it.
    view = Utils.findRequiredView(source, R.id.kickButton_quaredex, "field 'kickButton_quaredex' and method 'kickoutButton'");
    target.kickButton = Utils.castView(view, R.id.kickButton_quaredex, "field 'kickButton_quaredex'", Button.class);
    view.setOnClickListener(new QuaredexKickoutClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
