/*
 * Wires ViewServiceTopFragment's two ButterKnife TextView fields. The constructor looks up both
 * ids in the source view and fails if one is missing or is not a TextView; unbind clears both
 * fields.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class ViewServiceTopFragment_ViewBinding implements Unbinder {
  private ViewServiceTopFragment target;

  public ViewServiceTopFragment_ViewBinding(ViewServiceTopFragment target, View source) {
    this.target = target;

    target.viewServiceTotalCount = Utils.findRequiredViewAsType(source, R.id.view_service_total_count, "field 'viewServiceTotalCount'", TextView.class);
    target.viewServiceAveWaitingTime = Utils.findRequiredViewAsType(source, R.id.view_service_ave_waiting_time, "field 'viewServiceAveWaitingTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewServiceTopFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewServiceTotalCount = null;
    target.viewServiceAveWaitingTime = null;
  }
}
