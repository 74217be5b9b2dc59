package com.garlania.calrotia.android.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

/**
 * Binds a stamp cell (layout item_stamp) to its holder; ButterKnife finds it by the holder's class name.
 */
public final class StampsPanelFragment$StampViewHolder_ViewBinding implements Unbinder {
  public StampsPanelFragment$StampViewHolder_ViewBinding(StampsPanelFragment.StampViewHolder target, View source) {
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
