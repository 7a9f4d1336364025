/*
 * Connects the display-settings activity's view fields to the views of its layout. The constructor
 * looks up each resource id in a source view and stores the typed view in the matching activity
 * field. unbind() later sets every one of those fields back to null. The binding keeps a reference
 * to the activity until unbind() runs, and it can be unbound only once.
 */
package com.belrerel.orderreadyandroid.modules.displaysettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.view.ChimeRadioButton;
import com.belrerel.orderreadyandroid.view.ColorSchemeRadioButton;
import com.belrerel.orderreadyandroid.view.ViewerDesignRadioButton;
import com.belrerel.orderreadyandroid.view.ViewerShowNameRadioButton;

public class TabbedDisplaySettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null in unbind(), which is how a second unbind()
   * call is detected.
   */
  private TabbedDisplaySettingsActivity target;

  /**
   * Uses the window's decor view as the source, so every id is searched in the whole window. The
   * content layout must already be set on the window when this runs.
   */
  public TabbedDisplaySettingsActivity_ViewBinding(TabbedDisplaySettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the id under source and casts the view to the named class. A missing view,
   * or one of another type, throws with the quoted field description in the message. Fields bound
   * before that failure stay set.
   */
  public TabbedDisplaySettingsActivity_ViewBinding(TabbedDisplaySettingsActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.enableDisplaySetting = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'enableDisplaySetting'", Switch.class);
    target.generated_code = Utils.findRequiredViewAsType(source, R.id.display_generated_code, "field 'generated_code'", TextView.class);
    target.generated_code_expiration = Utils.findRequiredViewAsType(source, R.id.display_generated_code_expiration, "field 'generated_code_expiration'", TextView.class);
    target.prefix = Utils.findRequiredViewAsType(source, R.id.txt_prefix, "field 'prefix'", EditText.class);
    target.suffix = Utils.findRequiredViewAsType(source, R.id.txt_suffix, "field 'suffix'", EditText.class);
    target.txtSample = Utils.findRequiredViewAsType(source, R.id.txt_sample, "field 'txtSample'", TextView.class);
    target.voiceLanguage = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'voiceLanguage'", Spinner.class);
    target.checkbox_allow_other_devices = Utils.findRequiredViewAsType(source, R.id.checkbox_allow_other_devices, "field 'checkbox_allow_other_devices'", CheckBox.class);
    target.checkbox_voicecall = Utils.findRequiredViewAsType(source, R.id.checkbox_voicecall, "field 'checkbox_voicecall'", CheckBox.class);
    target.checkbox_chime = Utils.findRequiredViewAsType(source, R.id.checkbox_chime, "field 'checkbox_chime'", CheckBox.class);
    // These three fields use app-specific view classes, so the layout ids must point to views of
    // those types for the cast to succeed.
    target.showNameRadioGroup = Utils.findRequiredViewAsType(source, R.id.showNameRadioGroup, "field 'showNameRadioGroup'", ViewerShowNameRadioButton.class);
    target.chimeRadioGroup = Utils.findRequiredViewAsType(source, R.id.chimeRadioGroup, "field 'chimeRadioGroup'", ChimeRadioButton.class);
    target.colorSchemeRadioGroup = Utils.findRequiredViewAsType(source, R.id.colorSchemeRadioGroup, "field 'colorSchemeRadioGroup'", ColorSchemeRadioButton.class);
    target.txt_announcement = Utils.findRequiredViewAsType(source, R.id.txt_announcement, "field 'txt_announcement'", EditText.class);
    target.viewerDesignRadioButton = Utils.findRequiredViewAsType(source, R.id.viewerDesignRadioGroup, "field 'viewerDesignRadioButton'", ViewerDesignRadioButton.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing this.target first makes a second call throw IllegalStateException
    // instead of nulling the fields again.
    TabbedDisplaySettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity keeps no view references
    // after unbinding. A field added to the constructor needs a matching line here.
    target.toolbar = null;
    target.drawer = null;
    target.enableDisplaySetting = null;
    target.generated_code = null;
    target.generated_code_expiration = null;
    target.prefix = null;
    target.suffix = null;
    target.txtSample = null;
    target.voiceLanguage = null;
    target.checkbox_allow_other_devices = null;
    target.checkbox_voicecall = null;
    target.checkbox_chime = null;
    target.showNameRadioGroup = null;
    target.chimeRadioGroup = null;
    target.colorSchemeRadioGroup = null;
    target.txt_announcement = null;
    target.viewerDesignRadioButton = null;
  }
}
