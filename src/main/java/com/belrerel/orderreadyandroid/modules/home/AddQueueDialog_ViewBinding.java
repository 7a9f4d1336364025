/*
 * Connects the nine view fields of an AddQueueDialog to widgets in a layout, and clears them
 * again. The constructor finds each id under the source view and casts it to the field's type;
 * findRequiredViewAsType throws, naming the field, when a view is missing or of another type.
 * unbind sets every field and its own target to null.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class AddQueueDialog_ViewBinding implements Unbinder {
  private AddQueueDialog target;

  /**
   * ButterKnife.bind in addQueueClicked reaches this constructor with the inflated dialog view as
   * source.
   */
  public AddQueueDialog_ViewBinding(AddQueueDialog target, View source) {
    this.target = target;

    target.addQueueCurrentDate = Utils.findRequiredViewAsType(source, R.id.addQueueCurrentDate, "field 'addQueueCurrentDate'", TextView.class);
    target.addQueueAddButton = Utils.findRequiredViewAsType(source, R.id.addQueueAddButton, "field 'addQueueAddButton'", Button.class);
    target.addQueueCancelButton = Utils.findRequiredViewAsType(source, R.id.addQueueCancelButton, "field 'addQueueCancelButton'", Button.class);
    target.addQueueEditTextName = Utils.findRequiredViewAsType(source, R.id.addQueueEditTextName, "field 'addQueueEditTextName'", EditText.class);
    target.addQueueEditTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.addQueueEditTextMobileNumber, "field 'addQueueEditTextMobileNumber'", EditText.class);
    target.addQueueEditTextEmail = Utils.findRequiredViewAsType(source, R.id.addQueueEditTextEmail, "field 'addQueueEditTextEmail'", EditText.class);
    target.addQueueEditTextNotes = Utils.findRequiredViewAsType(source, R.id.addQueueEditTextNotes, "field 'addQueueEditTextNotes'", EditText.class);
    target.addQueueWaitTime = Utils.findRequiredViewAsType(source, R.id.addQueueWaitTime, "field 'addQueueWaitTime'", TextView.class);
    target.addQueueNumber = Utils.findRequiredViewAsType(source, R.id.addQueueNumber, "field 'addQueueNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AddQueueDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the dialog.
    this.target = null;

    target.addQueueCurrentDate = null;
    target.addQueueAddButton = null;
    target.addQueueCancelButton = null;
    target.addQueueEditTextName = null;
    target.addQueueEditTextMobileNumber = null;
    target.addQueueEditTextEmail = null;
    target.addQueueEditTextNotes = null;
    target.addQueueWaitTime = null;
    target.addQueueNumber = null;
  }
}
