/*
 * Shows a settings window as a PopupWindow built from an inflated GridLayout, loads stored values
 * into its widgets, and writes edited values back on Apply. The constructor runs a fixed sequence:
 * it looks up the widgets, styles them, sets label text, fills the spinners, sets enabled and
 * visible states, loads stored values, attaches listeners and starts a version query. Later steps
 * read the widget fields that FindView fills, and LoadSetting selects spinner positions only after
 * the adapters exist, so that order must be kept. Most taps go through one shared touch listener
 * that treats a press-and-release without movement as a click and dispatches on which view was
 * touched. Dragging the main grid moves the popup. Apply maps spinner positions to stored codes,
 * saves through AppSetting, and then offers a restart.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavo.update.UpdateChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import nss.model.AppSetting;
import nss.model.NSSService;
import nss.translator.PMPlayer.PMPlayerAndroid;

import tw.taldavik.cert.ObfuscatedPreferences;

/**
 * A plain object, not an Activity subclass. It owns the inflated root grid and the PopupWindow
 * that displays it, and keeps one field per widget so the event handlers can reach them.
 */
public class SettingActivity {
	private Activity m_WorkingActivity = null;
	private Context m_WorkingContext = null;
	public static final String TAG = "SettingActivity";
	/**
	 * The fill is white with alpha 0, so it is fully transparent. The debug outlines drawn by
	 * addBorderToUI therefore show only their coloured strokes over the existing layout.
	 */
	private int backColor = Color.argb(0x00, 0xFF, 0xFF, 0xFF);
	private boolean isClick = false;
	/**
	 * Static, so it is shared by every instance. It is read only inside the constructor through
	 * addBorderToUI, so changing it affects only windows built afterwards.
	 */
	private static boolean Debug_setting_layout = false;
	/**
	 * These three fields are static and shared across instances. LoadSetting shows SSID and PWD
	 * only when AP_Status is true, and ApplyBtn_Click writes all three into the settings as they
	 * stand, not the text box contents.
	 */
	private static String SSID;
	private static String PWD;
	private static boolean AP_Status = false;
	
	/**
	 * Set by the constructor and added to log lines so that entries from different windows can be
	 * told apart.
	 */
	private int m_WorkingActivityIndex = 0;

	private int window_width = 0;
	private int window_height = 0;

	/**
	 * One instance is shared by the close icon, the buttons and the text boxes. It decides from
	 * down, move and up events whether a gesture was a tap and then routes it by view identity.
	 * Its coordinates come from getX and getY, so they are relative to the touched view.
	 */
	public class WindowOnTouchListener implements View.OnTouchListener {
		private static final String TAG = "SettingActivity";

		float downY = 0;
		float downX = 0;
		Boolean isClick = false;
		float moveX = 0;
		float moveY = 0;

		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			Log.i(TAG, "WindowOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onTouch is called");

			// getAction is compared without masking, so secondary-pointer events match no case and
			// fall through to return true.
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// A press starts as a possible click. Only a move past the threshold below, or
					// a new press, changes this flag.
					isClick = true;

					break;
				case MotionEvent.ACTION_MOVE:

					moveX = ev.getX();
					moveY = ev.getY();
					// Example: a press at x=10 followed by a move to x=13 gives an offset of 3,
					// which is more than 2, so the click is cancelled. A move to x=12 gives 2 and
					// keeps it. The cast truncates, so 2.9 counts as 2.
					int offsetX = (int) (moveX - downX);
					int offsetY = (int) (moveY - downY);
					// Movement beyond a small threshold, in any direction, cancels the click
					if (Math.abs(offsetX) > 2 || Math.abs(offsetY) > 2) {
						isClick = false;
					}

					break;
				case MotionEvent.ACTION_UP:
					// On release after a tap, the touched view is matched by reference. Disabled
					// buttons are ignored, so setEnabled(false) fully blocks a handler even though
					// these views get raw touch events.
					if (isClick == true) {
						if (view == iv_WindowClose) {
							if (iv_WindowClose.isEnabled() == true) {
								WindowClose_Click();
							}
						} else if (view == bt_Version) {
							if (bt_Version.isEnabled() == true) {
								CheckUpdateBtn_Click();
							}
						} else if (view == bt_SerialNumber) {
							if (bt_SerialNumber.isEnabled() == true) {
								TransferBtn_Click();
							}
						} else if (view == bt_SoftAPEnable) {
							if (bt_SoftAPEnable.isEnabled() == true) {
								EnableSoftAPBtn_Click();
							}
						} else if (view == bt_LogOutput) {
							if (bt_LogOutput.isEnabled() == true) {
								LogBtn_Click();
							}
						} else if (view == bt_Apply) {
							if (bt_Apply.isEnabled() == true) {
								ApplyBtn_Click();
							}
						}
						else if(view == et_SSIDTextBox){
							// Requesting focus triggers the SSID focus listener in
							// addEventHandler, which raises the soft keyboard when the box is
							// enabled.
							et_SSIDTextBox.requestFocus();
						}
						else if(view == et_LoginCodeTextBox){
							// Clearing focus first makes the box gain focus anew. Its focus
							// listener then runs again with hasFocus true and shows the keyboard,
							// even if the box already held focus.
							et_LoginCodeTextBox.clearFocus();
							et_LoginCodeTextBox.requestFocus();
						}
						else if(view == et_ConnectingNameTextBox){
							et_ConnectingNameTextBox.clearFocus();
							et_ConnectingNameTextBox.requestFocus();
						}
						else if(view == et_ServerNameTextBox){
							et_ServerNameTextBox.clearFocus();
							et_ServerNameTextBox.requestFocus();
						}
						else if(view == bt_pairing){
							if(bt_pairing.isEnabled() == true){
								PairingBtn_Click();
							}
						}
						// Returning false on a recognised tap passes this ACTION_UP on to the
						// view's own onTouchEvent. Every other event is consumed here, so the
						// views' normal click listeners are never the route for these taps.
						return false;
					}

					break;
			}

