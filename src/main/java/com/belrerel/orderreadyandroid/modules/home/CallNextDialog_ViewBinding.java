/*
 * Connects CallNextDialog's four view fields to views found by id in an inflated layout, checking
 * each as a Button or TextView; unbind clears them again.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class CallNextDialog_ViewBinding implements Unbinder {
  private CallNextDialog target;

  /**
   * Each lookup throws, naming the field, if the id is absent from source or the view has a
   * different type.
   */
  public CallNextDialog_ViewBinding(CallNextDialog target, View source) {
    this.target = target;

    target.dialogCallNextCallAgainButton = Utils.findRequiredViewAsType(source, R.id.dialogCallNextCallAgainButton, "field 'dialogCallNextCallAgainButton'", Button.class);
    target.dialogCallNextCustomerName = Utils.findRequiredViewAsType(source, R.id.dialogCallNextCustomerName, "field 'dialogCallNextCustomerName'", TextView.class);
    target.dialogCallNextDeleteButton = Utils.findRequiredViewAsType(source, R.id.dialogCallNextDeleteButton, "field 'dialogCallNextDeleteButton'", Button.class);
    target.dialogCallNextCancelButton = Utils.findRequiredViewAsType(source, R.id.dialogCallNextCancelButton, "field 'dialogCallNextCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    CallNextDialog target = this.target;
    // unbind works only once: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogCallNextCallAgainButton = null;
    target.dialogCallNextCustomerName = null;
    target.dialogCallNextDeleteButton = null;
    target.dialogCallNextCancelButton = null;
  }
}
