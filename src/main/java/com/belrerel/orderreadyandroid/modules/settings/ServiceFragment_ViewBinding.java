/*
 * Assigns ServiceFragment's ButterKnife-bound button and spinner fields from views under a source
 * view, and sets them back to null on unbind. Each lookup is optional, so an id missing under the
 * source leaves its field null instead of throwing.
 */
package com.belrerel.orderreadyandroid.modules.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    this.target = target;

    target.addServiceButton = Utils.findOptionalViewAsType(source, R.id.add_service_button, "field 'addServiceButton'", ImageButton.class);
    target.addServiceSaveButton = Utils.findOptionalViewAsType(source, R.id.dialog_add_service_save_button, "field 'addServiceSaveButton'", Button.class);
    target.addServiceCancelButton = Utils.findOptionalViewAsType(source, R.id.dialog_add_service_cancel_button, "field 'addServiceCancelButton'", Button.class);
    target.editServiceSaveButton = Utils.findOptionalViewAsType(source, R.id.dialog_edit_service_save_button, "field 'editServiceSaveButton'", Button.class);
    target.editServiceCancelButton = Utils.findOptionalViewAsType(source, R.id.dialog_edit_service_cancel_button, "field 'editServiceCancelButton'", Button.class);
    target.addServiceIconSpinner = Utils.findOptionalViewAsType(source, R.id.dialog_add_service_icon_spinner, "field 'addServiceIconSpinner'", Spinner.class);
    target.editServiceIconSpinner = Utils.findOptionalViewAsType(source, R.id.dialog_edit_service_icon_spinner, "field 'editServiceIconSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addServiceButton = null;
    target.addServiceSaveButton = null;
    target.addServiceCancelButton = null;
    target.editServiceSaveButton = null;
    target.editServiceCancelButton = null;
    target.addServiceIconSpinner = null;
    target.editServiceIconSpinner = null;
  }
}
