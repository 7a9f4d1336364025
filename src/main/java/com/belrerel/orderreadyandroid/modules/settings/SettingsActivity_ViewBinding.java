/*
 * ButterKnife view binding for SettingsActivity. The constructors look up the toolbar, drawer
 * layout and save button under the given root view, which defaults to the window's decor view, and
 * assign them to the activity's fields. unbind nulls those fields and releases the target, and
 * calling it a second time throws IllegalStateException.
 */
package com.belrerel.orderreadyandroid.modules.settings;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveSettings, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawer = null;
    target.saveButton = null;
  }
}
