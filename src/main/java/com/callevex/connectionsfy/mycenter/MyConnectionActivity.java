/*
 * Screen that runs the base activity setup when created and then shows the activity_myconn layout,
 * adding no behaviour of its own.
 */
package com.callevex.connectionsfy.mycenter;

import android.os.Bundle;

import com.callevex.connectionsfy.BaseActionBarActivity;
import com.callevex.connectionsfy.R;

public class MyConnectionActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myconn);
	}

}
