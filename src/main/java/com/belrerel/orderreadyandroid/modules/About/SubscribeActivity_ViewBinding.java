/*
 * Looks up each of the nine plan views on SubscribeActivity by id and assigns it to the matching
 * field, then clears those fields on unbind. ButterKnife.bind(activity) builds one of these
 * against the activity's window, and the fields must be set before the rest of onCreate or
 * handleManagerAndUiReady touches them.
 */
package com.belrerel.orderreadyandroid.modules.About;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set with
   * setContentView.
   */
  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the view tree or the view is not of the
    // given type; the quoted field name is used in that error message.
    target.subscribe_advance_annual_price = Utils.findRequiredViewAsType(source, R.id.subscribe_advance_annual_price, "field 'subscribe_advance_annual_price'", TextView.class);
    target.subscribe_advance_annual_disclaimer = Utils.findRequiredViewAsType(source, R.id.subscribe_advance_annual_disclaimer, "field 'subscribe_advance_annual_disclaimer'", TextView.class);
    target.subscribebtn_advance_annual = Utils.findRequiredViewAsType(source, R.id.subscribebtn_advance_annual, "field 'subscribebtn_advance_annual'", Button.class);
    target.subscribe_advance_price = Utils.findRequiredViewAsType(source, R.id.subscribe_advance_price, "field 'subscribe_advance_price'", TextView.class);
    target.subscribe_advance_disclaimer = Utils.findRequiredViewAsType(source, R.id.subscribe_advance_disclaimer, "field 'subscribe_advance_disclaimer'", TextView.class);
    target.subscribebtn_advance = Utils.findRequiredViewAsType(source, R.id.subscribebtn_advance, "field 'subscribebtn_advance'", Button.class);
    target.subscribe_lite_price = Utils.findRequiredViewAsType(source, R.id.subscribe_lite_price, "field 'subscribe_lite_price'", TextView.class);
    target.subscribe_lite_disclaimer = Utils.findRequiredViewAsType(source, R.id.subscribe_lite_disclaimer, "field 'subscribe_lite_disclaimer'", TextView.class);
    target.subscribebtn_lite = Utils.findRequiredViewAsType(source, R.id.subscribebtn_lite, "field 'subscribebtn_lite'", Button.class);
  }

  @Override
  public void unbind() {
    SubscribeActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call and a second call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscribe_advance_annual_price = null;
    target.subscribe_advance_annual_disclaimer = null;
    target.subscribebtn_advance_annual = null;
    target.subscribe_advance_price = null;
    target.subscribe_advance_disclaimer = null;
    target.subscribebtn_advance = null;
    target.subscribe_lite_price = null;
    target.subscribe_lite_disclaimer = null;
    target.subscribebtn_lite = null;
  }
}
