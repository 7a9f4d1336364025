/*
 * Shows and edits this device's display settings on two tab panels. onCreate binds the views, then
 * setupView fills them from the MobileDeviceInfo row for this Android device ID, starts a task
 * that loads voice languages, and asks for a viewer code when none is shown. Save gathers every
 * control into saveDisplaySettings, sends it with the color scheme and service list through a
 * SAVE_DISPLAY_SETTING task, and then relaunches the screen on the same tab. The colorScheme field
 * is shared by saving and code generation, so populateColorScheme runs before each
 * SAVE_DISPLAY_SETTING task is built.
 */
package com.belrerel.orderreadyandroid.modules.displaysettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.adapters.CustomArrayAdapter;
import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.enums.ChimeEnum;
import com.belrerel.orderreadyandroid.enums.ColorEnum;
import com.belrerel.orderreadyandroid.modules.About.BaseSubscribeActivity;
import com.belrerel.orderreadyandroid.modules.DrawerFragment;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.view.ChimeRadioButton;
import com.belrerel.orderreadyandroid.view.ColorSchemeRadioButton;
import com.belrerel.orderreadyandroid.view.ViewerDesignRadioButton;
import com.belrerel.orderreadyandroid.view.ViewerShowNameRadioButton;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most controls are injected by ButterKnife, so every bound field is null until ButterKnife.bind
 * runs in onCreate.
 */
public class TabbedDisplaySettingsActivity extends BaseSubscribeActivity {

