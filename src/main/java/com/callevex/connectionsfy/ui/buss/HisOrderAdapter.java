/*
 * Binds the user's order records to rows of SystemActivity's list and sends taps on a row's pay
 * button back to that activity through OnItemPay. Row views are recycled, with a ViewHolder stored
 * in each view's tag, so each bind rewrites the row's fields. setData keeps the caller's list by
 * reference, so the activity can clear it or add to it and then call notifyDataSetChanged.
 */
package com.callevex.connectionsfy.ui.buss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callevex.connections.item.HisOrder;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.ui.SystemActivity;
import com.callevex.connectionsfy.utils.IsValidUtil;

import java.util.ArrayList;
import java.util.List;

public class HisOrderAdapter extends BaseAdapter {
	private Context context;
	private List<HisOrder> listData;
	/**
	 * The constructing activity, which receives pay taps.
	 */
	private OnItemPay onResp;

	public HisOrderAdapter(SystemActivity activity) {
		context = activity;
		this.onResp = activity;
		listData = new ArrayList<HisOrder>();
	}

	public void setData(List<HisOrder> listData) {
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
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated. Recycled rows take them
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_sys, null);

			viewHolder = new ViewHolder();
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.item_hisorder_state);
			viewHolder.pubUser = (TextView) convertView
					.findViewById(R.id.item_hisorder_pubuser);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.item_hisorder_type);

			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.item_hisorder_img);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.item_hisorder_time);
			viewHolder.level = (RatingBar) convertView
					.findViewById(R.id.item_hisorder_level);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.item_hisorder_price);
			viewHolder.location = (TextView) convertView
					.findViewById(R.id.item_hisorder_location);
			viewHolder.payBtn = (TextView) convertView
					.findViewById(R.id.item_hisorder_pay_btn);
			viewHolder.payView = convertView  
					.findViewById(R.id.item_hisorder_pay_view);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HisOrder hisOrder = listData.get(position);
		if (hisOrder != null) {
			String pubUser = hisOrder.getNickName();
			if (!IsValidUtil.isEmpty(pubUser)) {
				viewHolder.pubUser.setText("发起人:" + pubUser);
			} else {
				viewHolder.pubUser.setText("发起人:未知");
			}

			int types = hisOrder.getActionType();
			// Action types 0, 1 and 2 each map to a label and an icon. Any other value gets the
			// unknown label with the type-0 icon.
			if (types == 0) {
				viewHolder.type.setText("类型:吃饭");
				viewHolder.img.setImageResource(R.drawable.chifan);

			} else if (types == 1) {
				viewHolder.type.setText("类型:Ktv");
				viewHolder.img.setImageResource(R.drawable.changge);

			} else if (types == 2) {
				viewHolder.type.setText("类型:运动");
				viewHolder.img.setImageResource(R.drawable.yundong);
			} else {
				viewHolder.type.setText("类型:未知");
				viewHolder.img.setImageResource(R.drawable.chifan);
			}
			String actiData = hisOrder.getActivityDate();
			// Needs an activity date of at least 10 characters and start and end times of at least
			// 5 each. For example, an "hh:mm:ss" time shows as "hh:mm".
			if (!IsValidUtil.isEmpty(actiData)) {
				String data = actiData.substring(0, 10);
				viewHolder.time.setText("时间："
						+ data
						+ "\t"
						+ hisOrder.getStartDate().substring(0, 5)
						+ "~"
						+ hisOrder.getEndDate()
								.substring(0, 5));

			}
			// The rating comes from the unit price by integer division. For example, a price of
			// 250 gives 2 stars, and any price below 100 gives 0.
			int levels = hisOrder.getUnitPrice() / 100;
			viewHolder.level.setRating(levels);

			int price = hisOrder.getUnitPrice();
			viewHolder.price.setText("酬劳:" + price + "元");
			String loc = hisOrder.getPublishPlace();
			if (!IsValidUtil.isEmpty(loc)) {
				viewHolder.location.setText("地点:" + loc);
			} else {
				viewHolder.location.setText("地点:未知");
			}

			int responseState = hisOrder.getRespondStatus();

			// Only respondStatus 0 shows the pay button and its container. Any other value hides
			// both and marks the order done.
			if (responseState == 0) {
				viewHolder.state.setText("订单进行中");
				viewHolder.payBtn
						.setVisibility(View.VISIBLE);
				viewHolder.payView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.state.setText("订单已完成");
				viewHolder.payBtn
						.setVisibility(View.GONE);
				viewHolder.payView.setVisibility(View.GONE);
			}
			
			// The listener is replaced on every bind, so a recycled row's button pays for the
			// order it shows now.
			viewHolder.payBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onResp.onItemPayFor(hisOrder);
				}
			});

		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, so they are not looked up again when the row is
	 * reused.
	 */
	class ViewHolder {
		TextView state;
		TextView pubUser;
		TextView type;
		TextView time;
		ImageView img;
		TextView price;
		TextView location;
		RatingBar level;

		TextView payBtn;

		View payView;

	}

	/**
	 * Implemented by SystemActivity, which sends the pay request for the tapped order.
	 */
	public interface OnItemPay {
		void onItemPayFor(HisOrder item);
	}
}
