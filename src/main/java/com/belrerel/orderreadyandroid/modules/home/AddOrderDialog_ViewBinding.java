/*
 * Fills AddOrderDialog's order text, add and cancel buttons and both keypad layouts from an
 * inflated dialog view. unbind() sets them to null again. AddOrderDialog reaches this through
 * ButterKnife.bind before it touches any of these fields.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class AddOrderDialog_ViewBinding implements Unbinder {
  private AddOrderDialog target;

  /**
   * Every lookup is required: a layout missing one of these ids, or holding a view of another
   * type, throws here.
   */
  public AddOrderDialog_ViewBinding(AddOrderDialog target, View source) {
    this.target = target;

    target.orderNumberText = Utils.findRequiredViewAsType(source, R.id.orderNumberText, "field 'orderNumberText'", TextView.class);
    target.addQueueAddButton = Utils.findRequiredViewAsType(source, R.id.addQueueAddButton, "field 'addQueueAddButton'", Button.class);
    target.addQueueCancelButton = Utils.findRequiredViewAsType(source, R.id.addQueueCancelButton, "field 'addQueueCancelButton'", Button.class);
    target.numberpad = Utils.findRequiredViewAsType(source, R.id.numbers_pad, "field 'numberpad'", LinearLayout.class);
    target.letterpad = Utils.findRequiredViewAsType(source, R.id.letters_pad, "field 'letterpad'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind() throw IllegalStateException.
    AddOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumberText = null;
    target.addQueueAddButton = null;
    target.addQueueCancelButton = null;
    target.numberpad = null;
    target.letterpad = null;
  }
}
