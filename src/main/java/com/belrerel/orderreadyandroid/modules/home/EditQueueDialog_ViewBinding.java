/*
 * Connects EditQueueDialog's annotated view fields to the views inside an inflated layout and
 * later clears them. The constructor looks up each of the eight ids in the source view and casts
 * the result to the field's type. unbind sets every field back to null and works once; a second
 * call throws IllegalStateException because target has already been cleared.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class EditQueueDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private EditQueueDialog target;

  public EditQueueDialog_ViewBinding(EditQueueDialog target, View source) {
    this.target = target;

    // Each lookup is required; the quoted field name labels the error raised when a view is
    // missing or has the wrong type.
    target.editQueueCurrentDate = Utils.findRequiredViewAsType(source, R.id.editQueueCurrentDate, "field 'editQueueCurrentDate'", TextView.class);
    target.editQueueButton = Utils.findRequiredViewAsType(source, R.id.editQueueButton, "field 'editQueueButton'", Button.class);
    target.editQueueCancelButton = Utils.findRequiredViewAsType(source, R.id.editQueueCancelButton, "field 'editQueueCancelButton'", Button.class);
    target.deleteQueueButton = Utils.findRequiredViewAsType(source, R.id.deleteQueueButton, "field 'deleteQueueButton'", Button.class);
    target.editQueueEditTextName = Utils.findRequiredViewAsType(source, R.id.editQueueEditTextName, "field 'editQueueEditTextName'", EditText.class);
    target.editQueueEditTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.editQueueEditTextMobileNumber, "field 'editQueueEditTextMobileNumber'", EditText.class);
    target.editQueueEditTextEmail = Utils.findRequiredViewAsType(source, R.id.editQueueEditTextEmail, "field 'editQueueEditTextEmail'", EditText.class);
    target.editQueueEditTextNotes = Utils.findRequiredViewAsType(source, R.id.editQueueEditTextNotes, "field 'editQueueEditTextNotes'", EditText.class);
  }

  @Override
  public void unbind() {
    EditQueueDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the dialog is no longer held by this binding.
    this.target = null;

    target.editQueueCurrentDate = null;
    target.editQueueButton = null;
    target.editQueueCancelButton = null;
    target.deleteQueueButton = null;
    target.editQueueEditTextName = null;
    target.editQueueEditTextMobileNumber = null;
    target.editQueueEditTextEmail = null;
    target.editQueueEditTextNotes = null;
  }
}
