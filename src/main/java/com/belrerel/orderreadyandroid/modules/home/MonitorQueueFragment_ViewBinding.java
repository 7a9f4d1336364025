/*
 * Sets MonitorQueueFragment's recycler view field from the view with id serviceListRecyclerView1
 * under the given root, and sets it back to null in unbind. Because unbind clears its own target
 * first, a second call throws IllegalStateException instead of running twice.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class MonitorQueueFragment_ViewBinding implements Unbinder {
  private MonitorQueueFragment target;

  @UiThread
  public MonitorQueueFragment_ViewBinding(MonitorQueueFragment target, View source) {
    this.target = target;

    target.serviceListRecyclerView = Utils.findRequiredViewAsType(source, R.id.serviceListRecyclerView1, "field 'serviceListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorQueueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceListRecyclerView = null;
  }
}
