/*
 * Assigns the code field, the confirm and cancel buttons and the keypad container on a
 * JoinExistingDialog from the given dialog view, and clears them again on unbind.
 */
package com.belrerel.orderreadyandroid.modules.displaysettings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class JoinExistingDialog_ViewBinding implements Unbinder {
  private JoinExistingDialog target;

  public JoinExistingDialog_ViewBinding(JoinExistingDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the view or the view has the wrong type.
    target.code = Utils.findRequiredViewAsType(source, R.id.display_join_existing_code, "field 'code'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_join_existing_confirm, "field 'confirmButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.btn_join_existing_cancel, "field 'cancelButton'", Button.class);
    target.numberpad = Utils.findRequiredViewAsType(source, R.id.numbers_pad, "field 'numberpad'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JoinExistingDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.confirmButton = null;
    target.cancelButton = null;
    target.numberpad = null;
  }
}
