/*
 * Displays the current user's invite code from AppConfig in a single text view; AppConfig.init
 * runs before getInviteCode is read, and nothing is fetched from the network.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;
import android.widget.TextView;

import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;
import com.callevex.connectionsfy.utils.AppConfig;

/**
 * 我的邀请码
 */
public class MyinventActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvent);
		AppConfig.init(this);
		((TextView) findViewById(R.id.invent_code)).setText(AppConfig.getInviteCode());
	}
}
