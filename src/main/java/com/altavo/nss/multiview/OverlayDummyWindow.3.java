package com.altavo.nss.multiview;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Map;
import java.util.Timer;

import nss.model.AppSetting;
import nss.model.NSSService;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.common.PMOperation;

/**
 * Overlay for the wall window: swaps action-button images on enter, leave and press, runs each
 * button's action, and moves one view border into and out of full view.
 */
public class OverlayDummyWindow implements
		com.altavo.nss.multiview.TouchStatusChangeListener.listener {

	/**
	 * These flags are static, so every instance shares them. A false flag turns off both the image
	 * swap and the action for that button.
	 */
	static boolean imStopAllAction_Enable = true;
	static boolean imAnnotatorAction_Enable = false;
	static boolean imConferenceAction_Enable = false;
	static boolean imEnableUsbBackChannelAction_Enable = true;
	static boolean imDocumentShareAction_Enable = true;
	static boolean imSetting_Enable = true;
	/**
	 * Back-channel state shared by all instances. It is flipped only on a back-channel press.
	 */
	static boolean m_bBackChannelEnable = false;

	private Activity m_InformWallWindow = null;
	/**
	 * Selects the activity type. 0 means m_InformWallWindow is cast to MainActivity, and any other
	 * value to PlayerActivity.
	 */
	private int WorkingActivityIndex = 0;

	private NSSService m_Service = null;

	public ActionSortCut brActionGroup = null;
	/**
	 * Keyed by the border layout itself. The full-view handlers look up the view info through the
	 * border that was clicked.
	 */
	private ArrayMap<LinearLayout, NSInformViewInform> m_dicViewBorders = new ArrayMap<LinearLayout, NSInformViewInform>();
	private NSInformViewInform m_CurrentFocusView = null;
	
	public static SettingActivity settingWindow = null;

	private LinearLayout m_CurrentFocusBorder = null;
	private LinearLayout m_ActiveButtonBorder = null;

	private Timer m_BottomHotZone_Timer = null;

	private NSInformViewInform m_FullViewInfo = null;

	PMOperation m_CurrentHIDOperation = null;
	float m_BackChannelxConstant = 0f;
	float m_BackChannelyConstant = 0f;

	/**
	 * Every button follows one pattern: enter shows the "_o" image, leave shows the plain image,
	 * and press shows the "_p" image. Each step is gated by the button's static flag.
	 */
	private void imAnnotatorAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imAnnotatorAction_MouseEnter is called");
		
		if (imAnnotatorAction_Enable) {
			brActionGroup.imAnnotatorAction
					.setImageResource(nssApplication.getResId("annotator_o",
							"drawable"));
		}

	}

	private void imAnnotatorAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imAnnotatorAction_MouseLeave is called");
		
		if (imAnnotatorAction_Enable) {
			brActionGroup.imAnnotatorAction
					.setImageResource(nssApplication.getResId("annotator",
							"drawable"));
		}

	}


	

	private void imEnableUsbBackChannelAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imEnableUsbBackChannelAction_MouseEnter is called");
		
		if (imEnableUsbBackChannelAction_Enable) {
			if (m_bBackChannelEnable) {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchannelenable_o", "drawable"));
			} else {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchanneldisable_o", "drawable"));
			}
		}

	}

	private void imEnableUsbBackChannelAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imEnableUsbBackChannelAction_MouseLeave is called");
		
		if (imEnableUsbBackChannelAction_Enable) {
			if (m_bBackChannelEnable) {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchannelenable", "drawable"));
			} else {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchanneldisable", "drawable"));
			}
		}

	}
	private void imDocumentShareAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imDocumentShareAction_MouseEnter is called");
		
		if (imDocumentShareAction_Enable) {
			// In control mode 0 the joiner count is not checked. Only other modes can show the
			// connecting image.
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imDocumentShareAction
						.setImageResource(nssApplication.getResId(
								"documentshare_o", "drawable"));
			} else {
				// With one or more joiners, the connecting image stays on enter, leave and press,
				// so hovering never hides that state.
				if (m_Service.Joiners().size() >= 1) {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_connecting", "drawable"));
				} else {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_o", "drawable"));
				}
			}
		}

	}

	private void imDocumentShareAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imDocumentShareAction_MouseLeave is called");
		
		if (imDocumentShareAction_Enable) {
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imDocumentShareAction
						.setImageResource(nssApplication.getResId(
								"documentshare", "drawable"));
			} else {
				if (m_Service.Joiners().size() >= 1) {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_connecting", "drawable"));
				} else {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare", "drawable"));
				}
			}
		}

	}

	private void imStopAllAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imStopAllAction_MouseEnter is called");
		
		if (imStopAllAction_Enable) {
			brActionGroup.imStopAllAction.setImageResource(nssApplication
					.getResId("stopall_o", "drawable"));
		}
	}

	private void imStopAllAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imStopAllAction_MouseLeave is called");
		
		if (imStopAllAction_Enable) {
			brActionGroup.imStopAllAction.setImageResource(nssApplication
					.getResId("stopall", "drawable"));
		}
	}

	private void imSetting_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imSetting_MouseEnter is called");
		
		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting_o", "drawable"));
		}

	}

	private void imSetting_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imSetting_MouseLeave is called");
		
		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting", "drawable"));
		}

	}

	/**
	 * Ends the whole process at once. No activity lifecycle callbacks run.
	 */
	private void imCloseApp_MouseLeftButtonDown() {
		System.exit(0);
	}

	private void imClose_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imClose_MouseLeftButtonDown is called");
		
		NSInformWallManager WallManager = m_Service.m_InformWallManager;

		// The field is cleared only when LeaveFullViewMode returns 0. On any other result this
		// object still treats the view as full.
		if (m_FullViewInfo != null) {
			int result = WallManager.LeaveFullViewMode();
			if (result == 0) {
				this.m_FullViewInfo = null;
				SuspendSoundWhenMultiView();
			}
		}
	}

	private void imMin_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imMin_MouseLeftButtonDown is called");

		minimizeApp();
	}

	private void imConferenceAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imConferenceAction_MouseLeftButtonDown is called");
		
		if (imConferenceAction_Enable) {
			// Toggles only between modes 0 and 2. Any other mode is left unchanged and the image
			// is not touched.
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imConferenceAction
						.setImageResource(nssApplication.getResId(
								"conferencedisable_p", "drawable"));

				m_Service.SetConferenceControlMode(2);
				// SetBackgroundMode is reached through the MainActivity cast, so it runs only when
				// the index is 0.
				if (WorkingActivityIndex == 0) {
					((MainActivity) m_InformWallWindow).SetBackgroundMode(2);
				}

			} else if (m_Service.ConferenceControlMode() == 2) {
				brActionGroup.imConferenceAction
						.setImageResource(nssApplication.getResId(
								"conferenceenable_p", "drawable"));

				m_Service.SetConferenceControlMode(0);
				if (WorkingActivityIndex == 0) {
					((MainActivity) m_InformWallWindow).SetBackgroundMode(0);
				}

			}
		}
	}

	private void imStopAllAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imStopAllAction_MouseLeftButtonDown is called");
		

		if (imStopAllAction_Enable) {
			brActionGroup.imStopAllAction.setImageResource(nssApplication
					.getResId("stopall_p", "drawable"));
			m_Service.StopAllMirror();
		}

	}

	private void imAnnotatorAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imAnnotatorAction_MouseLeftButtonDown is called");
		
		if (imAnnotatorAction_Enable) {
			brActionGroup.imAnnotatorAction
					.setImageResource(nssApplication.getResId("annotator_p",
							"drawable"));

			// The configured annotator name picks the receiver. Any name other than these two
			// sends nothing.
			if (AppSetting.GetDefaultSetting().AnnotatorName().equals("Default")) {
				Intent it = new Intent(
						"com.taldavik.nss.Annotator.ExternalBroadcastReceiver");
				it.putExtra("action", "show");
				// This Android flag makes the broadcast also reach receivers in packages that are
				// in the stopped state.
				it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

				if (WorkingActivityIndex == 0) {
					((MainActivity) m_InformWallWindow).sendBroadcast(it);
				} else {
					((PlayerActivity) m_InformWallWindow).sendBroadcast(it);
				}
			} else if (AppSetting.GetDefaultSetting().AnnotatorName()
					.equals("i3overlay")) {
				Intent shareIntent = new Intent();
				shareIntent.setAction("be.appwise.i3overlay.receiver");
				shareIntent.putExtra("ACTION", "START");
				shareIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				m_InformWallWindow.sendBroadcast(shareIntent);
			}
		}

	}

	private void imEnableUsbBackChannelAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imEnableUsbBackChannelAction_MouseLeftButtonDown is called");
		
		if (imEnableUsbBackChannelAction_Enable) {
			// The pressed image reflects the state before the toggle, and the flag is flipped
			// right after it.
			if (m_bBackChannelEnable) {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchannelenable_p", "drawable"));

				m_bBackChannelEnable = false;
				CloseBackchannel();
			} else {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchanneldisable_p", "drawable"));

				m_bBackChannelEnable = true;
				OpenBackchannelWhenReady();
			}
		}

	}
	private void imDocumentShareAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imDocumentShareAction_MouseLeftButtonDown is called");
		
		if (imDocumentShareAction_Enable) {
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imDocumentShareAction
						.setImageResource(nssApplication.getResId(
								"documentshare_p", "drawable"));
			} else {
				if (m_Service.Joiners().size() >= 1) {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_connecting", "drawable"));
				} else {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_p", "drawable"));
				}
			}
		}

	}

	private void imSetting_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imSetting_MouseLeftButtonDown is called");

		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting_p", "drawable"));

			// Any existing settings window is dismissed before a new one is made. Because
			// settingWindow is static, at most one is kept across all instances.
			SettingActivity.setDebugLayoutFlag(false);
			if(settingWindow != null) {
				settingWindow.dismiss();
				settingWindow = null;
			}
			
			settingWindow = new SettingActivity(m_InformWallWindow,
					brActionGroup.imSetting, WorkingActivityIndex);
			settingWindow.show();
		}
	}

	private void OpenBackchannelWhenReady() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OpenBackchannelWhenReady is called");
		
		// Needs both the local toggle and the multi-view setting. If either is off, the constants
		// and the HID operation keep their old values.
		if (m_bBackChannelEnable && AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()) {
			// m_CurrentFocusView is read under the border check, so the border and the view must
			// be set together.
			if (m_CurrentFocusBorder != null) {
				
				// Scale factors from the focused view's size to the 0..65535 HID range
				m_BackChannelxConstant = (float) 65535
						/ (float) m_CurrentFocusView.Rect().width();
				// Worked example: a 1920x1080 view gives 65535/1920 ≈ 34.13 for x and 65535/1080 ≈
				// 60.68 for y. A zero size yields Infinity, not an exception, because this is
				// float division.
				m_BackChannelyConstant = (float) 65535
						/ (float) m_CurrentFocusView.Rect().height();
	
				m_CurrentHIDOperation = (PMOperation) m_Service.HIDOperations().get(
						m_CurrentFocusView.ID());
			}
		}
	}

	private void CloseBackchannel() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - CloseBackchannel is called");
		
		// The HID operation is released only while a focus border exists.
		if (m_CurrentFocusBorder != null) {
			if (this.m_CurrentHIDOperation != null) {
				m_CurrentHIDOperation = null;
			}
		}
	}

	/**
	 * Hides the active border's close and zoom buttons and its joiner name, then asks the wall
	 * manager for full view of that border's view.
	 */
	private void imBorderEnterFullView_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imBorderEnterFullView_MouseLeftButtonDown is called");

		if (m_ActiveButtonBorder != null) {
			ImageView imBorderStopMirror = null;
			ImageView imBorderEnterFullView = null;

			for (int i = 0; i < m_ActiveButtonBorder.getChildCount(); i++) {

				View child = m_ActiveButtonBorder.getChildAt(i);
				String tag = (String) child.getTag();

				// Every child and grandchild scanned here must carry a String tag, or the equals
				// call throws.
				if (tag.equals("LinearLayout_ImageView")) {

					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("closeview")) {
							imBorderStopMirror = (ImageView) inner_child;
						} else if (inner_tag.equals("zoominview")) {
							imBorderEnterFullView = (ImageView) inner_child;
						}
					}
				}
			}

			if (imBorderStopMirror != null)
				imBorderStopMirror.setVisibility(View.INVISIBLE);

			if (imBorderEnterFullView != null)
				imBorderEnterFullView.setVisibility(View.INVISIBLE);

			TextView JoinerNameViewbox = null;

			for (int i = 0; i < m_ActiveButtonBorder.getChildCount(); i++) {

				View child = m_ActiveButtonBorder.getChildAt(i);
				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_TextView")) {

					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						// break leaves only the inner loop. A later "LinearLayout_TextView" child
						// can still replace the match.
						if (inner_tag.equals("JoinerName")) {
							JoinerNameViewbox = (TextView) inner_child;
							break;
						}
					}
				}
			}
			if (JoinerNameViewbox != null)
				JoinerNameViewbox.setVisibility(View.INVISIBLE);

			// The active border must be a key in m_dicViewBorders, or viewInform is null when its
			// ID is read.
			NSInformViewInform viewInform = this.m_dicViewBorders
					.get(m_ActiveButtonBorder);

			// If a view is already in full view, nothing else happens, and the border stays active
			// and enabled.
			if (this.m_FullViewInfo == null) {
				NSInformWallManager WallManager = m_Service.m_InformWallManager;

				int result = WallManager.EnterFullViewMode(viewInform
						.ID());
				if (result == 0) {
					this.m_FullViewInfo = viewInform;
					
					ResumeSoundWhenFullView(m_FullViewInfo);
				}
				// These two lines run whether or not EnterFullViewMode succeeded. The border is
				// disabled until the leave handler re-enables it.
				m_ActiveButtonBorder.setEnabled(false);
				m_ActiveButtonBorder = null;
			}
		}

	}

	/**
	 * Reverses the enter path for the border that was in full view, then re-enables that border.
	 */
	private void imBorderLeaveFullView_MouseLeftButtonDown(
			LinearLayout OldLinearLayout) {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imBorderLeaveFullView_MouseLeftButtonDown is called");
		
		NSInformWallManager WallManager = m_Service.m_InformWallManager;

		{
			ImageView FormerImageViewbox = null;
			for (int i = 0; i < OldLinearLayout.getChildCount(); i++) {

				View child = OldLinearLayout.getChildAt(i);

				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_ImageView")) {
					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("zoominview")) {
							FormerImageViewbox = (ImageView) inner_child;
						}
					}
				}
			}

			if (FormerImageViewbox != null)
				FormerImageViewbox.setVisibility(View.INVISIBLE);

			if (m_BottomHotZone_Timer != null) {
				// purge() only drops tasks that were already cancelled. Tasks still scheduled on
				// this timer keep running.
				m_BottomHotZone_Timer.purge();

				brActionGroup.brInformationBar
						.setVisibility(View.INVISIBLE);

			}
		}

		// Sound is suspended only after the wall manager confirms leaving full view with 0.
		if (m_FullViewInfo != null) {
			int result = WallManager.LeaveFullViewMode();
			if (result == 0) {
				m_FullViewInfo = null;
				SuspendSoundWhenMultiView();
			}
		}

		// Joiner names are hidden on every registered border, not only on the one leaving full
		// view.
		for (Map.Entry<LinearLayout, NSInformViewInform> entry : this.m_dicViewBorders
				.entrySet()) {

			LinearLayout objBorder = entry.getKey();

			TextView JoinerNameViewbox = null;

			for (int i = 0; i < objBorder.getChildCount(); i++) {

				View child = objBorder.getChildAt(i);
				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_TextView")) {

					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("JoinerName")) {
							JoinerNameViewbox = (TextView) inner_child;
							break;
						}

					}
				}
			}

			if (JoinerNameViewbox != null) {
				JoinerNameViewbox.setVisibility(View.INVISIBLE);
			}
		}
		// Re-enables the border that was disabled when it entered full view.
		OldLinearLayout.setEnabled(true);
	}
	

}
