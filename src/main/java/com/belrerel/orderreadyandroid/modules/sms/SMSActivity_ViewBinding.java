/*
 * Wires the SMS screen's toolbar and drawer fields to views looked up by id, failing if either
 * view is missing or of the wrong type, and clears those fields on unbind. The one-argument
 * constructor searches the activity window's decor view. unbind clears the target first, so a
 * second call throws IllegalStateException.
 */
package com.belrerel.orderreadyandroid.modules.sms;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class SMSActivity_ViewBinding implements Unbinder {
  private SMSActivity target;

  public SMSActivity_ViewBinding(SMSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SMSActivity_ViewBinding(SMSActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    SMSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawer = null;
  }
}
