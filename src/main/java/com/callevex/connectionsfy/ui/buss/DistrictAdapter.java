/*
 * Adapter that lists district names as single-text rows and highlights one selected row with its
 * own background and white text. The selected index starts at -1, so no row is highlighted at
 * first. setSelection only stores the index, so the highlight moves once the list is redrawn, for
 * example after notifyDataSetChanged or setData.
 */
package com.callevex.connectionsfy.ui.buss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevex.connectionsfy.R;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends BaseAdapter {
	private Context context;
	private List<String> listDistrict;
	private int selectedPosition = -1;

	public DistrictAdapter(Context context) {
		this.context = context;
		listDistrict = new ArrayList<String>();
	}

	public void setData(List<String> listDistrict) {
		// Keeps the caller's list itself and refreshes the view at once.
		this.listDistrict = listDistrict;
		notifyDataSetChanged();
	}

	public void setSelection(int position) {
		selectedPosition = position;
	}
	
	@Override
	public int getCount() {
		return listDistrict.size();
	}

	@Override
	public Object getItem(int position) {
		return listDistrict.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView. Both branches below set the
		// background and the text color.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_district, null);
		TextView text = (TextView) convertView
				.findViewById(R.id.item_district_text);
		text.setText(listDistrict.get(position));

		if (selectedPosition == position) {
			convertView.setBackgroundResource(0);
			convertView.setBackgroundResource(R.drawable.main_btn_bg);
			text.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundResource(0);
			convertView.setBackgroundResource(R.drawable.radiobutton_bg_nor);
			text.setTextColor(context.getResources().getColor(
					R.color.top_text_color));
		}

		return convertView;
	}
}
