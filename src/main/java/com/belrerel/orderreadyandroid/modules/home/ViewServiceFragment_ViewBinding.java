/*
 * Wires ViewServiceFragment's two ButterKnife fields. The constructor looks up addQueueButton and
 * queueRecyclerView in the source view and fails if either id is missing or has the wrong type;
 * unbind clears both fields.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class ViewServiceFragment_ViewBinding implements Unbinder {
  private ViewServiceFragment target;

  public ViewServiceFragment_ViewBinding(ViewServiceFragment target, View source) {
    this.target = target;

    target.addQueueButton = Utils.findRequiredViewAsType(source, R.id.addQueueButton, "field 'addQueueButton'", Button.class);
    target.queueRecyclerView = Utils.findRequiredViewAsType(source, R.id.queueRecyclerView1, "field 'queueRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ViewServiceFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addQueueButton = null;
    target.queueRecyclerView = null;
  }
}
