package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import nss.model.NSSService;
import nss.translator.PMPlayer.PMPlayerAndroid;

/**
 * Builds a transparent touch overlay, an attendee list and an information bar on top of the
 * current activity's layout.
 */
public class OverlayDummyWindow implements TouchStatusChangeListener.listener
{
	/**
	 * Static, so every instance and both layout branches show the same attendee list through their
	 * adapters.
	 */
	static List<AttendeeInfoForListBox> items = new ArrayList<AttendeeInfoForListBox> ();

	public class ActionSortCut
	{
		FrameLayout parent_hotzone_0 = null;
		FrameLayout parent_hotzone_1 = null;

		public ActionSortCutOnClickListener clickListener = new ActionSortCutOnClickListener();

		public Activity m_Activity = null;
		public int m_WorkingActivityIndex = 0;

		public RelativeLayout hotZone = null;
		public RelativeLayout brLeftHotZone = null;
		public RelativeLayout brRightHotZone = null;
		public RelativeLayout brBottomHotZone = null;

		public GridLayout brInformationBar = null;
		public TextView tv_InfoBarDeviceName = null;
		public TextView tv_InfoBarIPAddress = null;
		public TextView tv_InfoBarConnectRouter = null;
		public TextView tv_InfoBarLoginCode = null;
		public TextView tv_InfoBarJoinerCount = null;

		/**
		 * Alpha 0 makes these fully transparent, so the hot zones are invisible but still take
		 * part in touch handling.
		 */
		public int backgroundColor = Color.argb(0, 255, 255, 255);
		public int borderColor = Color.argb(0, 255, 255, 255);
		
		public ListView AttendeeList = null;
		public ItemAdapter itemAdapter = null;
			
		// Builds the hot zones, attendee list and information bar over the layout of the working activity
		private void addHotZone()
		{
			Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addHotZone is called");
			
			// The branch is chosen by the enclosing class's WorkingActivityIndex;
			// m_WorkingActivityIndex is only logged. 0 builds on main_layout, 1 builds on
			// player_activity_framelayout, and any other value adds nothing.
			if(WorkingActivityIndex == 0)
			{
				// The container must be a FrameLayout or the cast throws. A null result only fails
				// later, inside the posted runnable.
				final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("main_layout","id"));
				
				// Each call creates a new overlay. This method never removes an earlier one; the
				// field keeps only the latest.
				parent_hotzone_0 = new FrameLayout(m_Activity);
				parent_hotzone_0.setVisibility(View.VISIBLE);
				
				final FrameLayout frameLayout = parent_hotzone_0;
				
				// The size passed to the constructor is overwritten at once, so the overlay always
				// matches its parent.
				final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(ScreenWidth, ScreenHeight);
				params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
				params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
				
				hotZone = new RelativeLayout(m_Activity);
				hotZone.setX(0);
				hotZone.setY(0);
				customView(hotZone, backgroundColor, borderColor);
				hotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenWidth,  ScreenHeight);                     
				final RelativeLayout lil = hotZone;

				// Views are attached through runOnUiThread. Runnables posted from one thread run
				// in posting order, so the overlay is in the container before the later steps add
				// children to it.
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						gdWinContainer.addView(frameLayout, params_frameLayout);
						
