/*
 * List adapter rendering MyCommentsItem rows (nickname, content, date) into an inflated layout;
 * setData swaps in a whole list and refreshes the view. The protected constructor lets subclasses
 * such as MyComplainsAdapter supply their own row layout, which must contain the same three text
 * view ids.
 */
package com.callevex.connectionsfy.mycenter.buss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevex.connections.item.MyCommentsItem;
import com.callevex.connectionsfy.R;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	/**
	 * The wildcard type lets subclasses pass lists of MyCommentsItem subtypes such as
	 * MyComplainsItem.
	 */
	private List<? extends MyCommentsItem> listData;

	public MyCommentsAdapter(Context context) {
		this(context, R.layout.item_mycomments);
	}

	protected MyCommentsAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
		// Starts empty so getCount returns 0 before setData is called.
		listData = new ArrayList<MyCommentsItem>();
	}

	public void setData(List<? extends MyCommentsItem> listData) {
		// The caller's list is kept by reference, so it must be non-null and later changes to it
		// need another notify.
		this.listData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		MyCommentsItem item = listData.get(position);
		((TextView) convertView.findViewById(R.id.item_comments_name)).setText(item.getNickName());
		((TextView) convertView.findViewById(R.id.item_comments_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.item_comments_time)).setText(item.getCreateDate());
		return convertView;
	}
}
