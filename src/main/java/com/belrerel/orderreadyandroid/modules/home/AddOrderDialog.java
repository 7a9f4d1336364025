/*
 * Shows a dialog with an on-screen numeric or letter keypad for typing an order label, and stores
 * that label as a new queue entry. addQueueClicked builds the dialog, binds its views, wires the
 * keys and buttons, and shows it. The add button checks the label against existing entries fetched
 * by service id and the FOR_SERVING and NOW_SERVING statuses, and rejects an empty label. It then
 * calls addQueue, which saves the entry, logs it, sends it with a QueueTask and closes the dialog.
 * Afterwards the fragment's list is refreshed, and depending on entry counts a viewer-connection
 * reminder or a review prompt may appear.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.enums.KeyboardLayout;
import com.belrerel.orderreadyandroid.enums.QueueEnum;
import com.belrerel.orderreadyandroid.enums.QueueLogType;
import com.belrerel.orderreadyandroid.util.InternetUtil;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.util.ReviewManagerUtil;
import com.belrerel.orderreadyandroid.util.ThemeUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.MobileDeviceInfoClient;
import com.belrerel.orderreadyandroid.ws.rest.client.QueueClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.QueueTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * One instance belongs to a ViewServiceFragment and can open the dialog many times. Each
 * addQueueClicked call replaces the dialog and its bound views.
 */
public class AddOrderDialog {

	private final static String TAG = "TAG-AddQueueDialog";
	private Context mContext;
	/**
	 * Replaced on every addQueueClicked call. addQueue dismisses whichever dialog is current.
	 */
	public AlertDialog addOrderDialog;
	public AlertDialog addQueueConfirmationDialog;
	private QueueClient queueClient;
	private MobileDeviceInfoClient mobileClient;
	/**
	 * These ids only decide which buttons get listeners. What a press does depends on the button's
	 * label text, not on its place in this array.
	 */
	public static final int[] NUMBER_BUTTON_IDS = new int[] {
		R.id.button_1,
		R.id.button_2,
		R.id.button_3,
		R.id.button_4,
		R.id.button_5,
		R.id.button_6,
		R.id.button_7,
		R.id.button_8,
		R.id.button_9,
		R.id.button_0,
		R.id.button_abc,
		R.id.button_del
	};
	public List<Button> numberButtons;
	/**
	 * Keys of the letter pad, handled like the numeric pad. The "123" label switches back and the
	 * "space" label appends a blank.
	 */
	public static final int[] LETTER_BUTTON_IDS = new int[] {
			R.id.bbutton_1,
			R.id.bbutton_2,
			R.id.bbutton_3,
			R.id.bbutton_4,
			R.id.bbutton_5,
			R.id.bbutton_6,
			R.id.bbutton_7,
			R.id.bbutton_8,
			R.id.bbutton_9,
			R.id.bbutton_0,
			R.id.button_a,
			R.id.button_b,
			R.id.button_c,
			R.id.button_d,
			R.id.button_e,
			R.id.button_f,
			R.id.button_g,
			R.id.button_h,
			R.id.button_i,
			R.id.button_j,
			R.id.button_k,
			R.id.button_l,
			R.id.button_m,
			R.id.button_n,
			R.id.button_o,
			R.id.button_p,
			R.id.button_q,
			R.id.button_r,
			R.id.button_s,
			R.id.button_t,
			R.id.button_u,
			R.id.button_v,
			R.id.button_w,
			R.id.button_x,
			R.id.button_y,
			R.id.button_z,
			R.id.button_space,
			R.id.button_123,
			R.id.button_del2

	};
	public List<Button> letterButtons;
	/**
	 * Passed by addQueue as the contact number of each new entry. It starts empty.
	 */
	volatile String phoneNumber = "";
	/**
	 * Shared by both keypads. It is true until the first key press after the dialog opens, and
	 * that press clears the starting text before acting.
	 */
	Boolean isFirstClick = true;

	/**
	 * Supplies the context, and its list is refreshed after each added order.
	 */
	private ViewServiceFragment fragment;

	@BindView(R.id.numbers_pad)
	LinearLayout numberpad;
	@BindView(R.id.letters_pad)
	LinearLayout letterpad;


