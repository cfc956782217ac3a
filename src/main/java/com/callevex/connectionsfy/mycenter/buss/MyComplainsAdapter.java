/*
 * Reuses MyCommentsAdapter's binding with the complaints row layout, which must share its three
 * text view ids.
 */
package com.callevex.connectionsfy.mycenter.buss;

import android.content.Context;

import com.callevex.connectionsfy.R;

public class MyComplainsAdapter extends MyCommentsAdapter {

	public MyComplainsAdapter(Context context) {
		super(context, R.layout.item_mycomplains);
	}
}
