/*
 * Binds open orders to rows of OrderListActivity's list and passes taps on a row's join button to
 * that activity through OnItemResponse. It recycles row views through a tagged ViewHolder and
 * keeps the list given to setData by reference. Rows show the publisher's own level as the rating
 * and clear the time text when an order has no activity date. This code never changes the join
 * button's visibility.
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

import com.callevex.connections.item.Order;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.ui.OrderListActivity;
import com.callevex.connectionsfy.utils.IsValidUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<Order> listData;
	/**
	 * The constructing activity, which receives join taps.
	 */
	private OnItemResponse onResp;

	public OrderListAdapter(OrderListActivity activity) {
		context = activity;
		onResp = activity;
		listData = new ArrayList<Order>();
	}

	public void setData(List<Order> listData) {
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
		// A new row inflates its layout and caches its children. A recycled row reuses the cached
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_list, null);

			viewHolder = new ViewHolder();
			viewHolder.pubUser = (TextView) convertView
					.findViewById(R.id.item_orderlist_pubuser);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.item_orderlist_type);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.item_orderlist_img);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.item_orderlist_time);
			viewHolder.level = (RatingBar) convertView
					.findViewById(R.id.item_orderlist_level);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.item_orderlist_price);
			viewHolder.location = (TextView) convertView
					.findViewById(R.id.item_orderlist_location);
			viewHolder.join = (TextView) convertView
					.findViewById(R.id.item_orderlist_join);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Order order = listData.get(position);
		if (order != null) {
			String pubUser = order.getNickName();
			if (!IsValidUtil.isEmpty(pubUser)) {
				viewHolder.pubUser.setText("发起人:" + pubUser);
			} else {
				viewHolder.pubUser.setText("发起人未知");
			}

			// Types 0 to 2 get their own label and icon. Any other value falls back to the unknown
			// label with the type-0 icon.
			int types = order.getActionType();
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
			String actiData = order.getActivityDate();
			// Needs a date of at least 10 characters and times of at least 5. An empty date clears
			// the text, so a recycled row does not keep the previous order's time.
			if (!IsValidUtil.isEmpty(actiData)) {
				String data = actiData.substring(0, 10);
				viewHolder.time.setText("时间："
						+ data
						+ "\t"
						+ order.getStartDate().substring(0, 5)
						+ "~"
						+ order.getEndDate()
								.substring(0, 5));

			} else {
				viewHolder.time.setText("");
			}
			// The rating is the order's publish level as it stands, with no scaling.
			int levels = order.getPublishLevel();
			viewHolder.level.setRating(levels);

			int price = order.getUnitPrice();
			viewHolder.price.setText("酬劳:" + price + "元");
			String loc = order.getPublishPlace();
			if (!IsValidUtil.isEmpty(loc)) {
				viewHolder.location.setText("地点:" + loc);
			} else {
				viewHolder.location.setText("地点:未知");
			}
			// Rebound on every bind, so a recycled row's join button acts on the order it now
			// shows.
			viewHolder.join.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onResp.onItemReqJoin(order);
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
		TextView pubUser;
		TextView type;
		TextView time;
		ImageView img;
		TextView price;
		TextView location;
		RatingBar level;

		TextView join;
	}

	/**
	 * Implemented by OrderListActivity, which handles the join request for the tapped order.
	 */
	public interface OnItemResponse {
		void onItemReqJoin(Order item);
	}
}