  @BindView(R.id.orderNumberText)
	TextView orderNumberText;
  @BindView(R.id.addQueueAddButton)
  Button addQueueAddButton;
  @BindView(R.id.addQueueCancelButton)
  Button addQueueCancelButton;

	/**
	 * Only the context and the fragment are kept here. addQueue reads orderNumberText, which is
	 * set only by the bind in addQueueClicked, so it depends on that call having run.
	 */
	public AddOrderDialog(ViewServiceFragment fragment) {
		Log.d(TAG,"AddQueueDialog");
		this.mContext = fragment.getContext();
		this.addOrderDialog = new AlertDialog.Builder(mContext).create();
		this.addQueueConfirmationDialog = new AlertDialog.Builder(mContext).create();
		Log.d(TAG,"Fragment : "+this.fragment);
		this.fragment = fragment;
	}


	public void addQueueClicked(Service mService) {

		Log.d(TAG,"addQueueClicked");
		// A new view and dialog are made on each call, so typed text and the visible pad do not
		// carry over from an earlier opening.
		final View view = View.inflate(mContext, R.layout.dialog_add_order, null);
		this.isFirstClick = true;
    this.addOrderDialog = new AlertDialog.Builder(mContext).create();
		this.addOrderDialog.setView(view);
		TextView tv = new TextView(mContext);
		tv.setText("Add Order");
		tv.setTextColor(mContext.getResources().getColor(R.color.dialog_light));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(20);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundColor(mContext.getResources().getColor(ThemeUtil.getColorPrimaryResourceId(mContext)));
		tv.setPadding(0, 20, 0, 20);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		this.addOrderDialog.setCustomTitle(tv);

		// Must come before the listener setup and the keypad choice below, because both use the
		// bound fields.
		ButterKnife.bind(this, view);

		this.numberButtons = new ArrayList<Button>();
		for (int id : NUMBER_BUTTON_IDS) {
			final Button button = view.findViewById(id);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The first press clears the gray starting text and turns the text black.
					if(isFirstClick){
						isFirstClick = false;
						orderNumberText.setText("");
						orderNumberText.setTextColor(Color.BLACK);

					}
					String button_text = button.getText().toString();
					// One-character labels such as digits are appended. Longer labels are
					// commands, compared ignoring case.
					if(button_text.length() == 1){
						orderNumberText.setText(orderNumberText.getText().toString()+button_text);
					}else if(button_text.equalsIgnoreCase("abc")){
						numberpad.setVisibility(View.GONE);
						letterpad.setVisibility(View.VISIBLE);
					}else if(button_text.equalsIgnoreCase("del")){
						String text = orderNumberText.getText().toString();
						// Delete on empty text does nothing.
						if(text!=null && text.length()>0){
							text =  text.substring(0,text.length()-1);
							orderNumberText.setText(text);
						}
					}

				}
			});
			this.numberButtons.add(button);
		}
		this.letterButtons = new ArrayList<Button>();
		for (int id : LETTER_BUTTON_IDS) {
			final Button button = view.findViewById(id);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(isFirstClick){
						isFirstClick = false;
						orderNumberText.setText("");
						orderNumberText.setTextColor(Color.BLACK);
					}
					String button_text = button.getText().toString();
					// Single-character labels, letters or digits, are appended. "space" is longer
					// than one character, so it reaches its own branch below.
					if(button_text.length() == 1){
						orderNumberText.setText(orderNumberText.getText().toString()+button_text);
					}else if(button_text.equalsIgnoreCase("123")){
						letterpad.setVisibility(View.GONE);
						numberpad.setVisibility(View.VISIBLE);
					}else if(button_text.equalsIgnoreCase("del")){
						String text = orderNumberText.getText().toString();
						if(text!=null && text.length()>0){
							text =  text.substring(0,text.length()-1);
							orderNumberText.setText(text);
						}
					}else if(button_text.equalsIgnoreCase("space")){
						orderNumberText.setText(orderNumberText.getText().toString()+" ");
					}

				}
			});
			this.letterButtons.add(button);

		}


		final MobileDeviceInfo deviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));


		this.addQueueCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addOrderDialog.dismiss();
			}
		});

		this.addQueueAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The typed text is checked as it stands, before addQueue removes leading zeros,
				// so "007" and "7" count as different labels here.
				String customername = orderNumberText.getText().toString();
				// The column and condition arrays line up index by index: the service id, then the
				// two statuses. QueueDao.where combines them with the given operators.
				String[] column = new String[]{"service_id", "queue_status", "queue_status"};
				String[] condition = new String[]{String.valueOf(mService.getId()), "FOR_SERVING", "NOW_SERVING"};
				String[] operator = {"AND", "OR"};
				List<Queue> existingQueues =  new ArrayList<Queue>(Arrays.asList(QueueDao.where(column, condition, operator,deviceInfo)));

				boolean isDuplicate = false;
				for(int i = 0 ; i < existingQueues.size();i++){
					// The comparison ignores case, so "ab12" duplicates an existing "AB12".
					if(customername.equalsIgnoreCase(existingQueues.get(i).getCustomerName())){
						Toast.makeText(mContext, "Order Number is already existing", Toast.LENGTH_LONG).show();
						isDuplicate = true;
					}
				}
				if(!isDuplicate){
					// matches("") is true only for the empty string. Empty input shows a toast and
					// leaves the dialog open, while a lone space passes.
					if(customername.matches("")) {
						if(customername.matches("")){
							Toast.makeText(mContext, "Order Number is required", Toast.LENGTH_LONG).show();
						}
					}else {

						// addQueue saves the entry and closes the dialog. The list refresh and the
						// counts below run afterwards, so they include the new entry.
						addQueue(mService);

						fragment.updateList(fragment.rootView);

						Queue[] queuesToday = QueueDao.getAllQueueToday();
						Log.d(TAG,"queuesToday.length : "+queuesToday.length);
						// The reminder check runs only when today's count, including the new
						// entry, is 1, 2, 5 or 8.
						if(queuesToday.length==1 || queuesToday.length==2 || queuesToday.length==5 || queuesToday.length==8) {
							MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfoDao.where("deviceId",MobileUtil.getAndroidDeviceId(mContext));
							// Android allows no network call on the UI thread: the check runs on another
							// thread and its answer is handled on the UI thread.
							new Thread(() -> {
								JSONObject response = new MobileDeviceInfoClient().getActiveViewer(mobileDeviceInfo.getViewerCode());
								new Handler(Looper.getMainLooper()).post(() -> {
									Log.d(TAG,"response :" +response);
									// Stays false when success is false or when reading the
									// response throws, including on a null response. In those
									// cases the reminder is shown too.
									Boolean hasActive = false;
									try {
										if (response.getBoolean("success")) {
											hasActive = response.getJSONObject("bean").getBoolean("hasActive");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (!hasActive) {
										View alertView = View.inflate(mContext, R.layout.dialog_viewer_connection_reminder, null);
										final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
										alertDialog.setView(alertView);
										alertDialog.show();

										String viewerCode = mobileDeviceInfo.getViewerCode();
										// Without a viewer code, asterisks fill the second line of
										// the reminder.
										if(viewerCode==null){
											viewerCode = "******";
										}
										TextView line1 = alertView.findViewById(R.id.viewer_connection_reminder_line1);
										line1.setText(mContext.getString(R.string.viewer_connection_reminder_line1, customername));
										TextView line2 = alertView.findViewById(R.id.viewer_connection_reminder_line2);
										line2.setText(mContext.getString(R.string.viewer_connection_reminder_line2, viewerCode));
										View okayButton = alertView.findViewById(R.id.viewer_connection_okay_button);
										okayButton.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
											}
										});
									}
								});
							}).start();
						}

						Queue[] allQueues = QueueDao.getAllQueue();
						Log.d(TAG,"allQueues.length : "+allQueues.length);
						// Prompts for a review at each positive multiple of 50 total entries, for
						// example 50, 100 or 150.
						if(allQueues.length > 0 && allQueues.length % 50 == 0) {
							Log.d(TAG, "launchReviewManager");
							ReviewManagerUtil.launchReviewManager(fragment.getActivity());
						}

					}
				}
            }
        });

        final MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));
        // A NUMERIC layout opens on the numeric pad, and any other stored layout opens on letters.
        // The abc and 123 keys still switch between them.
        if(mobileDeviceInfo.getKeyboardLayout().equalsIgnoreCase(KeyboardLayout.NUMERIC.getName())){
            letterpad.setVisibility(View.GONE);
            numberpad.setVisibility(View.VISIBLE);
        }else{
            letterpad.setVisibility(View.VISIBLE);
            numberpad.setVisibility(View.GONE);
        }

		this.addOrderDialog.show();
		final Window window = this.addOrderDialog.getWindow();
		// Full width and 70% of the screen height, for example 0.7 × 2000 px = 1400 px.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (0.7 * mContext.getResources().getDisplayMetrics().heightPixels));
		// Posted so it runs after layout, when tv.getHeight() is known. The content gets the
		// window height minus the title and 60 px, e.g. 1400 − (80 + 60) = 1260.
		view.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = window.getAttributes().height - (tv.getHeight() + 60);
				view.setLayoutParams(params);
			}
		});
		// Gray marks the starting text until the first key press clears it.
		orderNumberText.setTextColor(Color.GRAY);

	}

    /**
     * Builds and stores one queue entry from the typed label and the service, then closes the
     * dialog. It runs only after the add button's duplicate and empty checks.
     */
    public void addQueue(Service mService) {
        Log.d(TAG, "addQueue");
        String customername = orderNumberText.getText().toString();
        String contactnumber = phoneNumber;
        String email = "Sample Email";
        String notes = "Sample Notes";
        long serviceId = mService.getId();
        // Each new entry starts with status FOR_SERVING.
        String queueStatus = QueueEnum.FOR_SERVING.toString();

        // Records whether the device had a working connection when the entry was created. The
        // value is stored with the entry.
        boolean isSentToWeb = InternetUtil.isInternetWorking(mContext);

        long queueId = generateQueueIdBasedOnDatetimeToday(new Date());
        Log.println(Log.ASSERT, "QUEUE ID", "" + queueId);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Zero means no automatic removal time. Only manual-queue mode sets one.
        long removeQueueAfter = 0;
        boolean manualqueue = sharedPref.getBoolean(mContext.getResources().getString(R.string.KEY_PREFERENCE_MANUAL_QUEUE), false);
        if (manualqueue) {
            // Only the first whitespace-separated word is parsed, so "5 minutes" gives now + 5 ×
            // 60 × 1000 = now + 300000 ms. A first word that is not an integer throws
            // NumberFormatException.
            String autoRemoveOrderAfter = sharedPref.getString(mContext.getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER), "1 minute");
            String[] words = autoRemoveOrderAfter.split("\\s+");
            int minutes = Integer.parseInt(words[0]);
            removeQueueAfter = System.currentTimeMillis() + (minutes * 60 * 1000);
        }

        // Only the length of this setting is used, as the minimum digit count for all-digit
        // labels.
        String numberFormat = sharedPref.getString(mContext.getResources().getString(R.string.KEY_PREFERENCE_ORDER_NUMBER_FORMAT), "1");


        if (customername.matches("[0-9]+")) {

            // Strips leading zeros but keeps the last digit: "007" becomes "7" and "000" becomes
            // "0".
            customername = customername.replaceFirst("^0+(?!$)", "");
            // Pads with leading zeros up to the format's length. There are as many passes as that
            // length and each adds at most one zero, so the length is always reached. With a
            // format of length 4, "7" becomes "0007", while "12345" is left unchanged.
            for (int ctr = 0; ctr < numberFormat.length(); ctr++) {
                if (customername.length() < numberFormat.length()) {
                    customername = "0" + customername;
                }
            }

        }


        // The entry is saved, then logged as NEW with the current time, then sent with the
        // ADD_QUEUE task.
        Queue lastestQueue = Queue.enqueue(customername, contactnumber, email, notes, serviceId,
                queueStatus, isSentToWeb, queueId, removeQueueAfter);
        Log.d("OJT AddQueueDialog",lastestQueue.toString());
        QueueLog.saveLog(QueueLogType.NEW, new DateTime().toString(), lastestQueue);
        new QueueTask(mContext, "ADD_QUEUE", lastestQueue, mService, "", "site", MobileUtil.getAndroidDeviceId(mContext)).execute();
        GlobalClass.isFromAddOrder=true;
        addOrderDialog.dismiss();
    }

	/**
	 * Formats the local time as the 14 digits yyyyMMddHHmmss, which fit in a long. Calls within
	 * the same second return the same value.
	 */
	private static long generateQueueIdBasedOnDatetimeToday(Date date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return Long.parseLong(dateFormat.format(date));
	}


}
