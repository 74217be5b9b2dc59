/*
 * Sets the invitation dialog's listView and searchView fields from its view.
 * findRequiredViewAsType fails if either id is missing or holds a view of another type, and unbind
 * does nothing, so the fields keep their views.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

public final class InvitationDialogFragment_ViewBinding implements Unbinder {
  public InvitationDialogFragment_ViewBinding(InvitationDialogFragment target, View source) {
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
  }
}