			return true;
		}

	}
	
	/**
	 * Resolves a resource id by name, type and package through Resources.getIdentifier, which
	 * returns 0 when nothing matches. ResetLanguage uses it with the context's own package; every
	 * other lookup in this class goes through nssApplication.getResId.
	 */
	public int getResId(String name,String defType,String defPackage){
		int resourceID = m_WorkingContext.getResources().getIdentifier(name, defType, defPackage);
		return resourceID;
	}

	public SettingActivity(Context context, View parent ,int WorkingIndex) {

		 Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - SettingActivity is called");
		m_WorkingActivityIndex = WorkingIndex;
		m_WorkingContext = context;
		mParent = parent;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the root's XML layout parameters are not
		// applied. The popup's size comes only from mLayoutParams when show() first creates the
		// window.
		mRootLayout = (GridLayout) mInflater.inflate(nssApplication.getResId("activity_setting","layout"), null);

		// Defaults to wrap-content on both axes. setLayoutParams can override this, but only
		// before the first show().
		mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Kept in a field so the focus listeners can raise the keyboard for the server name, login
		// code and connecting name boxes.
		inputMethodManager = (InputMethodManager) m_WorkingContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The steps run in this order on purpose. FindView must come before any step that reads a
		// widget field. LoadSwitchComboBox must come before InitLayout, which reads the login code
		// spinner position, and before LoadSetting, which selects stored positions. Listeners are
		// attached only after the widgets hold their loaded values.
		addBorderToUI();
		FindView();
		ResetColor();		
		ResetLanguage();	
		LoadSwitchComboBox();
		InitLayout();
		LoadSetting();		
		addEventHandler();	
		// Starts an asynchronous version query. Its callbacks later relabel bt_Version and may
		// change its enabled state, overriding what setUIEnable set.
		CheckUpdate();
	}

	/**
	 * Runs only when the static debug flag is set. It outlines each panel and sub-grid with a
	 * 5-pixel stroke in a contrasting colour so cell boundaries can be seen. Each id must exist in
	 * the layout, because findViewById returns null otherwise and customView would then throw on
	 * setBackgroundDrawable.
	 */
	private void addBorderToUI() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - addBorderToUI is called");
		if (Debug_setting_layout == true) {
			GridLayout firstGrid = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("firstGrid", "id"));
			customView(firstGrid, backColor, 0xFF00FF00, 5, 0);

			ImageView view = (ImageView) mRootLayout.findViewById(nssApplication.getResId("WindowClose", "id"));

			GridLayout secondGrid = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("secondGrid", "id"));
			customView(secondGrid, backColor, 0xFF00FF00, 5, 0);

			// server name
			{
				// Every section below follows the same pattern. The outer panel usually gets red
				// or black, and its child grids alternate black, white, yellow or green, so that
				// neighbouring cells differ.
				GridLayout empty_1__panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("empty_1__panel", "id"));
				customView(empty_1__panel, backColor, 0xFFFF0000, 5, 0);

				GridLayout server_name_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("server_name_panel", "id"));
				customView(server_name_panel, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_server_name = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_server_name", "id"));
				customView(ggrid_server_name, backColor, 0xFFFFFF00, 5, 0);

				GridLayout ggrid_server_name_text_box = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_server_name_text_box", "id"));
				customView(ggrid_server_name_text_box, backColor, 0xFF00FF00, 5, 0);

				GridLayout ggrid_server_name_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_server_name_empty", "id"));
				customView(ggrid_server_name_empty, backColor, 0xFFFFFFFF, 5, 0);
			}

			// login code
			{
				GridLayout logincode_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("logincode_panel", "id"));
				customView(logincode_panel, backColor, 0xFFFF0000, 5, 0);

				GridLayout ggrid_login_code = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_login_code", "id"));
				customView(ggrid_login_code, backColor, 0xFF000000, 5, 0);
				
				GridLayout ggrid_login_code_text_box = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_login_code_text_box", "id"));
				customView(ggrid_login_code_text_box, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_login_code_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_login_code_empty", "id"));
				customView(ggrid_login_code_empty, backColor, 0xFF000000, 5, 0);
			}

			// login code switch
			{
				GridLayout logincode_switch_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("logincode_switch_panel", "id"));
				customView(logincode_switch_panel, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_logincode_switch = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_logincode_switch", "id"));
				customView(ggrid_logincode_switch, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_logincode_switch_combox = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_logincode_switch_combox", "id"));
				customView(ggrid_logincode_switch_combox, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_logincode_switch_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_logincode_switch_empty", "id"));
				customView(ggrid_logincode_switch_empty, backColor, 0xFF000000, 5, 0);
			}

			// basic mode overwrite
			{
				GridLayout basic_mode_overwrite_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("basic_mode_overwrite_panel", "id"));
				customView(basic_mode_overwrite_panel, backColor, 0xFFFF0000, 5, 0);

				GridLayout ggrid_basic_mode_overwrite = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_basic_mode_overwrite", "id"));
				customView(ggrid_basic_mode_overwrite, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_basic_mode_overwrite_combobox = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_basic_mode_overwrite_combobox", "id"));
				customView(ggrid_basic_mode_overwrite_combobox, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_basic_mode_overwrite_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_basic_mode_overwrite_empty", "id"));
				customView(ggrid_basic_mode_overwrite_empty, backColor, 0xFFFFFFFF, 5, 0);
			}

			// attendee preview
			{
				GridLayout attendee_preview_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("attendee_preview_panel", "id"));
				customView(attendee_preview_panel, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_attendee_preview = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_attendee_preview", "id"));
				customView(ggrid_attendee_preview, backColor, 0xFF000000, 5, 0);
				
				GridLayout ggrid_attendee_preview_combobox = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_attendee_preview_combobox", "id"));
				customView(ggrid_attendee_preview_combobox, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_attendee_preview_panel_label = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_attendee_preview_panel_label", "id"));
				customView(ggrid_attendee_preview_panel_label, backColor, 0xFF000000, 5, 0);
			}

			// log output
			{
				GridLayout log_output_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("log_output_panel", "id"));
				customView(log_output_panel, backColor, 0xFFFF0000, 5, 0);

				GridLayout ggrid_log_output = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_log_output", "id"));
				customView(ggrid_log_output, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_log_output_btn = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_log_output_btn", "id"));
				customView(ggrid_log_output_btn, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_log_output_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_log_output_empty", "id"));
				customView(ggrid_log_output_empty, backColor, 0xFF000000, 5, 0);
			}

			// Application Update (PM Player)
			{
				// Version
				{
					GridLayout version_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("version_panel", "id"));
					customView(version_panel, backColor, 0xFF000000, 5, 0);

					GridLayout ggrid_version = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_version", "id"));
					customView(ggrid_version, backColor, 0xFF000000, 5, 0);

					GridLayout ggrid_version_text_box = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_version_text_box", "id"));
					customView(ggrid_version_text_box, backColor, 0xFFFFFFFF, 5, 0);

					GridLayout ggrid_version_btn = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_version_btn", "id"));
					customView(ggrid_version_btn, backColor, 0xFFFFFFFF, 5, 0);
				}
			}

			// serial number
			{
				GridLayout serial_number_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("serial_number_panel", "id"));
				customView(serial_number_panel, backColor, 0xFFFF0000, 5, 0);

				GridLayout ggrid_serial_number = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_serial_number", "id"));
				customView(ggrid_serial_number, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_serial_number_text_box = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_serial_number_text_box", "id"));
				customView(ggrid_serial_number_text_box, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_serial_number_btn = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_serial_number_btn", "id"));
				customView(ggrid_serial_number_btn, backColor, 0xFFFFFFFF, 5, 0);
			}

			// expire
			{
				GridLayout expire_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("expire_panel", "id"));
				customView(expire_panel, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_expire = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_expire", "id"));
				customView(ggrid_expire, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_expire_text_box = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_expire_text_box", "id"));
				customView(ggrid_expire_text_box, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_expire_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_expire_empty", "id"));
				customView(ggrid_expire_empty, backColor, 0xFF000000, 5, 0);
			}

			// soft ap
			{
				GridLayout soft_ap_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("soft_ap_panel", "id"));
				customView(soft_ap_panel, backColor, 0xFFFF0000, 5, 0);

				GridLayout ggrid_soft_ap = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_soft_ap", "id"));
				customView(ggrid_soft_ap, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_soft_ap_ssid_pwd = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_soft_ap_ssid_pwd", "id"));
				customView(ggrid_soft_ap_ssid_pwd, backColor, 0xFF000000, 5, 0);
				

				GridLayout ggrid_soft_ap_btn = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_soft_ap_btn", "id"));
				customView(ggrid_soft_ap_btn, backColor, 0xFFFFFFFF, 5, 0);
			}

			// apply
			{
				GridLayout apply_panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("apply_panel", "id"));
				customView(apply_panel, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_apply_empty = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_apply_empty", "id"));
				customView(ggrid_apply_empty, backColor, 0xFF000000, 5, 0);

				GridLayout ggrid_apply_empty2 = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_apply_empty2", "id"));
				customView(ggrid_apply_empty2, backColor, 0xFFFFFFFF, 5, 0);

				GridLayout ggrid_apply_btn = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("ggrid_apply_btn", "id"));
				customView(ggrid_apply_btn, backColor, 0xFF000000, 5, 0);
			}

			// empty_2_panel
			{
				GridLayout empty_2__panel = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("empty_2_panel", "id"));
				customView(empty_2__panel, backColor, 0xFFFF0000, 5, 0);
			}
		}
	}
	
	private GridLayout mRootLayout;
	private PopupWindow mPopupWindow;
	private ViewGroup.LayoutParams mLayoutParams;
	private View mParent;



	/**
	 * Builds a rectangle GradientDrawable and sets it as the view's background, replacing whatever
	 * background the layout gave it. setCornerRadii takes eight values, an x and a y radius for
	 * each corner, so one cornerSize rounds all corners equally. Example: ResetColor passes 2 and
	 * 10, giving a 2-pixel stroke and 10-pixel corners.
	 */
	private void customView(View v, int backgroundColor, int borderColor, int borderSize, int cornerSize) {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - customView is called");
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[]{cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize});
		shape.setColor(backgroundColor);
		shape.setStroke(borderSize, borderColor);
		v.setBackgroundDrawable(shape);
	}

	/**
	 * All widget fields are null until FindView runs. Any method that touches them must run after
	 * it in the constructor.
	 */
	private GridLayout grid_Main = null;
	private GridLayout grid_first = null;
	private GridLayout grid_Second = null;
	private GridLayout sub_grid_Second = null;
	private ImageView iv_WindowClose = null;

	private TextView tv_ServerName = null;
	private EditText et_ServerNameTextBox = null;
	private Button bt_pairing = null;

	private TextView tv_LoginCode = null;
	private EditText et_LoginCodeTextBox = null;

	private TextView tv_ConnectingName = null;
	private EditText et_ConnectingNameTextBox = null;
	private CheckBox cb_ConnectingName = null;

	private TextView tv_LoginCodeSwitch = null;
	private Spinner spi_LoginCodeSwitch = null;

	private TextView tv_NetworkPrioritySwitch = null;
	private Spinner spi_NetworkPrioritySwitch = null;

	private TextView tv_BasicModeOverwrite = null;
	private Spinner spi_BasicModeOverwrite = null;

	private TextView tv_AttendeePreview = null;
	private Spinner spi_AttendeePreview = null;
	private TextView tv_AttendeePreview_unit = null;

	private TextView tv_LogOutput = null;
	private Button bt_LogOutput = null;

	private ProgressBar pb_DownloadBar = null;
	private TextView pb_Tv_DownloadBar = null;
	private TextView tv_Version = null;
	private TextView tv_VersionTextBox = null;
	private Button bt_Version = null;

	private TextView tv_SerialNumber = null;
	private TextView tv_SerialNumberTextBox = null;
	private Button bt_SerialNumber = null;

	private TextView tv_ExpireOn = null;
	private TextView tv_ExpireOnTextBox = null;

	private TextView tv_SoftAP = null;
	private TextView tv_SSID = null;
	private EditText et_SSIDTextBox = null;
	private TextView tv_PWD = null;
	private TextView tv_PWDTextBox = null;
	private Button bt_SoftAPEnable = null;
	
	private Button bt_Apply = null;

	/**
	 * Looks up each widget by resource name inside the inflated root. A missing id leaves its
	 * field null, and the first later call on that widget would throw.
	 */
	private void FindView() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - FindView is called");
		grid_Main = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("setting_window", "id"));
		grid_first = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("firstGrid", "id"));
		grid_Second = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("secondGrid", "id"));
		sub_grid_Second = (GridLayout) mRootLayout.findViewById(nssApplication.getResId("secondSubGrid", "id"));

		iv_WindowClose = (ImageView) mRootLayout.findViewById(nssApplication.getResId("WindowClose", "id"));

		tv_ServerName = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_server_name", "id"));
		et_ServerNameTextBox = (EditText) mRootLayout.findViewById(nssApplication.getResId("et_server_name_text_box", "id"));
		bt_pairing = (Button) mRootLayout.findViewById(nssApplication.getResId("bt_pairing_btn", "id"));

		tv_LoginCode = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_login_code", "id"));
		et_LoginCodeTextBox = (EditText) mRootLayout.findViewById(nssApplication.getResId("tv_login_code_text_box", "id"));

		// Limits login code input to 4 characters. ApplyBtn_Click requires exactly 4 in manual
		// mode, so this filter makes longer codes impossible and shorter ones are rejected there.
		setTextViewMaxLength(et_LoginCodeTextBox, 4);

		tv_ConnectingName = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_connecting_name", "id"));
		et_ConnectingNameTextBox = (EditText) mRootLayout.findViewById(nssApplication.getResId("tv_connecting_name_text_box", "id"));
		cb_ConnectingName = (CheckBox) mRootLayout.findViewById(nssApplication.getResId("cb_connecting_name", "id"));

		tv_LoginCodeSwitch = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_login_code_switch", "id"));
		spi_LoginCodeSwitch = (Spinner) mRootLayout.findViewById(nssApplication.getResId("spi_login_code_switch_combobox", "id"));

		tv_NetworkPrioritySwitch = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_network_priority_switch", "id"));
		spi_NetworkPrioritySwitch = (Spinner) mRootLayout.findViewById(nssApplication.getResId("spi_network_priority_switch_combobox", "id"));

		tv_BasicModeOverwrite = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_basic_mode_override", "id"));
		spi_BasicModeOverwrite = (Spinner) mRootLayout.findViewById(nssApplication.getResId("spi_basic_mode_override_combobox", "id"));
		tv_AttendeePreview = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_attendee_preview", "id"));
		spi_AttendeePreview = (Spinner) mRootLayout.findViewById(nssApplication.getResId("spi_attendee_preview_combobox", "id"));
		tv_AttendeePreview_unit = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_attendee_preview_uint", "id"));

		tv_LogOutput = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_log_output", "id"));
		bt_LogOutput = (Button) mRootLayout.findViewById(nssApplication.getResId("bt_log_output_log_btn", "id"));

		pb_DownloadBar = (ProgressBar) mRootLayout.findViewById(nssApplication.getResId("download_bar", "id"));
		pb_Tv_DownloadBar = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_update_download", "id"));

		tv_Version = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_version", "id"));
		tv_VersionTextBox = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_version_text_box", "id"));
		bt_Version = (Button) mRootLayout.findViewById(nssApplication.getResId("bt_version_check_update_btn", "id"));
		// Fills the version box at lookup time. getVersionNumber returns an empty string if the
		// package lookup fails, which leaves the box blank.
		tv_VersionTextBox.setText(getVersionNumber());

		tv_SerialNumber = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_serial_number", "id"));
		tv_SerialNumberTextBox = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_serial_number_key_box", "id"));
		bt_SerialNumber = (Button) mRootLayout.findViewById(nssApplication.getResId("bt_serial_number_transfer_btn", "id"));

		tv_ExpireOn = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_expire", "id"));
		tv_ExpireOnTextBox = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_expire_on_text_box", "id"));

		tv_SoftAP = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_soft_ap", "id"));
		tv_SSID = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_ssid", "id"));
		et_SSIDTextBox = (EditText) mRootLayout.findViewById(nssApplication.getResId("tv_ssid_text_box", "id"));
		tv_PWD = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_pwd", "id"));
		tv_PWDTextBox = (TextView) mRootLayout.findViewById(nssApplication.getResId("tv_pwd_box", "id"));
		bt_SoftAPEnable = (Button) mRootLayout.findViewById(nssApplication.getResId("bt_soft_ap_enable_btn", "id"));
		
		bt_Apply = (Button) mRootLayout.findViewById(nssApplication.getResId("bt_apply_btn", "id"));
	}

	/**
	 * Replaces any filters already on the view with a single LengthFilter. Example: with max 4, a
	 * fifth typed or pasted character is dropped rather than refused with a message.
	 */
	private void setTextViewMaxLength(TextView tv, int max) {
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(max);
		tv.setFilters(fArray);
	}

	/**
	 * The main grid gets a dark fill at alpha 0xA8, about 66 percent opaque, with a 2-pixel white
	 * border and 10-pixel corners. The inner sub-grid gets a lighter translucent fill with a
	 * zero-width transparent stroke, so only its rounded fill shows.
	 */
	private void ResetColor() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - ResetColor is called");
		customView(grid_Main, Color.argb(0xA8, 0x0B, 0x09, 0x13), 0xFFFFFFFF, 2, 10);
		customView(sub_grid_Second, Color.argb(0xAD, 0x4E, 0x4D, 0x50), Color.argb(0x00, 0xFF, 0xFF, 0xFF), 0, 10);
	}
	
	/**
	 * When true, show() queues showAtLocation on the root layout's message queue instead of
	 * calling it immediately. The popup then appears only once the queued message runs.
	 */
	public void setRunOnCreate(boolean bOnCreate){
		bRunOnCreate = bOnCreate;
	}
	
	private boolean bRunOnCreate;
	
	public void setMessage(String message){
		
	}
	
	public void setPositiveButton(String text, View.OnClickListener listener){
		
	}
	public void setNegativeButton(String text, View.OnClickListener listener){
		
	}
	
	/**
	 * Sets only the size used when show() first builds the PopupWindow. After that the window
	 * already exists, and later changes here do not resize it.
	 */
	public void setLayoutParams(int width, int height){
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - setLayoutParams is called");
		mLayoutParams.width = width;
    	mLayoutParams.height = height;
	}
	
	/**
	 * Creates the PopupWindow once and reuses it on later calls, including after dismiss().
	 * Focusable windows can route key input to the EditTexts. ADJUST_PAN pans the window rather
	 * than resizing it when the keyboard opens.
	 */
	public void show(){
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - show is called");
		if(mPopupWindow == null){	
    		mPopupWindow = new PopupWindow(mRootLayout, 
        			mLayoutParams.width,
        			mLayoutParams.height,
        			true); 
    		mPopupWindow.setFocusable(true); // Adjust the PopupWindow focusable
    		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	}
    	
    	if(bRunOnCreate){
    		mRootLayout.post(new Runnable(){
				@Override
				public void run() {
					// With Gravity.CENTER the offsets are measured from the centre of the parent,
					// so the window appears 17 pixels right of and below centre.
					mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);	
				}
			});
    	}
    	else{
    		mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);	
    	}
	}
	
	public String getKey() {
		return "";
	}
	
	/**
	 * Does nothing if show() never ran. The PopupWindow is kept, so a later show() on this
	 * instance displays the same window again.
	 */
	public void dismiss() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - dismiss is called");
		if(mPopupWindow != null){
			mPopupWindow.dismiss();			
		}
    }

	/**
	 * Sets fixed English labels, except the attendee preview label, which comes from a string
	 * resource. It also fills the server name and login code. LoadSetting later overwrites both,
	 * so these values only appear if loading fails partway.
	 */
	private void ResetLanguage() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - ResetLanguage is called");
		tv_ServerName.setText("Software Server Name");
		et_ServerNameTextBox.setText(PMPlayerAndroid.getDeviceRepresentName());
		bt_pairing.setText("WiFi HDMI Tx Pairing");

		tv_LoginCode.setText("Login Code");
		et_LoginCodeTextBox.setText(NSSService.GetDefaultNSSService().GetLoginCode());

		tv_ConnectingName.setText("Connect To");
		cb_ConnectingName.setText("Auto");

		tv_LoginCodeSwitch.setText("Login Code Switch");
		tv_NetworkPrioritySwitch.setText("Network Priority");

		tv_BasicModeOverwrite.setText("Basic Mode Overwrite");
		// Looks up the string by name in the context's own package through getResId, then loads it
		// through the context's resources.
		tv_AttendeePreview.setText(m_WorkingContext.getResources().getString(getResId("setting_preview", "string", m_WorkingContext.getPackageName())));
		tv_AttendeePreview_unit.setText("(Sec.)");

		tv_LogOutput.setText("Log Output");
		bt_LogOutput.setText("Send To Desktop");

		tv_Version.setText("Version");
		bt_Version.setText("Checking Update");

		tv_SerialNumber.setText("Serial Number");
		bt_SerialNumber.setText("Revoke Authorization");

		tv_ExpireOn.setText("Expiration Date");
		tv_SoftAP.setText("Soft AP");
		tv_SSID.setText("SSID");
		tv_PWD.setText("PWD");
		bt_SoftAPEnable.setText("Enable");
		bt_Apply.setText("Apply");
	}

	private void addEventHandler() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - addEventHandler is called");
		// Drag handler for the whole window. It uses raw screen coordinates, because the popup
		// moves under the finger and view-relative coordinates would shift during the drag.
		grid_Main.setOnTouchListener(new View.OnTouchListener() {
			private float downY = 0;
			private float downX = 0;
			private Boolean isMoved = false;
			private float moveX = 0;
			private float moveY = 0;
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - mPopupWindow - onTouch is called");
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - mPopupWindow - ACTION_DOWN is called");

						downX = ev.getRawX();
						downY = ev.getRawY();
						// The name is inverted. The flag is true after a press and cleared by any
						// move, so at ACTION_UP it is true only for a press that did not move.
						isMoved = true;

						break;
					case MotionEvent.ACTION_MOVE:
						Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - mPopupWindow - ACTION_MOVE is called");
						isMoved = false;
						moveX = ev.getRawX();
						moveY = ev.getRawY();
						// Each move positions the popup at an offset from where this press began,
						// not from its current position. Example: a press at raw (500,300) dragged
						// to (560,280) calls update(60,-20,...). Width and height of -1 keep the
						// current size, and force applies the update even if nothing changed.
						int offsetX = (int) (moveX - downX);
						int offsetY = (int) (moveY - downY);

						mPopupWindow .update(offsetX, offsetY, -1, -1,true);
						break;
					case MotionEvent.ACTION_UP:
						Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - mPopupWindow - ACTION_UP is called");

						if (isMoved == true) {
							// A press without movement returns false, which leaves that release to
							// the grid's own onTouchEvent. All other events are consumed here.
							return false;
						}

						break;
				}

				return true;
			}
		});

		// One listener instance serves every tappable view. Its down and move state is overwritten
		// by each new press, which is enough because only one of these views is being pressed at a
		// time.
		WindowOnTouchListener listener = new WindowOnTouchListener();
		iv_WindowClose.setOnTouchListener(listener);

		// Spinner position 1 is the only mode that allows typing a login code. Positions 0 and 2
		// disable the box and clear it. ApplyBtn_Click and LoadSetting use the same 0 to 2 mapping
		// for codeSwitch.
		spi_LoginCodeSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					et_LoginCodeTextBox.setEnabled(false);
					et_LoginCodeTextBox.setText("");
				} else if (position == 1) {
					et_LoginCodeTextBox.setEnabled(true);
				} else if (position == 2) {
					et_LoginCodeTextBox.setEnabled(false);
					et_LoginCodeTextBox.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		spi_NetworkPrioritySwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Each time the login code box gains focus, whether from a tap routed by the shared
		// listener or from code, the keyboard is requested with no flags.
		et_LoginCodeTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - et_LoginCodeTextBox - onFocusChange is called - hasFocus = " + hasFocus);
				if(hasFocus == true){
					inputMethodManager.showSoftInput(et_LoginCodeTextBox, 0);
				}
			}
		});

		et_ServerNameTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - et_ServerNameTextBox - onFocusChange is called - hasFocus = " + hasFocus);
				if(hasFocus == true){
					// Places the cursor after the existing name, so typing appends instead of
					// inserting at the start.
					et_ServerNameTextBox.setSelection(et_ServerNameTextBox.getText().length());
					inputMethodManager.showSoftInput(et_ServerNameTextBox, 0);
				}
			}
		});

		et_ConnectingNameTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - et_ConnectingNameTextBox - onFocusChange is called - hasFocus = " + hasFocus );
				if(hasFocus == true) {
					inputMethodManager.showSoftInput(et_ConnectingNameTextBox, 0);
				}
			}
		});

		// The Auto checkbox switches between automatic and manual connecting-name entry. When
		// checked, the box is disabled, but its text is kept and ApplyBtn_Click still saves it
		// along with the switch value.
		cb_ConnectingName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_ConnectingNameTextBox.setEnabled(false);
				} else {
					et_ConnectingNameTextBox.setEnabled(true);
				}
			}});

		spi_BasicModeOverwrite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		spi_AttendeePreview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		bt_Version.setOnTouchListener(listener);
		bt_SerialNumber.setOnTouchListener(listener);
		bt_LogOutput.setOnTouchListener(listener);
		bt_SoftAPEnable.setOnTouchListener(listener);
		et_SSIDTextBox.setOnTouchListener(listener);
		// Acts only when the box is enabled and focusable. setUIEnable leaves it disabled, so this
		// branch runs only after the box is enabled again.
		et_SSIDTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus ==true && et_SSIDTextBox.isEnabled() == true && et_SSIDTextBox.isFocusable() == true){
					// The keyboard calls are posted so they run after the current focus change has
					// finished. On the first run only, gated by m_Launched, a second toggle is
					// scheduled on a Timer thread with zero delay, and then the flag is cleared so
					// this happens once per instance.
					et_SSIDTextBox.post(new Runnable(){
						@Override
						public void run(){
							InputMethodManager imm = (InputMethodManager)m_WorkingContext.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
							imm.showSoftInput(et_SSIDTextBox, InputMethodManager.SHOW_IMPLICIT);
							if(m_Launched == true){
								final Timer timer = new Timer();
								timer.schedule(new TimerTask(){
									@Override
									public void run(){
										InputMethodManager imm = (InputMethodManager)m_WorkingContext.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
									}
								}, 0);
								m_Launched = false;
							}
						}
					});
				}
			}
		});
		// Asks for focus on the SSID box during setup. If focus is granted, the listener above
		// runs at once with hasFocus true.
		et_SSIDTextBox.requestFocus();

		et_LoginCodeTextBox.setOnTouchListener(listener);
		et_ConnectingNameTextBox.setOnTouchListener(listener);
		et_ServerNameTextBox.setOnTouchListener(listener);
		bt_pairing.setOnTouchListener(listener);
		bt_Apply.setOnTouchListener(listener);
	}

	/**
	 * Closes the popup and clears OverlayDummyWindow's static settingWindow field, dropping that
	 * reference.
	 */
	private void WindowClose_Click() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - WindowClose_Click is called");
		dismiss();
		OverlayDummyWindow.settingWindow = null;
	}

	private void LogBtn_Click() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - LogBtn_Click is called");
	}

	/**
	 * Shows the progress bar and its label, then starts the download through UpdateChecker. Only
	 * onProgress acts. It posts each update to the progress bar, so the widget calls run on the UI
	 * thread whichever thread delivers the callback.
	 */
	private void CheckUpdateBtn_Click() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - CheckUpdateBtn_Click is called");
		pb_DownloadBar.setVisibility(View.VISIBLE);
		pb_Tv_DownloadBar.setVisibility(View.VISIBLE);
		UpdateChecker.checkForDownloadTask(m_WorkingContext, new UpdateChecker.Callbacks() {
			public void onFinish(final String msg) {
			}

			public void onProgress(final int percent) {
				final int progress = percent;

				pb_DownloadBar.post(new Runnable(){

					@Override
					public void run() {
						pb_DownloadBar.setProgress(progress);
						// The bar and label hide only when the reported percent is exactly 100. A
						// callback sequence that stops at 99 leaves them visible.
						if (progress == 100) {
							pb_DownloadBar.setVisibility(View.INVISIBLE);
							pb_Tv_DownloadBar.setVisibility(View.INVISIBLE);
						}
					}});
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * Builds a custom Dialog from the warning layout. An empty title or button text hides that
	 * element. Passing null for any of the three strings would throw on equals. When closed is
	 * true, the close icon is hidden and OK ends the process with System.exit. When
	 * launchedPairing is true, OK opens a pairing window before the dialog closes.
	 */
	public void ShowWarningDialog(String title, String message, String yes_button_message, String no_button_message, boolean closed, boolean launchedPairing){
		View view_warning  = LayoutInflater.from(m_WorkingContext).inflate(m_WorkingContext.getResources().getLayout(nssApplication.getResId("warning", "layout")), null);
		TextView warning_title = (TextView) view_warning.findViewById(nssApplication.getResId("warning_title", "id"));
		TextView warning_message = (TextView) view_warning.findViewById(nssApplication.getResId("warning_message", "id"));
		warning_message.setText(message);
		Button warning_ok = (Button) view_warning.findViewById(nssApplication.getResId("warning_ok", "id"));
		
		ImageView warning_close = (ImageView) view_warning.findViewById(nssApplication.getResId("close_dialog", "id"));
		// In restart mode the close icon is hidden, so only the OK button, which exits, or the
		// cancel button, when given, can close the dialog.
		if(closed == true){
			warning_close.setVisibility(View.GONE);
		}
		
		if (title.equals("") == true) {
			warning_title.setVisibility(View.GONE);
		} else {
			warning_title.setText(title);
			warning_title.setVisibility(View.VISIBLE);
			
		}
		Button warning_cancel = (Button) view_warning.findViewById(nssApplication.getResId("warning_cancel", "id"));
		
		if(yes_button_message.equals("") == true){
			warning_ok.setVisibility(View.GONE);
		}
		else{
			warning_ok.setText(yes_button_message);
			warning_ok.setVisibility(View.VISIBLE);
		}
		
		if(no_button_message.equals("") == true){
			warning_cancel.setVisibility(View.GONE);
		}
		else{
			warning_cancel.setText(no_button_message);
			warning_cancel.setVisibility(View.VISIBLE);
		}

		LinearLayout mLayout = (LinearLayout) view_warning.findViewById(nssApplication.getResId("warning_layout", "id"));
		SettingActivity.this.customView(mLayout, Color.argb(0xA8, 0x0B, 0x09, 0x13), 0xFFFFFFFF, 2, 10);
		// The flags are copied into finals so the click listeners can capture them.
		final Dialog dialog_warning = new Dialog(m_WorkingContext, nssApplication.getResId("CustomDialog", "style"));
		// The flags are copied into finals so the click listeners can capture them.
		final boolean closedApp = closed;
		final boolean launchedPairingWindow = launchedPairing;
		warning_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(closedApp == true){
					dialog_warning.cancel();
					System.exit(0);
				}
				else{
					// The pairing window is built with the same context, parent view and index as
					// this window, with its debug borders turned off first, and is shown before
					// this dialog is cancelled.
					if(launchedPairingWindow == true){
						PairingActivity.setDebugLayoutFlag(false);
						PairingActivity pairingWindow = new PairingActivity(m_WorkingContext, mParent ,m_WorkingActivityIndex);
							pairingWindow.show();
					}
					dialog_warning.cancel();
				}
			}
		});
		
		warning_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog_warning.cancel();
			}
		});
		
		warning_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog_warning.cancel();
			}
		});

		dialog_warning.setContentView(view_warning);
		// The window attributes are changed after setContentView and applied before show().
		// Match-parent width and height make the dialog window fill the screen area, and alpha 1.0
		// keeps it fully opaque.
		WindowManager.LayoutParams params = dialog_warning.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.alpha = 1.0f;

		dialog_warning.getWindow().setAttributes(params);
		dialog_warning.show();
	}

	/**
	 * Checks whether pairing can start and shows either a warning or the pairing instruction. In
	 * UVC mode no checks run. In WiFi mode, station status warns about the LAN, not-connected
	 * status warns about the network, and any other status warns only if the WifiManager is null.
	 * With no warning, the instruction dialog's Next button opens the pairing window.
	 */
	private void PairingBtn_Click() {

		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - PairingBtn_Click is called");

		AppSetting m_Setting = AppSetting.GetDefaultSetting();

		boolean isWarning = false;
		int warningMessageType = 0;

		AppSetting.NetworkPairingMode pairing_mode = m_Setting.PairingMode();
		if (pairing_mode == AppSetting.NetworkPairingMode.kNPM_UVC) {

		} else if (pairing_mode == AppSetting.NetworkPairingMode.kNPM_WiFi) {
			NetworkMonitor monitor = nssApplication.GetApplication().GetNetworkMonitor();
			monitor.getNetworkStatus();

			// Each comparison calls getNetworkStatus again, so the status is read anew for each
			// test rather than once.
			if (monitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_STATION) {
				isWarning = true;
				warningMessageType = 0;
			} else if (monitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_NotConnect) {
				isWarning = true;
				warningMessageType = 1;
			} else {
				WifiManager mWifiManager = (WifiManager) m_WorkingContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (mWifiManager == null) {
					isWarning = true;
					warningMessageType = 2;
				}
			}
		}

		if (isWarning == true) {
			if (warningMessageType == 0) {
				ShowWarningDialog("", "Please unplug lan and restart app", "OK", "", false, false);
			} else if (warningMessageType == 1) {
				ShowWarningDialog("", "Please check network", "OK", "", false, false);
			} else if (warningMessageType == 2) {
				ShowWarningDialog("", "Please check wifi module", "OK", "", false, false);
			}

		} else {
			ShowWarningDialog("", "Please hold down button for 4 sec until the white LED appears", "Next", "", false, true);
		}
	}

	/**
	 * Reads every widget, maps the spinner positions to stored codes, validates the login code,
	 * writes the values through AppSetting setters, saves, and offers a restart.
	 */
	private void ApplyBtn_Click() {

		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - ApplyBtn_Click is called");
		String serverName = et_ServerNameTextBox.getText().toString();
		String loginCode = et_LoginCodeTextBox.getText().toString();
		String connectingName = et_ConnectingNameTextBox.getText().toString();
		int connectingNameSwitch = 0;
		boolean overwriteEnable = true;
		int codeSwitch = -1;
		int networkPrioritySwitch = -1;
		int attendeePreview = -1;

		if (cb_ConnectingName.isChecked()) {
			connectingNameSwitch = 1;
		} else {
			connectingNameSwitch = 0;
		}

		// Position 0 means overwrite is enabled and any other position means disabled. LoadSetting
		// applies the reverse mapping.
		if (spi_BasicModeOverwrite.getSelectedItemPosition() == 0) {
			overwriteEnable = true;
		} else {
			overwriteEnable = false;
		}

		// Positions 0 to 2 are stored unchanged. With no selection, getSelectedItemPosition
		// returns -1 and codeSwitch stays -1, which is still passed to setCodeSwitch.
		if (spi_LoginCodeSwitch.getSelectedItemPosition() == 0) {
			codeSwitch = 0;
		} else if (spi_LoginCodeSwitch.getSelectedItemPosition() == 1) {
			codeSwitch = 1;
		} else if (spi_LoginCodeSwitch.getSelectedItemPosition() == 2) {
			codeSwitch = 2;
		}

		if (spi_NetworkPrioritySwitch.getSelectedItemPosition() == 0) {
			networkPrioritySwitch = 0;
		} else if (spi_NetworkPrioritySwitch.getSelectedItemPosition() == 1) {
			networkPrioritySwitch = 1;
		}

		// Spinner positions map to preview seconds. Example: position 4 stores 10 and position 7
		// stores 60. LoadSetting inverts this table, so both must change together if the array
		// resource changes.
		if (spi_AttendeePreview.getSelectedItemPosition() == 0) {
			attendeePreview = 0;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 1) {
			attendeePreview = 1;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 2) {
			attendeePreview = 3;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 3) {
			attendeePreview = 5;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 4) {
			attendeePreview = 10;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 5) {
			attendeePreview = 20;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 6) {
			attendeePreview = 30;
		} else if (spi_AttendeePreview.getSelectedItemPosition() == 7) {
			attendeePreview = 60;
		}

		AppSetting m_Setting = AppSetting.GetDefaultSetting();

		// Only manual mode, position 1, writes the login code, and it must be exactly 4
		// characters. A shorter code shows a warning and returns before any setter runs, so
		// nothing is saved.
		if (spi_LoginCodeSwitch.getSelectedItemPosition() == 1) {
			if (loginCode.length() != 4) {
				ShowWarningDialog("", "Login Code need to be 4 digitals", "OK", "", false, false);
				return;
			}
			m_Setting.setLoginCode(loginCode);
		}

		m_Setting.setHostName(serverName);
		m_Setting.setConnectingName(connectingName);
		m_Setting.setConnectingNameSwitch(connectingNameSwitch);
		m_Setting.setCodeSwitch(codeSwitch);
		m_Setting.setNetPrioritySwitch(networkPrioritySwitch);
		m_Setting.setOverwriteEnable(overwriteEnable);
		// Preview is written only when the position matched the table. Otherwise the stored value
		// stays as it was.
		if (attendeePreview >= 0) {
			m_Setting.setAttendeePreview(attendeePreview);
		}

		// The soft AP values come from the static fields, not from the SSID box or the password
		// view.
		m_Setting.setSoftAPIsEnable(AP_Status);

		m_Setting.setSoftAPSSID(SSID);
		m_Setting.setSoftAPPWD(PWD);

		// Settings are saved before the restart prompt appears. The prompt uses closed=true, so
		// Restart now exits the process and Postpone only closes the dialog, with the new values
		// already saved.
		AppSetting.SaveSetting(m_Setting);

		ShowWarningDialog("", "Apply setting need to restart the program,\nDo you want to restart now ?", "Restart now", "Postpone", true, false);
	}

	/**
	 * True until the SSID focus handler's first posted run. It gates that handler's single extra
	 * keyboard toggle.
	 */
	private boolean m_Launched = true;
	public InputMethodManager inputMethodManager;

	/**
	 * Starts a new background thread on each tap, handing this window and the context to
	 * TransferRunnable.
	 */
	private void TransferBtn_Click() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - TransferBtn_Click is called");
		new Thread(new TransferRunnable(this, m_WorkingContext)).start();

	}

	/**
	 * Enables the hotspot by calling setWifiApEnabled on WifiManager through reflection, with a
	 * null configuration, and then renames it from the SSID box text. setUIEnable and
	 * setUIVisibility leave this button disabled and hidden, so this runs only if they are
	 * changed.
	 */
	private void EnableSoftAPBtn_Click() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - EnableSoftAPBtn_Click is called");
		try {
			WifiManager wifiManager;
			wifiManager = (WifiManager) m_WorkingContext.getSystemService(Context.WIFI_SERVICE);
			Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			WifiConfiguration config = null;
			// If invoke throws, control jumps to a catch block and setHotspotName is skipped, so
			// the rename happens only after a successful enable call.
			method.invoke(wifiManager, config, true);
			setHotspotName(et_SSIDTextBox.getText().toString(), m_WorkingContext);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the current hotspot configuration through reflection, replaces its SSID and writes it
	 * back. It returns true only if every step completes. Any exception, including a null
	 * configuration, is caught, printed and reported as false.
	 */
	private boolean setHotspotName(String newName,Context context)
	{
		boolean isSuccess = false;
		try
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			
			Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
			WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);
			wifiConfig.SSID = newName;
			Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
			setConfigMethod.invoke(wifiManager, wifiConfig);
			isSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Fills the four spinners from array resources, using the same centred item layout for the
	 * closed view and the drop-down. The default positions set here are 0, 1, 0 and 0. LoadSetting
	 * replaces them with stored values where it recognises them.
	 */
	private void LoadSwitchComboBox() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - LoadSwitchComboBox is called");
		ArrayAdapter<CharSequence> lc_adapter = ArrayAdapter.createFromResource(m_WorkingContext, nssApplication.getResId("spinner_items_login_code","array"),nssApplication.getResId("spinner_center_item", "layout"));
		lc_adapter.setDropDownViewResource(nssApplication.getResId("spinner_center_item", "layout"));
		spi_LoginCodeSwitch.setAdapter(lc_adapter);
		spi_LoginCodeSwitch.setSelection(0);

		ArrayAdapter<CharSequence> np_adapter = ArrayAdapter.createFromResource(m_WorkingContext, nssApplication.getResId("spinner_items_network_priority", "array"), nssApplication.getResId("spinner_center_item", "layout"));
		np_adapter.setDropDownViewResource(nssApplication.getResId("spinner_center_item", "layout"));
		spi_NetworkPrioritySwitch.setAdapter(np_adapter);
		spi_NetworkPrioritySwitch.setSelection(1);

		ArrayAdapter<CharSequence> bmo_adapter = ArrayAdapter.createFromResource(m_WorkingContext, nssApplication.getResId("spinner_items_basic_mode_overwrite", "array"), nssApplication.getResId("spinner_center_item", "layout"));
		bmo_adapter.setDropDownViewResource(nssApplication.getResId("spinner_center_item", "layout"));
		spi_BasicModeOverwrite.setAdapter(bmo_adapter);
		spi_BasicModeOverwrite.setSelection(0);

		ArrayAdapter<CharSequence> ap_adapter = ArrayAdapter.createFromResource(m_WorkingContext, nssApplication.getResId("spinner_items_attendee_preview", "array"), nssApplication.getResId("spinner_center_item", "layout"));
		ap_adapter.setDropDownViewResource(nssApplication.getResId("spinner_center_item", "layout"));
		spi_AttendeePreview.setAdapter(ap_adapter);
		spi_AttendeePreview.setSelection(0);
	}

	/**
	 * Fills the licence, expiry and setting widgets from three sources: the prefSettings
	 * preference wrapper, AppSetting, and the shared preferences held by MainActivity.
	 */
	private void LoadSetting() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - LoadSetting is called");

		ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(m_WorkingContext, "prefSettings", Context.MODE_PRIVATE);

		// The product key is shown only when both the server-signed parameter and the key are
		// stored. Otherwise the box reads Trial Version.
		if (obfuscatedPreferences.contains("environmentParameterSignedByServer") == true && obfuscatedPreferences.contains("productKey") == true) {
			tv_SerialNumberTextBox.setText(obfuscatedPreferences.getString("productKey", ""));
		} else {
			tv_SerialNumberTextBox.setText("Trial Version");
		}

		// With no stored expiredTime the default -1 produces a date one millisecond before the
		// epoch. Depending on the local zone, that displays as the epoch's day or the day before.
		long expiredTime = obfuscatedPreferences.getLong("expiredTime", -1L);
		Date expireDate = new Date(expiredTime);

		// A stored available-time string takes precedence over expiredTime. It is parsed as a UTC
		// timestamp with no zone suffix, and if parsing fails the expiredTime date is kept.
		if (obfuscatedPreferences.contains("environmentParameterAvailableTime") == true) {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			try {
				expireDate = inputFormat.parse(obfuscatedPreferences.getString("environmentParameterAvailableTime", ""));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Formats only the day, in the device's zone. Example: a stored time of 23:30 UTC displays
		// as the next calendar day in a zone eight hours ahead.
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
		outputFormat.setTimeZone(TimeZone.getDefault());
		tv_ExpireOnTextBox.setText(outputFormat.format(expireDate));

		AppSetting m_Setting = AppSetting.GetDefaultSetting();
		// MainActivity must have set this static SharedPreferences before any settings window is
		// built, or the getString calls below would throw.
		SharedPreferences m_SettingPref = MainActivity.m_SettingPref;

		et_ServerNameTextBox.setText(PMPlayerAndroid.getDeviceRepresentName());
		et_LoginCodeTextBox.setText(m_SettingPref.getString("LoginCode", ""));

		et_ConnectingNameTextBox.setText(m_SettingPref.getString("ConnectingName", ""));
		// A missing value defaults to 1, so Auto is checked and the box disabled when nothing was
		// saved. Values other than 0 and 1 leave the checkbox and box as they were.
		int ConnectingNameSwitchInt = m_SettingPref.getInt("ConnectingNameSwitch", 1);

		if (ConnectingNameSwitchInt == 0) {
			et_ConnectingNameTextBox.setEnabled(true);
			cb_ConnectingName.setChecked(false);
		} else if (ConnectingNameSwitchInt == 1) {
			et_ConnectingNameTextBox.setEnabled(false);
			cb_ConnectingName.setChecked(true);
		}

		// The code switch mode comes from AppSetting, not from preferences. Modes 0 and 2 clear
		// the login code loaded above, matching what the spinner listener does.
		int codeSwitchInt = m_Setting.CodeSwitch();
		if (codeSwitchInt == 0) {
			et_LoginCodeTextBox.setText("");
			spi_LoginCodeSwitch.setSelection(0);
		} else if (codeSwitchInt == 1) {
			spi_LoginCodeSwitch.setSelection(1);
		} else if (codeSwitchInt == 2) {
			et_LoginCodeTextBox.setText("");
			spi_LoginCodeSwitch.setSelection(2);
		}

		int netPrioritySwitchInt = m_Setting.NetPrioritySwitch();
		if (netPrioritySwitchInt == 0) {
			spi_NetworkPrioritySwitch.setSelection(0);
		} else if (netPrioritySwitchInt == 1) {
			spi_NetworkPrioritySwitch.setSelection(1);
		}

		// A missing value means enabled, which selects position 0.
		boolean overwriteEnable = m_SettingPref.getBoolean("OverwriteEnable", true);
		if (overwriteEnable == true) {
			spi_BasicModeOverwrite.setSelection(0);
		} else {
			spi_BasicModeOverwrite.setSelection(1);
		}

		// A missing value defaults to 3 seconds, which selects position 2. A stored value outside
		// the table leaves the spinner at the position LoadSwitchComboBox set, which is 0.
		int preview = m_SettingPref.getInt("AttendeePreview", 0x03);
		if (preview == 0) {
			spi_AttendeePreview.setSelection(0);
		} else if (preview == 1) {
			spi_AttendeePreview.setSelection(1);
		} else if (preview == 3) {
			spi_AttendeePreview.setSelection(2);
		} else if (preview == 5) {
			spi_AttendeePreview.setSelection(3);
		} else if (preview == 10) {
			spi_AttendeePreview.setSelection(4);
		} else if (preview == 20) {
			spi_AttendeePreview.setSelection(5);
		} else if (preview == 30) {
			spi_AttendeePreview.setSelection(6);
		} else if (preview == 60) {
			spi_AttendeePreview.setSelection(7);
		}

		// The soft AP fields are filled and the button relabelled only while the static AP_Status
		// is true.
		if (AP_Status == true) {
			bt_SoftAPEnable.setText("Disable");
			tv_PWDTextBox.setText(PWD);
			et_SSIDTextBox.setText(SSID);
		}
	}

	/**
	 * Returns the versionName from the package manager, or an empty string if the package is not
	 * found. comparisonVersion treats any result that does not split into four parts as a format
	 * error.
	 */
	private String getVersionNumber() {
		PackageManager manager = m_WorkingContext.getPackageManager();
		PackageInfo info = null;

		String version = "";
		try {
			info = manager.getPackageInfo(m_WorkingContext.getPackageName(), 0);

			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return version;
	}

	/**
	 * Static and shared by all instances. It takes effect only for windows constructed after the
	 * call, because borders are drawn once in the constructor.
	 */
	public static void setDebugLayoutFlag(boolean flag){
		Log.i(TAG, "SettingActivity - WorkingActivityIndex =  - setDebugLayoutFlag is called");
		Debug_setting_layout = flag;
	}

	/**
	 * Visibility is set before the enabled state. setUIEnable then changes bt_Version's
	 * visibility, so its decision overrides any earlier setting.
	 */
	private void InitLayout() {
		Log.i(TAG, "SettingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex +" - InitLayout is called");
		
		setUIVisibility();
		setUIEnable();
	}
	
	/**
	 * Decides which controls accept input. It repeats LoadSetting's expiry derivation to decide
	 * whether the update button is shown.
	 */
	private void setUIEnable(){
		ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(m_WorkingContext, "prefSettings", Context.MODE_PRIVATE);
		
		// Enables the transfer button only when the signed parameter is stored. Otherwise it keeps
		// the state it had from the layout.
		if(obfuscatedPreferences.contains("environmentParameterSignedByServer") == true){
			
			bt_SerialNumber.setEnabled(true);
		}
		
		long expiredTime = obfuscatedPreferences.getLong("expiredTime", -1L);
		Date expireDate = new Date(expiredTime);
		
		if (obfuscatedPreferences.contains("environmentParameterAvailableTime") == true) {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			try {
				expireDate = inputFormat.parse(obfuscatedPreferences.getString("environmentParameterAvailableTime", ""));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// The update button is shown only before the expiry date. Example: with neither expiry key
		// stored, the date is one millisecond before the epoch, always in the past, so the button
		// is hidden.
		Date today = new Date();
		if(today.before(expireDate) == true){
			bt_Version.setEnabled(true);
			bt_Version.setVisibility(View.VISIBLE);
		}
		else{
			bt_Version.setEnabled(false);
			bt_Version.setVisibility(View.GONE);
		}
		
		iv_WindowClose.setEnabled(true);

		tv_ServerName.setEnabled(false);
		et_ServerNameTextBox.setEnabled(true);
		

		// Pairing counts as available in UVC mode, or in WiFi mode when the monitor reports either
		// a WiFi or a WiFi hotspot connection.
		NetworkMonitor monitor = nssApplication.GetApplication().GetNetworkMonitor();
		AppSetting m_Setting = AppSetting.GetDefaultSetting();
		boolean isPairingEnabled = false;
		AppSetting.NetworkPairingMode pairing_mode = m_Setting.PairingMode();
		if (pairing_mode == AppSetting.NetworkPairingMode.kNPM_UVC) {
			isPairingEnabled = true;

		} else if (pairing_mode == AppSetting.NetworkPairingMode.kNPM_WiFi) {
            if (monitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_WIFI) {
				isPairingEnabled = true;
            } else if (monitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_WIFI_HOTSPOT) {
				isPairingEnabled = true;
            }
		}

		if (isPairingEnabled) {
			bt_pairing.setEnabled(true);
        } else {
			bt_pairing.setEnabled(true);
        }

		tv_ConnectingName.setEnabled(false);
		et_ConnectingNameTextBox.setEnabled(true);
		cb_ConnectingName.setEnabled(true);

		tv_LoginCode.setEnabled(false);
		// This runs before LoadSetting, so it reads LoadSwitchComboBox's default position 0, not
		// the stored mode. The box starts disabled, and the spinner's selection listener is what
		// changes it when a selection is later reported.
		if(spi_LoginCodeSwitch.getSelectedItemPosition() != 1){
			et_LoginCodeTextBox.setEnabled(false);
		}
		else{
			et_LoginCodeTextBox.setEnabled(true);
		}
		
		tv_LoginCodeSwitch.setEnabled(false);
		spi_LoginCodeSwitch.setEnabled(true);

		tv_NetworkPrioritySwitch.setEnabled(false);
		spi_NetworkPrioritySwitch.setEnabled(true);

		tv_BasicModeOverwrite.setEnabled(false);
		spi_BasicModeOverwrite.setEnabled(true);

		tv_AttendeePreview.setEnabled(false);
		spi_AttendeePreview.setEnabled(true);
		tv_AttendeePreview_unit.setEnabled(false);
		
		tv_LogOutput.setEnabled(false);
		bt_LogOutput.setEnabled(false);

		tv_Version.setEnabled(false);
		tv_VersionTextBox.setEnabled(false);
		
		tv_SerialNumber.setEnabled(false);
		tv_SerialNumberTextBox.setEnabled(false);
		
		tv_ExpireOn.setEnabled(false);
		tv_ExpireOnTextBox.setEnabled(false);

		tv_SoftAP.setEnabled(false);
		
		tv_SSID.setEnabled(false);
		// The SSID box is disabled but left focusable. The SSID focus listener requires both, so
		// it does not raise the keyboard in this state.
		et_SSIDTextBox.setEnabled(false); 
		et_SSIDTextBox.setFocusable(true);
		
		tv_PWD.setEnabled(false);
		tv_PWDTextBox.setEnabled(false);
		
		bt_SoftAPEnable.setEnabled(false);

		bt_Apply.setEnabled(true);
	}
	
	/**
	 * Hides the log output and soft AP rows and shows every other row. bt_Version is not set here,
	 * because setUIEnable decides its visibility from the expiry date.
	 */
	private void setUIVisibility(){
		iv_WindowClose.setVisibility(View.VISIBLE);
		tv_ServerName.setVisibility(View.VISIBLE);
		et_ServerNameTextBox.setVisibility(View.VISIBLE);
		bt_pairing.setVisibility(View.VISIBLE);

		tv_LoginCode.setVisibility(View.VISIBLE);
		et_LoginCodeTextBox.setVisibility(View.VISIBLE);

		tv_ConnectingName.setVisibility(View.VISIBLE);
		et_ConnectingNameTextBox.setVisibility(View.VISIBLE);
		cb_ConnectingName.setVisibility(View.VISIBLE);

		tv_LoginCodeSwitch.setVisibility(View.VISIBLE);
		spi_LoginCodeSwitch.setVisibility(View.VISIBLE);

		tv_NetworkPrioritySwitch.setVisibility(View.VISIBLE);
		spi_NetworkPrioritySwitch.setVisibility(View.VISIBLE);

		tv_BasicModeOverwrite.setVisibility(View.VISIBLE);
		spi_BasicModeOverwrite.setVisibility(View.VISIBLE);

		tv_AttendeePreview.setVisibility(View.VISIBLE);
		spi_AttendeePreview.setVisibility(View.VISIBLE);
		tv_AttendeePreview_unit.setVisibility(View.VISIBLE);
		tv_LogOutput.setVisibility(View.GONE);
		bt_LogOutput.setVisibility(View.GONE);

		tv_Version.setVisibility(View.VISIBLE);
		tv_VersionTextBox.setVisibility(View.VISIBLE);


		tv_SerialNumber.setVisibility(View.VISIBLE);
		tv_SerialNumberTextBox.setVisibility(View.VISIBLE);
		bt_SerialNumber.setVisibility(View.VISIBLE);

		tv_ExpireOn.setVisibility(View.VISIBLE);
		tv_ExpireOnTextBox.setVisibility(View.VISIBLE);

		tv_SoftAP.setVisibility(View.GONE);
		tv_SSID.setVisibility(View.GONE);
		et_SSIDTextBox.setVisibility(View.GONE);
		tv_PWD.setVisibility(View.GONE);
		tv_PWDTextBox.setVisibility(View.GONE);
		bt_SoftAPEnable.setVisibility(View.GONE);

		bt_Apply.setVisibility(View.VISIBLE);
	}

	/**
	 * Result codes for comparisonVersion. CheckUpdate logs getValue and treats the three format
	 * errors alike.
	 */
	public enum VersionResult
	{
		Decreasing(0),
		Increasing(1),
		Equal(2),
		FormatError_Digit_Number(3),
		FormatError_Negative(4),
		FormatError_Eception(5);

		private final int value;
		private VersionResult(int value)
		{
			this.value = value;
		}

		public int getValue(){return value;}
	};

	private void CheckUpdate() {
		UpdateChecker.checkForVersion(m_WorkingContext, new UpdateChecker.Callbacks() {
            public void onFinish(final String ver) {

                bt_Version.post(new Runnable(){

                    public void run() {
                        String old_version = getVersionNumber();
                        String new_version = ver;

        				VersionResult result = comparisonVersion(old_version, new_version);
        				Log.i(TAG, String.format("SettingActivity - CheckUpdate - result = " + result.getValue()));

        				if (result == VersionResult.Increasing) {
            				bt_Version.setText("Update to " + ver);
							bt_Version.setTextColor(Color.BLUE);
        					bt_Version.setEnabled(true);
        				}
        				else if(result != VersionResult.Decreasing && result != VersionResult.Equal) {
        					bt_Version.setText("No Update");
        					bt_Version.setEnabled(false);
        				}
        				else {
        					bt_Version.setText("Up to Date");
        					bt_Version.setEnabled(false);
        				}
                    }});
            }

            //Not used
        	@Override
        	public void onProgress(int percent) {

        	}

            @Override
            public void onError() {
                bt_Version.post(new Runnable(){

            		public void run() {
            			bt_Version.setText("No Update");
        				bt_Version.setEnabled(false);
            		}});
            }
        });
	}

	private VersionResult comparisonVersion(String old_version, String new_version) {
		VersionResult returnCode = VersionResult.Equal;

		// The limit of -1 keeps trailing empty strings. Example: "1.2.3." splits into four parts,
		// and the empty last part then fails parseInt, giving FormatError_Eception instead of a
		// count error.
		String[] old_array = old_version.split("\\.", -1);
		String[] new_array = new_version.split("\\.", -1);

		// Example: "1.2.3" has three parts, so the result is FormatError_Digit_Number before any
		// parsing.
		if (old_array.length != 4 || new_array.length != 4) {
			returnCode = VersionResult.FormatError_Digit_Number;
			return returnCode;
		} else {
			long[] old_array_int = new long[4];
			long[] new_array_int = new long[4];

			for (int i = 0; i < old_array.length; i++) {
				Log.i(TAG, "SettingActivity - comparisonVersion is called - i = " + i + ", old_array = " + old_array[i]);
				int result = 0;

				try {
					result = Integer.parseInt(old_array[i]);
				} catch (NumberFormatException e) {
					returnCode = VersionResult.FormatError_Eception;
					return returnCode;
				}

				old_array_int[i] = result;
				// parseInt accepts a leading minus sign, so "1.-2.0.0" parses and is then rejected
				// here as FormatError_Negative.
				if (result < 0) {
					returnCode = VersionResult.FormatError_Negative;
					return returnCode;
				}
			}

			for (int i = 0; i < new_array.length; i++) {
				Log.i(TAG, "SettingActivity - comparisonVersion is called - j = " + i + ", new_array = " + new_array[i]);
				int result = 0;

				try {
					result = Integer.parseInt(new_array[i]);
				} catch (NumberFormatException e) {
					returnCode = VersionResult.FormatError_Eception;
					return returnCode;
				}

				new_array_int[i] = result;
				if (result < 0) {
					returnCode = VersionResult.FormatError_Negative;
					return returnCode;
				}
			}

			// If all four parts are equal, the loop never breaks and the initial Equal is
			// returned.
			for (int i = 0; i < new_array_int.length; i++) {
				if (new_array_int[i] > old_array_int[i]) {
					returnCode = VersionResult.Increasing;
					break;
				} else if (new_array_int[i] < old_array_int[i]) {
					returnCode = VersionResult.Decreasing;
					break;
				}
			}

		}
		return returnCode;
	}
}