	private static final String TAG = "TAG-TabbedDisplaySettingsActivity";
	@BindView(R.id.checkbox_allow_other_devices) CheckBox checkbox_allow_other_devices;
	@BindView(R.id.checkbox_chime) CheckBox checkbox_chime;
	@BindView(R.id.checkbox_voicecall) CheckBox checkbox_voicecall;
	@BindView(R.id.chimeRadioGroup) ChimeRadioButton chimeRadioGroup;
	@BindView(R.id.drawer_layout)
	DrawerLayout drawer;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.switchButton)  Switch enableDisplaySetting;
	@BindView(R.id.viewerDesignRadioGroup) ViewerDesignRadioButton viewerDesignRadioButton;
	@BindView(R.id.spinner_language) Spinner voiceLanguage;
	/**
	 * The text of this view doubles as state: any text containing "*" means no viewer code yet,
	 * and this decides whether a code is generated straight away or only after confirmation.
	 */
	@BindView(R.id.display_generated_code) TextView generated_code;
	@BindView(R.id.display_generated_code_expiration) TextView generated_code_expiration;
	@BindView(R.id.txt_prefix) EditText prefix;
	@BindView(R.id.txt_suffix) EditText suffix;
	@BindView(R.id.txt_announcement) EditText txt_announcement;
	@BindView(R.id.txt_sample) TextView txtSample;
	@BindView(R.id.colorSchemeRadioGroup) ColorSchemeRadioButton colorSchemeRadioGroup;
	@BindView(R.id.showNameRadioGroup) ViewerShowNameRadioButton showNameRadioGroup;

	/**
	 * Set only inside the save handler, from whichever show-name option is checked at that moment.
	 */
	private RadioButton showNameRadioButton;
	private RadioButton colorRadioButton;
	/**
	 * Built in onCreate after setupView has registered the join button's listener; the listener
	 * reads this field only when clicked.
	 */
	private JoinExistingDialog joinExistingDialog;
	private Context mContext;
	public AlertDialog confirmationDialog;
	/**
	 * Each new task replaces the last one here, so the field holds only the latest task started.
	 */
	private MobileDeviceInfoTask mobileDeviceInfoTask;

	/**
	 * Each constant pairs a tab label with the view ID of its content panel. The constant is
	 * stored as the tab's tag and passed as the Serializable CURRENT_TAB extra so the screen can
	 * reopen on the same tab.
	 */
	enum TabEnum {
		GENERAL("General", R.id.general_tab),
		DESIGN("Design", R.id.design_tab);

		private final String name;
		private final int tabId;

		TabEnum(String name, int tabId) {
			this.name = name;
			this.tabId = tabId;
		}

		public String getName() {
			return name;
		}

		public int getTabId() {
			return tabId;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbed_display_settings);
		// Binding must come before the setup calls, because they all use the bound fields.
		ButterKnife.bind(this);
		setupToolbar();
		setupDrawer();
		setupView();
		setupTab();
		// Portrait is forced only when the resource flag is true; otherwise the orientation is
		// left as it is.
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// After the device joins an existing display, the joined code is shown and the
		// allow-other-devices option is hidden, as setupView does when a display device ID is
		// already stored; a null result leaves the screen unchanged.
		joinExistingDialog = new JoinExistingDialog(this, new JoinExistingDialog.JoinExistingCallback() {
			@Override
			public void connected(MobileDeviceInfo existingMobileDeviceInfo) {
				if(existingMobileDeviceInfo != null) {
					generated_code.setText(formatViewerCode(existingMobileDeviceInfo.getViewerCode()));
					checkbox_allow_other_devices.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Null or empty gives six asterisks, the "no code" marker tested elsewhere. Otherwise dashes
	 * are removed and zeros are added on the left up to six characters: "12-34" becomes "1234",
	 * then "001234". Longer codes are not cut: "1234-5678" becomes "12345678".
	 */
	public static String formatViewerCode (String viewercode) {
		if(viewercode == null || viewercode.equals("")) {
			return "******";
		}

		String code = viewercode.replace("-", "");

		while(code.length() < 6) {
			code = "0" + code;
		}

		return code;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The toolbar and drawer are wired again on each resume, as well as once in onCreate.
		setupToolbar();
		setupDrawer();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the screen only when the drawer is already
		// shut.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START))
			drawer.closeDrawer(GravityCompat.START);
		else
			super.onBackPressed();
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
	}

	private void setupDrawer() {
		// The drawer fragment must be in the layout; a null result from the lookup would make
		// setUp throw.
		DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment_drawer);
		drawerFragment.setUp(drawer, toolbar, "drawer_display_settings");
	}

	private void setupTab() {
		TabLayout tabLayout = findViewById(R.id.tab_layout);

		// Tabs are added in enum order, and each is tagged with its constant so a selection can be
		// mapped back to a panel ID.
		for (TabEnum item : TabEnum.values()) {
			TabLayout.Tab tab = tabLayout.newTab().setText(item.getName());
			tab.setTag(item);
			tabLayout.addTab(tab);
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {

                    // Every panel is hidden and then only the selected one is shown. INVISIBLE
                    // keeps each panel's space in the layout.
                    hideSoftKeyboard();

					for (TabEnum item : TabEnum.values()) {
						findViewById(item.getTabId()).setVisibility(View.INVISIBLE);
					}
					// A tab without a TabEnum tag, or a missing panel view, throws here; the error
					// is logged and all panels stay hidden.
					try {
						TabEnum item = (TabEnum) tab.getTag();
						View tabContent = findViewById(item.getTabId());
						tabContent.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						Log.e(getClass().getSimpleName(), e.getMessage());
					}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		});

		// Tabs are added before the listener exists, so the first tab's automatic selection fires
		// nothing and the starting panel comes from the layout. Only a stored tab other than the
		// current one makes onTabSelected switch panels.
		if(getIntent().getSerializableExtra("CURRENT_TAB") != null) {
			TabEnum currentTab = (TabEnum)getIntent().getSerializableExtra("CURRENT_TAB");

			for(int i = 0; i < tabLayout.getTabCount(); i++) {
				TabLayout.Tab tab = tabLayout.getTabAt(i);

				if(tab.getTag().equals(currentTab)){
					tab.select();
				}
			}
		}
	}

	private void setupView() {
		// mContext is set here and used by the callbacks, the save path and
		// createConfirmationDialog, so setupView must run before any of them.
		this.mContext = this;
		final Resources res = getResources();
		// This row may be null if nothing is stored for the device; the controls then keep their
		// layout defaults.
		final MobileDeviceInfo deviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

		// Only MOBILE_DEVICE_INFO callbacks are handled. A JSONObject with success true fills the
		// spinner. A String result is shown as a toast. Any parse error is logged and the spinner
		// stays as it was.
		MobileDeviceInfoTask voiceInfoTask = new MobileDeviceInfoTask(this, "GET_VOICE_LANGUAGES", new TaskCallback() {
			@Override
			public void complete(Type callbackType, Object result) {
				Log.d(TAG, String.format("complete(%s, %s)", callbackType.toString(), result));
				if(callbackType.equals(Type.MOBILE_DEVICE_INFO)) {
                    if (result != null) {
                        try {
                            if (result instanceof JSONObject) {
								if (((JSONObject) result).getBoolean("success")) {
									List<String> voiceLanguageArray = new ArrayList<>();
									JSONArray beans = ((JSONObject) result).getJSONArray("beans");
									// LinkedHashMap keeps the server's order. A repeated language
									// keeps its first position but takes the later enumString.
									Map<String, String> voiceLanguageMap = new LinkedHashMap<>();
									if (beans != null) {
										for (int i = 0; i < beans.length(); i++) {
											JSONObject obj = beans.getJSONObject(i);
											voiceLanguageMap.put(obj.getString("language"), obj.getString("enumString"));
										}
									}
									voiceLanguage
											.setAdapter(new CustomArrayAdapter(mContext, voiceLanguageMap));

									if (deviceInfo != null) {
										// The selection made further down in setupView may run
										// before this adapter exists, so it is made again once the
										// list is filled.
										voiceLanguage.setSelection(getIndex(voiceLanguage, deviceInfo.getVoiceLanguage()));
									}
								}
                            } else if(result instanceof String) {
                                Toast.makeText(mContext, "Get voice languages result : "+ result, Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }
                    }
                }
			}
		});
		voiceInfoTask.execute();


		if (deviceInfo != null) {

			// Boolean.valueOf gives true only for "true" in any case; null or any other text gives
			// false. The switch listener is registered later, so this initial setChecked does not
			// persist anything.
			enableDisplaySetting.setChecked(Boolean.valueOf(deviceInfo.getEnableDisplaySettings()));
			enableOrDisableControls(Boolean.valueOf(deviceInfo.getEnableDisplaySettings()));

			voiceLanguage.setSelection(getIndex(voiceLanguage, deviceInfo.getVoiceLanguage()));
			generated_code.setText(formatViewerCode(deviceInfo.getViewerCode()));
		    prefix.setText(deviceInfo.getPrefixPhrase());
		    suffix.setText(deviceInfo.getSuffixPhrase());
			// The sample joins the saved prefix and suffix around the number 101, e.g. "Example:
			// Now serving 101 please" for those two phrases.
			txtSample.setText(String.format("Example: %s 101 %s",
					deviceInfo.getPrefixPhrase(), deviceInfo.getSuffixPhrase()));
		    checkbox_chime.setChecked(Boolean.valueOf(deviceInfo.getIsChimeEnable()));
		    checkbox_allow_other_devices.setChecked(Boolean.valueOf(deviceInfo.getAllowOtherDevices()));

			if (StringUtils.isNotBlank(deviceInfo.getDisplayDeviceId())) {
				checkbox_allow_other_devices.setVisibility(View.GONE);
			}


		    checkbox_voicecall.setChecked(Boolean.valueOf(deviceInfo.getIsVoiceEnable()));
		    txt_announcement.setText(deviceInfo.getAnnouncement());

			colorSchemeRadioGroup.setSelected(colorName);

			viewerDesignRadioButton.setSelected(deviceInfo.getViewerDesign());
		}
        findViewById(R.id.btn_join_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    joinExistingDialog.joinExistingClicked();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
		findViewById(R.id.btn_generate_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// An existing code is replaced only after confirmation; when no code is shown,
					// one is generated directly.
					if (!generated_code.getText().toString().contains("*")) {
						createConfirmationDialog();
					} else {
						generateDisplayCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// With the masked code still shown after loading, a code is requested at once.
		if (generated_code.getText().toString().contains("*")) {
			generateDisplayCode();
		}

		TextView textView = findViewById(R.id.web_reminder);
		textView.setClickable(true);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// The three reminder strings are joined with spaces, and the second one is then made a
		// link that opens that same string as a URI.
		String text =
				res.getString(R.string.display_settings_browser_reminder_line1) + " " +
						res.getString(R.string.display_settings_browser_reminder_line2) + " " +
						res.getString(R.string.display_settings_browser_reminder_line3);

		textView.setText(text);
		ClickableSpan openWebPage = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						res.getString(R.string.display_settings_browser_reminder_line2)));
				startActivity(intent);
			}
		};
		makeLinks(textView, new String[]{
				res.getString(R.string.display_settings_browser_reminder_line2)
		}, new ClickableSpan[]{
				openWebPage
		});

		findViewById(R.id.saveDisplaySetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int selectedId = showNameRadioGroup.getCheckedRadioButtonId();
				showNameRadioButton = showNameRadioGroup.findViewById(selectedId);
				ChimeEnum chimeEnum = chimeRadioGroup.getCheckedRadioButtonTag();
				// This must run before the save task is built, so colorScheme holds the scheme
				// checked now.
				populateColorScheme();

				// Stays null when the language list has not loaded yet, and is then sent as null.
				String voiceLanguageEnumString = null;
				if(voiceLanguage.getAdapter() != null
						&& voiceLanguage.getAdapter() instanceof CustomArrayAdapter) {
					voiceLanguageEnumString = ((CustomArrayAdapter)voiceLanguage.getAdapter()).getValue(voiceLanguage.getSelectedItemPosition());
				}
				Log.i(TAG, "voiceLanguageEnumString : " + voiceLanguageEnumString);

				// The shown code text is sent as it is, so "******" is saved when no code has been
				// generated.
				MobileDeviceInfo senditems = MobileDeviceInfo.saveDisplaySettings(MobileUtil.getAndroidDeviceId(mContext),
								generated_code.getText().toString(),
								checkbox_voicecall.isChecked(),
								voiceLanguageEnumString,
					prefix.getText().toString(),
					suffix.getText().toString(),
					checkbox_chime.isChecked(),
								chimeEnum.name(),
					showNameRadioButton.getTag().toString(),
					txt_announcement.getText().toString(),
								checkbox_allow_other_devices.isChecked(),
								viewerDesignRadioButton.getSelected());

				mobileDeviceInfoTask = new MobileDeviceInfoTask(mContext,
						"SAVE_DISPLAY_SETTING",
						senditems,
						colorScheme,
						addDelimiterToServices(ServiceDao.getAllServicesWithoutNoShow()));
				mobileDeviceInfoTask.execute();

				// The toast and relaunch do not wait for the task's result.
				Toast.makeText(mContext, "Changes Saved", Toast.LENGTH_SHORT).show();
				// The screen restarts in a cleared task with the current tab passed as
				// CURRENT_TAB, so setupTab reopens the same panel with freshly loaded values.
				Intent refresh = new Intent(getApplicationContext(), TabbedDisplaySettingsActivity.class);
				refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

				TabLayout tabLayout = findViewById(R.id.tab_layout);
				refresh.putExtra("CURRENT_TAB", (TabEnum) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag());

				getApplicationContext().startActivity(refresh);
				finish();
			}
		});

		// Toggling enables or disables the controls and stores the flag at once, without needing
		// Save.
		enableDisplaySetting.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				enableOrDisableControls(isChecked);
				MobileDeviceInfo.toggleDisplaySettings(MobileUtil.getAndroidDeviceId(mContext), String.valueOf(isChecked));
			}
		});
	}

	/**
	 * With no color checked, the stored "theme" (default "color") is written back unchanged;
	 * otherwise the checked color's name replaces it. Either way colorScheme is derived from the
	 * name that was stored.
	 */
	public void populateColorScheme() {
		ColorEnum colorEnum = colorSchemeRadioGroup.getCheckedRadioButtonTag();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String value = settings.getString("theme","color");
		SharedPreferences.Editor editor = settings.edit();

		if(colorEnum == null) {
			editor.putString("theme", value);
			colorScheme = getColorSchemeNum(value);
			editor.apply();
		}else{
			editor.putString("theme", colorEnum.getColorName());
			colorScheme = getColorSchemeNum(colorEnum.getColorName());
			editor.apply();
		}
	}

	/**
	 * Sets links
	 * @param textView
	 * @param links
	 * @param clickableSpans
     */
	public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
		// Both arrays must have the same length, and each link must occur in the text; indexOf
		// gives -1 for a missing link, and setSpan then throws. Only the first occurrence of each
		// link gets a span.
		SpannableString spannableString = new SpannableString(textView.getText());
		for (int i = 0; i < links.length; i++) {
			ClickableSpan clickableSpan = clickableSpans[i];
			String link = links[i];

			int startIndexOfLink = textView.getText().toString().indexOf(link);
			spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableString, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Returns to the main screen when the activity is restarted
	 */
	@Override
	protected void onRestart() {
		// Whenever this stopped screen comes back, it is replaced by MainActivity in a cleared
		// task rather than being shown again.
		super.onRestart();
		Intent refresh = new Intent(getApplicationContext(), MainActivity.class);
		refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		getApplicationContext().startActivity(refresh);
		finish();
	}

	/**
	 * With a CustomArrayAdapter, the stored enum strings are compared and the loop does not break,
	 * so the last match wins. Otherwise each item's text is compared and the first match wins. No
	 * match, or a null myString, returns 0.
	 */
	private int getIndex(Spinner spinner, String myString)
	{
		int index = 0;

		for (int i=0;i<spinner.getCount();i++){
			if(spinner.getAdapter() != null
					&& spinner.getAdapter() instanceof CustomArrayAdapter) {
				if (((CustomArrayAdapter) spinner.getAdapter()).getValue(i).equalsIgnoreCase(myString)) {
					index = i;
				}
			}else{
				if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * The join button, the allow-other-devices option and the viewer design group are not changed
	 * here.
	 */
	public void enableOrDisableControls(boolean isEnable) {
		findViewById(R.id.btn_generate_code).setEnabled(isEnable);
		checkbox_voicecall.setEnabled(isEnable);
		voiceLanguage.setEnabled(isEnable);
		prefix.setEnabled(isEnable);
		suffix.setEnabled(isEnable);
		checkbox_chime.setEnabled(isEnable);
		chimeRadioGroup.setEnabled(isEnable);
		colorSchemeRadioGroup.setEnabled(isEnable);
		showNameRadioGroup.setEnabled(isEnable);
		txt_announcement.setEnabled(isEnable);
		findViewById(R.id.saveDisplaySetting).setEnabled(isEnable);
	}


	private void generateDisplayCode() {
        Log.i(TAG, "generateDisplayCode");
		// The activity is passed to the GENERATE_CODE task. A SAVE_DISPLAY_SETTING task then
		// follows with the current color scheme.
		mobileDeviceInfoTask = new MobileDeviceInfoTask(mContext,
				"GENERATE_CODE",
				this,
				addDelimiterToServices(ServiceDao.getAllServicesWithoutNoShow()));
		mobileDeviceInfoTask.execute();

		populateColorScheme();

        // This sends the row already stored for the device, not any unsaved edits on screen.
        MobileDeviceInfo senditems = MobileDeviceInfoDao.where("deviceId", MobileUtil.getAndroidDeviceId(mContext));

		mobileDeviceInfoTask = new MobileDeviceInfoTask(mContext,
				"SAVE_DISPLAY_SETTING",
				senditems,
				colorScheme,
				addDelimiterToServices(ServiceDao.getAllServicesWithoutNoShow()));
		mobileDeviceInfoTask.execute();

	}

    private  void createConfirmationDialog(){

        // Only the confirm and deny buttons get behaviour; confirming generates a new code and
        // then closes the dialog.
        View dialogLayout = View.inflate(mContext, R.layout.default_confirmation_dialog, null);

        confirmationDialog = new AlertDialog.Builder(mContext).create();
        // The title is removed before the dialog is shown, since window features must be requested
        // before then.
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setView(dialogLayout);

        TextView statuslabel = dialogLayout.findViewById(R.id.call_next_status_label);

        TextView nameLabel = dialogLayout.findViewById(R.id.call_next_name_label);

        Button confirmButton = dialogLayout.findViewById(R.id.default_confirm_button);

        Button denyButton = dialogLayout.findViewById(R.id.default_deny_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateDisplayCode();
                confirmationDialog.dismiss();
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
            }
        });

        confirmationDialog.show();
    }
}
