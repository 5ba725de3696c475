/*
 * Builds list rows for OverlayDummyWindow.AttendeeInfoForListBox entries, each sized from
 * MainActivity.ScreenHeight and holding a coloured preview box and the attendee's name in red.
 * getView inflates or reuses a row, sets its sizes and colours, and stores the row's preview and
 * play ImageViews back into the item the first time it is drawn. set() and get() read and replace
 * entries in the backing list, with set() refreshing the list.
 */
package com.altavo.nss.multiview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<OverlayDummyWindow.AttendeeInfoForListBox>{
	private static final String TAG = "ItemAdapter";
	private Context context;
	private int resource;
	private List<OverlayDummyWindow.AttendeeInfoForListBox> items;
	/**
	 * 0 when the context is MainActivity, 1 when it is PlayerActivity, otherwise left at 0; here
	 * it only appears in the log line.
	 */
	private int WorkingActivityIndex;

	/**
	 * Computed once when the adapter is created; with ScreenHeight 1080: width 460, width_preview
	 * 400, height_preview 225, x_offset 30, y_offset 36, so each row is 460 by 261.
	 */
	int width = (int) (MainActivity.ScreenHeight / 2.347);
	int height = MainActivity.ScreenHeight;
	int width_preview = height * 80 / 216;
	int height_preview = height * 5 / 24;
	int x_offset = (width - width_preview) / 2;
	int y_offset = height / 30;
	public ItemAdapter(Context context, int resource, List<OverlayDummyWindow.AttendeeInfoForListBox> items) {
		super(context, resource, items);
		this.context = context;
		this.resource = resource;
		this.items = items;
		setWorkingActivityIndex();
	}

	private void setWorkingActivityIndex() {
		String WorkingActivityName =  context.getClass().getSimpleName();
		if(WorkingActivityName.equals(com.altavo.nss.multiview.MainActivity.class.getSimpleName()))
		{
			WorkingActivityIndex = 0;
		}
		else if(WorkingActivityName.equals(com.altavo.nss.multiview.PlayerActivity.class.getSimpleName()))
		{
			WorkingActivityIndex = 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG,"ItemAdapter - WorkingActivityIndex = " + WorkingActivityIndex + " - getView is called");
		LinearLayout itemView;
		OverlayDummyWindow.AttendeeInfoForListBox item = getItem(position);
		// New rows wrap the inflated resource in a fresh LinearLayout; a recycled convertView is
		// assumed to be such a row, or the cast fails.
		if (convertView == null) {
			itemView = new LinearLayout(getContext());
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(resource, itemView, true);
		} else {
			itemView = (LinearLayout) convertView;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, y_offset + height_preview);
		itemView.setLayoutParams(params);

		RelativeLayout typeColor = (RelativeLayout) itemView.findViewById(nssApplication
				.getResId("type_color", "id"));

		ImageView selectedItem = (ImageView) itemView.findViewById(nssApplication
				.getResId("selected_item", "id"));

		// The cast requires type_color's parent to be a LinearLayout; its existing params are
		// changed in place so the box is centred horizontally and sits y_offset from the top.
		LinearLayout.LayoutParams other_params = (LinearLayout.LayoutParams) typeColor.getLayoutParams();
		other_params.gravity = Gravity.LEFT | Gravity.TOP;
		other_params.width = width_preview;
		other_params.height = height_preview;
		other_params.topMargin = y_offset;
		other_params.leftMargin = x_offset;
		typeColor.setLayoutParams(other_params);

		ImageView playView = (ImageView) itemView.findViewById(nssApplication
				.getResId("play_image", "id"));
		TextView titleView = (TextView) itemView.findViewById(nssApplication
				.getResId("title_text", "id"));
		typeColor.setBackgroundColor(Color.argb(255, 255, 127, 80));
		titleView.setText(item.JoinerName);
		titleView.setTextColor(Color.argb(255, 255, 0, 0));

		titleView.setBackgroundColor(Color.argb(0, 232, 56, 40));
		titleView.setVisibility(View.VISIBLE);
		// Only the first ImageViews an item is drawn with are kept; later getView calls for the
		// same item leave them unchanged.
		if (item.cvPreview == null) {
			item.cvPreview = selectedItem;
		}
		if (item.playView == null) {
			item.playView = playView;
		}
		selectedItem.setVisibility(View.VISIBLE);
		return itemView;
	}

	public void set(int pos, OverlayDummyWindow.AttendeeInfoForListBox item) {
		// Out-of-range positions are ignored silently; a valid replacement triggers
		// notifyDataSetChanged so visible rows are redrawn.
		if (pos < 0 || pos >= items.size())
			return;
		items.set(pos, item);
		notifyDataSetChanged();
	}

	/**
	 * No bounds check here, so an invalid position throws from List.get.
	 */
	public OverlayDummyWindow.AttendeeInfoForListBox get(int pos) {
		return items.get(pos);
	}
}
