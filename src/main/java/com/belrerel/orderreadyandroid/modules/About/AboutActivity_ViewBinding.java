/*
 * Looks up each AboutActivity view by id and assigns it to the matching field, then nulls those
 * fields again in unbind. The one-argument constructor searches the window's decor view. The
 * open_onboarding view is not bound here; onCreate fetches it directly with findViewById.
 */
package com.belrerel.orderreadyandroid.modules.About;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.orderreadyandroid.R;

public class AboutActivity_ViewBinding implements Unbinder {

    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source view or the view has a
        // different type. Each id used by a bound field must therefore exist in activity_about.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.about_version = Utils.findRequiredViewAsType(source,R.id.about_version, "field 'about_version'",TextView.class);
        target.secondEmail = Utils.findRequiredViewAsType(source,R.id.second_email, "field 'secondEmail'",TextView.class);
        target.open_subscribe = Utils.findRequiredViewAsType(source,R.id.open_subscribe, "field 'open_subscribe'", Button.class);

        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
        target.emailAddressEditText = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddressEditText'", EditText.class);
        target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageEditText'", EditText.class);
        target.sendMessageButton = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessageButton'", Button.class);
        target.manageSubscription = Utils.findRequiredViewAsType(source,R.id.manage_subscription, "field 'manageSubscription'", TextView.class);

    }



    /**
     * Unbinding clears the target reference before nulling the fields. A second call finds target
     * null and throws IllegalStateException instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.drawer = null;
        target.about_version = null;
        target.secondEmail = null;
        target.open_subscribe = null;

        target.nameEditText = null;
        target.emailAddressEditText = null;
        target.messageEditText = null;
        target.sendMessageButton = null;
        target.manageSubscription = null;

    }
}