						frameLayout.addView(hotZone, params);
					}
				});

				brLeftHotZone = new RelativeLayout(m_Activity);
				brLeftHotZone.setX(0);
				brLeftHotZone.setY(0);
				// A disabled view that gets a click listener still consumes touches but never
				// calls onClick. In this branch only the bottom strip triggers the listener.
				brLeftHotZone.setEnabled(false);    
				customView(brLeftHotZone, backgroundColor, borderColor);
				brLeftHotZone.setVisibility(View.VISIBLE);
				
				// A 30 px wide strip that stops 30 px short of the bottom, leaving room for the
				// bottom strip. With a height of 1080 it is 1050 px tall.
				final RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);     
				final RelativeLayout lil_left = brLeftHotZone;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_left, params_left);
					}
				});

				brRightHotZone = new RelativeLayout(m_Activity);
				// With a width of 1920 the right strip starts at x = 1890 and covers the last 30
				// px.
				brRightHotZone.setX(ScreenWidth - 30);
				brRightHotZone.setY(0);
				brRightHotZone.setEnabled(false);    
				customView(brRightHotZone, backgroundColor, borderColor);
				brRightHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);  
				params_right.addRule(RelativeLayout.RIGHT_OF, brLeftHotZone.getId());
				final RelativeLayout lil_right = brRightHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_right, params_right);
					}
				});

				brBottomHotZone = new RelativeLayout(m_Activity);
				brBottomHotZone.setX(0);
				// A full-width 30 px strip on the bottom edge. With a height of 1080 it starts at
				// y = 1050.
				brBottomHotZone.setY(ScreenHeight - 30);
				brBottomHotZone.setEnabled(true);    
				customView(brBottomHotZone, backgroundColor, borderColor);
				brBottomHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(ScreenWidth,  30);                     
				params_bottom.addRule(RelativeLayout.BELOW, brLeftHotZone.getId());
				params_bottom.addRule(RelativeLayout.BELOW, brRightHotZone.getId());
				final RelativeLayout lil_bottom = brBottomHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_bottom, params_bottom);
					}
				});
				
				// The attendee list and information bar below are also built for the media player branch;
				// keep both branches in step when changing them
				int qoo =(int) (MainActivity.ScreenHeight / 2.347);
				// The list width is MainActivity.ScreenHeight / 2.347, truncated, and it sits
				// flush with the right edge. For 1080 this gives 460, so the list starts at x =
				// ScreenWidth - 460. It reads MainActivity.ScreenHeight, not this class's
				// ScreenHeight, so the two must agree.
				AttendeeList = new ListView(m_Activity);
				AttendeeList.setX(ScreenWidth - qoo);
				AttendeeList.setY(0);
				
				customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78) , Color.WHITE, 1, 0);
				// Starts hidden; showing it is left to other code.
				AttendeeList.setVisibility(View.INVISIBLE); 
				
				final FrameLayout.LayoutParams params_lv = new FrameLayout.LayoutParams(qoo, ScreenHeight);  
				final ListView lv = AttendeeList;
				// itemAdapter stays null until this runnable has run on the UI thread.
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						// Added after the hot zone, so in the FrameLayout the list draws above it
						// and gets touches first where they overlap.
						frameLayout.addView(lv, params_lv);
						itemAdapter = new ItemAdapter(m_Activity, nssApplication.getResId("single_item", "layout"), items);
						lv.setAdapter(itemAdapter);

						lv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() 
						{
							@Override
							public void onLayoutChange(View v, int left, int top, int right,
									int bottom, int oldLeft, int oldTop, int oldRight,
									int oldBottom) 
							{
								Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - AttendeeList - onLayoutChange is called");
								// The list box is regenerated on relayout only in control modes 1
								// and 2.
								if(m_Service.ConferenceControlMode() == 1 ||
									m_Service.ConferenceControlMode() == 2)
								{
									OnAttendeeListBoxGeneratorStatusChanged();
								}
							}
						});
					}
				});
				
				brInformationBar = new GridLayout(m_Activity);
				brInformationBar.setX(0);
				// The 170 px bar sits on the bottom edge. With a height of 1080 it starts at y =
				// 910, overlapping the bottom hot zone.
				brInformationBar.setY(ScreenHeight - 170);
				brInformationBar.setEnabled(false);
				brInformationBar.setRowCount(1);
				// One row of five cells: device name, address, router, login code and client
				// count, in column order.
				brInformationBar.setColumnCount(5);
				brInformationBar.setVisibility(View.INVISIBLE);
				
				final GridLayout.LayoutParams params_infroamtion = new GridLayout.LayoutParams();  
				params_infroamtion.setGravity(Gravity.FILL_VERTICAL);
				params_infroamtion.width = ScreenWidth;
				params_infroamtion.height = 170;
				final GridLayout grl = brInformationBar;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						// Added last to the FrameLayout, so the bar draws above the list and hot
						// zone.
						frameLayout.addView(grl, params_infroamtion);
						customViewForInformWall(grl, backgroundColor, borderColor);
					}
				});

				tv_InfoBarDeviceName = new TextView(m_Activity);
				tv_InfoBarDeviceName.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarDeviceName.setTextSize(20);
				tv_InfoBarDeviceName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// These texts are read once, at build time; nothing in this method refreshes them.
				tv_InfoBarDeviceName.setText(PMPlayerAndroid.getDeviceRepresentName());
				tv_InfoBarDeviceName.setWidth(50);
				tv_InfoBarDeviceName.setHeight(10);
				
				final TextView info_DeviceName = tv_InfoBarDeviceName;

				final GridLayout.Spec firstRow = GridLayout.spec(0);
				final GridLayout.Spec firstCol = GridLayout.spec(0, 1f);
				final GridLayout.LayoutParams para_info_DeviceName =  new GridLayout.LayoutParams(firstRow, firstCol);
				para_info_DeviceName.setGravity(Gravity.FILL_VERTICAL);
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(info_DeviceName, para_info_DeviceName);
						customViewForInformWall(info_DeviceName, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarIPAddress = new TextView(m_Activity);

				NetworkMonitor monitor = nssApplication.GetApplication().GetNetworkMonitor();
				tv_InfoBarIPAddress.setText("WEB : " + monitor.getLocalIpAddress());
				tv_InfoBarIPAddress.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarIPAddress.setTextSize(20);
				tv_InfoBarIPAddress.setWidth(50);
				tv_InfoBarIPAddress.setHeight(10);
				tv_InfoBarIPAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec secondRow = GridLayout.spec(0);
				final GridLayout.Spec secondCol = GridLayout.spec(1, 1f);
				final GridLayout.LayoutParams para_tv_IPAddress =  new GridLayout.LayoutParams(secondRow, secondCol);
				para_tv_IPAddress.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_IP_Address = tv_InfoBarIPAddress;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_IP_Address, para_tv_IPAddress);
						customViewForInformWall(tv_IP_Address, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarConnectRouter = new TextView(m_Activity);
				tv_InfoBarConnectRouter.setText("Connect To : " + monitor.getRouterName());       
				tv_InfoBarConnectRouter.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarConnectRouter.setTextSize(20);
				tv_InfoBarConnectRouter.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				tv_InfoBarConnectRouter.setWidth(50);
				tv_InfoBarConnectRouter.setHeight(10);
				
				final GridLayout.Spec thirddRow = GridLayout.spec(0);
				// Weight 2 against 1 for the other columns, so the router cell gets twice the
				// share of spare width.
				final GridLayout.Spec thirdCol = GridLayout.spec(2, 2f);
				final GridLayout.LayoutParams para_tv_ConnectRouter =  new GridLayout.LayoutParams(thirddRow, thirdCol);
				para_tv_ConnectRouter.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Connect_Router = tv_InfoBarConnectRouter;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Connect_Router, para_tv_ConnectRouter);
						customViewForInformWall(tv_Connect_Router, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarLoginCode = new TextView(m_Activity);
				tv_InfoBarLoginCode.setText("LoginCode : " + m_Service.GetLoginCode());       
				tv_InfoBarLoginCode.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarLoginCode.setTextSize(20);
				tv_InfoBarLoginCode.setWidth(50);
				tv_InfoBarLoginCode.setHeight(10);
				tv_InfoBarLoginCode.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fourthRow = GridLayout.spec(0);
				final GridLayout.Spec fourthCol = GridLayout.spec(3, 1f);
				final GridLayout.LayoutParams para_tv_LoginCode =  new GridLayout.LayoutParams(fourthRow, fourthCol);
				para_tv_LoginCode.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Login_Code = tv_InfoBarLoginCode;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Login_Code, para_tv_LoginCode);
						customViewForInformWall(tv_Login_Code, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarJoinerCount = new TextView(m_Activity);
				tv_InfoBarJoinerCount.setText("Clients : " + m_Service.Joiners().size());       
				tv_InfoBarJoinerCount.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarJoinerCount.setTextSize(20);
				tv_InfoBarJoinerCount.setWidth(50);
				tv_InfoBarJoinerCount.setHeight(10);
				tv_InfoBarJoinerCount.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fifthhRow = GridLayout.spec(0);
				final GridLayout.Spec fifthCol = GridLayout.spec(4, 1f);
				final GridLayout.LayoutParams para_tv_Joiner_Count =  new GridLayout.LayoutParams(fifthhRow, fifthCol);
				para_tv_Joiner_Count.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Joiner_Count = tv_InfoBarJoinerCount;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Joiner_Count, para_tv_Joiner_Count);
						customViewForInformWall(tv_Joiner_Count, backgroundColor, borderColor);
					}
				});
				
				// This local shadows the clickListener field, so the field's
				// ActionSortCutOnClickListener is not attached here. One instance serves all three
				// strips, so any per-strip handling must rely on the View passed to onClick.
				HotZoneOnCLickListener clickListener = new HotZoneOnCLickListener();
				brLeftHotZone.setOnClickListener(clickListener);
				brRightHotZone.setOnClickListener(clickListener);
				brBottomHotZone.setOnClickListener(clickListener);
			}
			else if(WorkingActivityIndex == 1)
			{
				// The player layout's container must also be a FrameLayout.
				final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("player_activity_framelayout","id"));

				parent_hotzone_1 = new FrameLayout(m_Activity);
				parent_hotzone_1.setVisibility(View.VISIBLE);
				
				final FrameLayout frameLayout = parent_hotzone_1;
				
				final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(ScreenWidth, ScreenHeight);
				params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
				params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
				
				hotZone = new RelativeLayout(m_Activity);
				hotZone.setX(0);
				hotZone.setY(0);
				customView(hotZone, backgroundColor, borderColor);
				hotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenWidth,  ScreenHeight);                     
				final RelativeLayout lil = hotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						gdWinContainer.addView(frameLayout, params_frameLayout);
						
						frameLayout.addView(hotZone, params);
					}
				});

				// Unlike branch 0, the strips stay enabled here, so all three strips trigger the
				// click listener.
				brLeftHotZone = new RelativeLayout(m_Activity);
				brLeftHotZone.setX(0);
				brLeftHotZone.setY(0);
				customView(brLeftHotZone, backgroundColor, borderColor);
				brLeftHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);     
				final RelativeLayout lil_left = brLeftHotZone;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_left, params_left);
					}
				});

				brRightHotZone = new RelativeLayout(m_Activity);
				brRightHotZone.setX(ScreenWidth - 20);
				brRightHotZone.setY(0);
				customView(brRightHotZone, backgroundColor, borderColor);
				brRightHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);  
				params_right.addRule(RelativeLayout.RIGHT_OF, brLeftHotZone.getId());
				final RelativeLayout lil_right = brRightHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_right, params_right);
					}
				});

				brBottomHotZone = new RelativeLayout(m_Activity);
				brBottomHotZone.setX(0);
				brBottomHotZone.setY(ScreenHeight - 30);
				customView(brBottomHotZone, backgroundColor, borderColor);
				brBottomHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(ScreenWidth,  30);                     
				params_bottom.addRule(RelativeLayout.BELOW, brLeftHotZone.getId());
				params_bottom.addRule(RelativeLayout.BELOW, brRightHotZone.getId());
				final RelativeLayout lil_bottom = brBottomHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_bottom, params_bottom);
					}
				});
				
				// Same width rule as branch 0: 1080 / 2.347 truncates to 460.
				int qoo =(int) (MainActivity.ScreenHeight / 2.347);
				AttendeeList = new ListView(m_Activity);
				AttendeeList.setX(ScreenWidth - qoo);
				AttendeeList.setY(0);
				customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78) , Color.WHITE, 1, 0);
				AttendeeList.setVisibility(View.INVISIBLE); 
				
				final FrameLayout.LayoutParams params_lv = new FrameLayout.LayoutParams(qoo, ScreenHeight);  
				final ListView lv = AttendeeList;
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						frameLayout.addView(lv, params_lv);
						itemAdapter = new ItemAdapter(m_Activity, nssApplication.getResId("single_item", "layout"), items);
						lv.setAdapter(itemAdapter);

						lv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() 
						{
							@Override
							public void onLayoutChange(View v, int left, int top, int right,
									int bottom, int oldLeft, int oldTop, int oldRight,
									int oldBottom) 
							{
								Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - AttendeeList - onLayoutChange is called");
								if(m_Service.ConferenceControlMode() == 1 ||
									m_Service.ConferenceControlMode() == 2)
								{
									OnAttendeeListBoxGeneratorStatusChanged();
								}
							}
						});
					}
				});
			
				brInformationBar = new GridLayout(m_Activity);
				brInformationBar.setX(0);
				brInformationBar.setY(ScreenHeight - 170);
				brInformationBar.setEnabled(false);
				brInformationBar.setRowCount(1);
				brInformationBar.setColumnCount(5);
				brInformationBar.setVisibility(View.INVISIBLE);
				
				// Here the bar gets FrameLayout params directly, sized full width by 170 px.
				final FrameLayout.LayoutParams params_infroamtion = new FrameLayout.LayoutParams(ScreenWidth, 170);  

				final GridLayout grl = brInformationBar;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						frameLayout.addView(grl, params_infroamtion);
						customViewForInformWall(grl, backgroundColor, borderColor);
					}
				});

				// In this branch only the client count gets a fixed 50 x 10 size. The other cells
				// size from their text and use FILL gravity rather than FILL_VERTICAL.
				tv_InfoBarDeviceName = new TextView(m_Activity);
				tv_InfoBarDeviceName.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarDeviceName.setTextSize(20);
				tv_InfoBarDeviceName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_InfoBarDeviceName.setText(PMPlayerAndroid.getDeviceRepresentName());
				final TextView info_DeviceName = tv_InfoBarDeviceName;

				final GridLayout.Spec firstRow = GridLayout.spec(0);
				final GridLayout.Spec firstCol = GridLayout.spec(0, 1f);
				final GridLayout.LayoutParams para_info_DeviceName =  new GridLayout.LayoutParams(firstRow, firstCol);
				para_info_DeviceName.setGravity(Gravity.FILL);
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(info_DeviceName, para_info_DeviceName);
						customViewForInformWall(info_DeviceName, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarIPAddress = new TextView(m_Activity);
				NetworkMonitor monitor = nssApplication.GetApplication().GetNetworkMonitor();
				tv_InfoBarIPAddress.setText("WEB : " + monitor.getLocalIpAddress());
				tv_InfoBarIPAddress.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarIPAddress.setTextSize(20);
				tv_InfoBarIPAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				final GridLayout.Spec secondRow = GridLayout.spec(0);
				final GridLayout.Spec secondCol = GridLayout.spec(1, 1f);
				final GridLayout.LayoutParams para_tv_IPAddress =  new GridLayout.LayoutParams(secondRow, secondCol);
				para_tv_IPAddress.setGravity(Gravity.FILL);
				final TextView tv_IP_Address = tv_InfoBarIPAddress;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_IP_Address, para_tv_IPAddress);
						customViewForInformWall(tv_IP_Address, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarConnectRouter = new TextView(m_Activity);
				tv_InfoBarConnectRouter.setText("Connect To : " + monitor.getRouterName());
				tv_InfoBarConnectRouter.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarConnectRouter.setTextSize(20);
				tv_InfoBarConnectRouter.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec thirddRow = GridLayout.spec(0);
				final GridLayout.Spec thirdCol = GridLayout.spec(2, 2f);
				final GridLayout.LayoutParams para_tv_ConnectRouter =  new GridLayout.LayoutParams(thirddRow, thirdCol);
				para_tv_ConnectRouter.setGravity(Gravity.FILL);
				final TextView tv_Connect_Router = tv_InfoBarConnectRouter;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Connect_Router, para_tv_ConnectRouter);
						customViewForInformWall(tv_Connect_Router, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarLoginCode = new TextView(m_Activity);
				tv_InfoBarLoginCode.setText("LoginCode : " + m_Service.GetLoginCode());       
				tv_InfoBarLoginCode.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarLoginCode.setTextSize(20);
				tv_InfoBarLoginCode.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fourthRow = GridLayout.spec(0);
				final GridLayout.Spec fourthCol = GridLayout.spec(3, 1f);
				final GridLayout.LayoutParams para_tv_LoginCode =  new GridLayout.LayoutParams(fourthRow, fourthCol);
				para_tv_LoginCode.setGravity(Gravity.FILL);
				final TextView tv_Login_Code = tv_InfoBarLoginCode;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Login_Code, para_tv_LoginCode);
						customViewForInformWall(tv_Login_Code, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarJoinerCount = new TextView(m_Activity);
				tv_InfoBarJoinerCount.setText("Clients : " + m_Service.Joiners().size());       
				tv_InfoBarJoinerCount.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarJoinerCount.setTextSize(20);
				tv_InfoBarJoinerCount.setWidth(50);
				tv_InfoBarJoinerCount.setHeight(10);
				tv_InfoBarJoinerCount.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fifthhRow = GridLayout.spec(0);
				final GridLayout.Spec fifthCol = GridLayout.spec(4, 1f);
				final GridLayout.LayoutParams para_tv_Joiner_Count =  new GridLayout.LayoutParams(fifthhRow, fifthCol);
				para_tv_Joiner_Count.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Joiner_Count = tv_InfoBarJoinerCount;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Joiner_Count, para_tv_Joiner_Count);
						customViewForInformWall(tv_Joiner_Count, backgroundColor, borderColor);
					}
				});
				
				HotZoneOnCLickListener clickListener = new HotZoneOnCLickListener();
				brLeftHotZone.setOnClickListener(clickListener);
				brRightHotZone.setOnClickListener(clickListener);
				brBottomHotZone.setOnClickListener(clickListener);
			}
		}
	}
	
	/**
	 * Must be set before addHotZone runs; it alone decides which layout gets the overlay.
	 */
	private int WorkingActivityIndex = 0;
	
	private NSSService m_Service = null;
	/**
	 * Both sizes must be set before addHotZone. At 0 the offsets go negative, for example
	 * ScreenHeight - 170 = -170.
	 */
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;

}
