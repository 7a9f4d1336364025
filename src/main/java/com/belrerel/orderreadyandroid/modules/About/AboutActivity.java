/*
 * Runs the Support screen. It pre-fills the device's stored email, sends feedback through
 * ReportTask, opens an email chooser for a second address, opens the store's subscription page,
 * and shows either the current plan or a subscribe button. onCreate calls super first, so theme
 * and billing setup happen before the layout is inflated. After that it binds the views, wires the
 * widgets, and attaches the toolbar and the shared drawer. complete() receives the ReportTask
 * result and clears the form only when the server reports success.
 */
package com.belrerel.orderreadyandroid.modules.About;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.modules.DrawerFragment;
import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingActivity;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.task.ReportTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AboutActivity extends BaseSubscribeActivity implements TaskCallback {


    @BindView(R.id.toolbar)                 Toolbar toolbar;
    @BindView(R.id.drawer_layout)           DrawerLayout drawer;
    @BindView(R.id.email_address)        EditText emailAddressEditText;
    @BindView(R.id.message)         EditText messageEditText;
    @BindView(R.id.manage_subscription)             TextView manageSubscription;
    @BindView(R.id.send_message)            Button sendMessageButton;
    @BindView(R.id.second_email)            TextView secondEmail;
    @BindView(R.id.about_version)           TextView about_version;
    @BindView(R.id.name)
    EditText nameEditText;
    @BindView(R.id.open_subscribe)  Button open_subscribe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the fields are resolved from the inflated
        // layout. It must also precede setupView, which dereferences those fields.
        ButterKnife.bind(this);
        setupView();
        setupToolbar();
        setupDrawer();
        // The orientation lock comes from a resource boolean, so different device configurations
        // can choose whether the screen is fixed to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        findViewById(R.id.open_onboarding).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                startActivity(new Intent(getApplicationContext(), OnboardingActivity.class));
                // Finishing this activity removes it from the back stack, so leaving onboarding
                // does not return to this screen.
                finish();
            }
        });
        // Subscription state is read only here, with a default of false. A change while the screen
        // stays open is not reflected until the activity is recreated.
        SharedPreferences settings = getSharedPreferences("Subscription",MODE_PRIVATE);
        Boolean subscribed = settings.getBoolean("subscribed",false);
        Log.d("AboutActivity","subscribed: "+settings.getBoolean("subscribed",false));
        if(subscribed){
            // A subscribed user cannot reopen the purchase flow. The button label shows the plan,
            // and a missing sku counts as the lite plan. An unrecognised sku leaves the layout's
            // label unchanged.
            open_subscribe.setEnabled(false);
            String sku = settings.getString("sku","order_ready_lite");
            if(sku.equals("order_ready_advanced_annual")) open_subscribe.setText("Order Ready Advanced - Annual");
            else if(sku.equals("order_ready_advanced")) open_subscribe.setText("Order Ready Advanced");
            else if(sku.equals("order_ready_lite")) open_subscribe.setText("Order Ready Lite");
        }else {
            // The click handler is attached only for unsubscribed users.
            open_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    startActivity(new Intent(getApplicationContext(), SubscribeActivity.class));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar and drawer are re-attached on each resume. Each call to setUp rebuilds the
        // drawer items and the toggle.
        setupToolbar();
        setupDrawer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setupToolbar();
        setupDrawer();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }


    /**
     * This needs the layout to contain a DrawerFragment with id fragment_drawer. The
     * "drawer_about" tag is stored on every drawer item.
     */
    private void setupDrawer() {
        DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        drawerFragment.setUp(drawer, toolbar, "drawer_about");
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. The activity is left only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void setupView() {
        // The email field is pre-filled from the device record, which is looked up by the Android
        // device id.
        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(this));
        emailAddressEditText.setText(mobileDeviceInfo.getEmail());
        about_version.setText("1.1.65 December 16, 2021");
        secondEmail.setBackgroundResource(R.drawable.label_bg);
        secondEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward email apps. The recipient is
                // whatever text the TextView currently shows, and the subject and body are empty.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{secondEmail.getText().toString()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                String name = nameEditText.getText().toString();
                String email = emailAddressEditText.getText().toString();
                String message = messageEditText.getText().toString();

                // isNotBlank rejects empty and whitespace-only input, so all three fields need
                // real text. Arguments go to ReportTask as email, message, name, in that order,
                // and this activity receives the result.
                if(StringUtils.isNotBlank(name) && StringUtils.isNotBlank(email) && StringUtils.isNotBlank(message)){
                    ReportTask reportTask = new ReportTask(AboutActivity.this,"FEEDBACK",AboutActivity.this);
                    reportTask.execute(email,message,name);
                }else{
                    Toast.makeText(AboutActivity.this, "All fields are required", Toast.LENGTH_SHORT).show();
                }
            }
        });
        manageSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the store's subscription-management page to whichever app
                // handles the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(intent);
            }
        });
    }


    @Override
    public void complete(TaskCallback.Type type, Object result) {
        // Only REPORT results are handled. The fields are cleared only for a JSONObject whose
        // "success" is true. A missing key throws, and the exception is caught, so the input stays
        // in place for another attempt.
        if(type.equals(TaskCallback.Type.REPORT)){

            if(result != null){
                try{
                    if(result instanceof JSONObject && ((JSONObject) result).getBoolean("success")) {
                        nameEditText.getText().clear();
                        emailAddressEditText.getText().clear();
                        messageEditText.getText().clear();
                    }
                }catch(Exception e){
                }
            }
        }
    }


}
