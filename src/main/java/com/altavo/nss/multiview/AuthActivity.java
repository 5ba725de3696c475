/*
 * Shows a code-entry popup built from the "layout_authenticate" layout, with four text fields
 * whose contents getKey() joins into one upper-case string. The constructor inflates the layout,
 * finds the fields, chains focus between them and schedules a one-time keyboard toggle. The
 * setters fill in the title, message, buttons and size; show() then creates the PopupWindow once
 * and centres it over mParent, and dismiss() closes it. Because size is read only when the window
 * is first created, setLayoutParams must come before the first show().
 */
package com.altavo.nss.multiview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AuthActivity {
	private PopupWindow mPopupWindow;
	private View mParent;				//Used for PopupWindow.showAtLocation()
	private LinearLayout mRootLayout;
	private ViewGroup.LayoutParams mLayoutParams;
	/**
	 * When true, show() queues the showAtLocation call with post() on the root layout instead of
	 * making it directly; set through setRunOnCreate.
	 */
	private boolean bRunOnCreate;
	private EditText etInput1;
	private EditText etInput2;
	private EditText etInput3;
	private EditText etInput4;

	public AuthActivity(Context context, View view)
	{
		mParent = view;

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Resource ids are looked up by name through nssApplication.getResId. The throwaway
		// LinearLayout parent with attachToRoot false lets the root's layout attributes resolve
		// without attaching it anywhere.
		mRootLayout = (LinearLayout) mInflater.inflate(nssApplication.getResId("layout_authenticate", "layout"), new LinearLayout(context), false);
		// Defaults to wrap-content in both directions until setLayoutParams overwrites width and
		// height.
		mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


		etInput1 = (EditText) mRootLayout.findViewById(nssApplication.getResId("etLoginCode1", "id"));
		etInput2 = (EditText) mRootLayout.findViewById(nssApplication.getResId("etLoginCode2", "id"));
		etInput3 = (EditText) mRootLayout.findViewById(nssApplication.getResId("etLoginCode3", "id"));
		etInput4 = (EditText) mRootLayout.findViewById(nssApplication.getResId("etLoginCode4", "id"));

		// Toggle the soft keyboard once the popup has had time to appear
		Timer timer = new Timer();
		// Runs on the Timer's own thread one second after construction, whether or not show() has
		// been called by then, and then ends that thread. Toggling flips the keyboard's current
		// state rather than forcing it open.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mParent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 1000);

		setTextNextCheck();
	}

	/**
	 * Chains fields 1 to 3 so that focus jumps to the next field when the current one holds
	 * exactly 5 characters; field 4 has no watcher. Because the test is equality, pasting 6
	 * characters at once into an empty field does not advance focus.
	 */
	private void setTextNextCheck() {
		etInput1.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				if (s.length() == 5) {
					etInput2.requestFocus();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etInput2.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.length() == 5) {
					etInput3.requestFocus();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etInput3.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.length() == 5) {
					etInput4.requestFocus();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setTitle(String title)
	{
		TextView mTitle = (TextView) mRootLayout.findViewById(nssApplication.getResId("CustomDlgTitle", "id"));
		mTitle.setText(title);
	}

	public void setRunOnCreate(final boolean bOnCreate)
	{
		bRunOnCreate = bOnCreate;
	}

	public void setMessage(String message)
	{
		TextView mMessage = (TextView) mRootLayout.findViewById(nssApplication.getResId("tvMessage", "id"));
		mMessage.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener)
	{
		Button buttonOK = (Button) mRootLayout.findViewById(nssApplication.getResId("btnOk", "id"));
		buttonOK.setText(text);
		buttonOK.setOnClickListener(listener);
		buttonOK.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener)
	{
		Button buttonCancel = (Button) mRootLayout.findViewById(nssApplication.getResId("btnCancel", "id"));
		buttonCancel.setText(text);
		buttonCancel.setOnClickListener(listener);
		buttonCancel.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the message text and appends the given view; each call adds another child, and later
	 * setMessage calls still update the hidden text.
	 */
	public void setContentLayout(View layout)
	{
		TextView mMessage = (TextView) mRootLayout.findViewById(nssApplication.getResId("tvMessage", "id"));
		mMessage.setVisibility(View.GONE);

		LinearLayout contentLayout = (LinearLayout) mRootLayout.findViewById(nssApplication.getResId("CustomDlgContentView", "id"));
		contentLayout.addView(layout);
	}

	/**
	 * Only takes effect if called before the first show(), since the PopupWindow reads these
	 * values once when it is created.
	 */
	public void setLayoutParams(int width, int height)
	{
		mLayoutParams.width = width;
		mLayoutParams.height = height;
	}

	public void show()
	{
		// The window is built once and reused, so later setLayoutParams calls do not resize it.
		if(mPopupWindow == null){
			// The last argument makes the popup focusable so the EditTexts can receive key input;
			// setFocusable repeats that setting.
			mPopupWindow  = new PopupWindow(mRootLayout, mLayoutParams.width, mLayoutParams.height, true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// In both branches the popup is centred on mParent's window and then shifted by 17 pixels
		// on each axis.
		if (bRunOnCreate)
		{
			mRootLayout.post(
				new Runnable() {
					public void run() {
						mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);
					}
				}
			);
		}
		else
		{
			mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);
		}
	}

	public String getKey()
	{
		String sKey = "";
		// Field lengths are not checked and empty fields add nothing; for example "abcde",
		// "fghij", "klmno", "pqrst" give "ABCDEFGHIJKLMNOPQRST".
		sKey = etInput1.getText().toString().toUpperCase(Locale.getDefault()) +
				etInput2.getText().toString().toUpperCase(Locale.getDefault()) +
				etInput3.getText().toString().toUpperCase(Locale.getDefault()) +
				etInput4.getText().toString().toUpperCase(Locale.getDefault());
		return sKey;
	}

	public void dismiss() {
		// Does nothing if show() was never called.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
}
