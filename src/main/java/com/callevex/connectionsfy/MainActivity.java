/*
 * Main screen that hosts three activities (around, system, my center) as tabs in a TabHost, tagged
 * A_TAB, B_TAB and C_TAB. The radio buttons switch tabs by these tags in onCheckedChanged. The
 * back and menu keys are intercepted so that they send the task to the background instead of
 * closing the screen.
 */
package com.callevex.connectionsfy;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.callevex.connectionsfy.ui.AroundActivity;
import com.callevex.connectionsfy.ui.MyCenterActivity;
import com.callevex.connectionsfy.ui.SystemActivity;

/**
 * 主界面
 * @ClassName: MainActivity
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	
	long flag=-1;
	int count=1;
	/**
	 * Set by the first back-key release while the input method is active, so that the next release
	 * moves the task to the background.
	 */
	boolean isView=false;

	private RadioButton btnAround;
	
	private TabHost mTabHost;

	private Intent mAIntent;

	private Intent mBIntent;

	private Intent mCIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		mAIntent = new Intent(this, AroundActivity.class);
		mBIntent = new Intent(this, SystemActivity.class);
		mCIntent = new Intent(this, MyCenterActivity.class);
		
		btnAround = (RadioButton) findViewById(R.id.home_around);
		btnAround.setOnCheckedChangeListener(this);
		
		RadioButton btnSys = (RadioButton) findViewById(R.id.home_sys);
		btnSys.setOnCheckedChangeListener(this);

		RadioButton btnCenter = (RadioButton) findViewById(R.id.home_mycenter);
		btnCenter.setOnCheckedChangeListener(this);
		
		// The tabs must exist before setChecked(true), because that call runs onCheckedChanged,
		// which uses mTabHost, and mTabHost is assigned in setupIntent.
		setupIntent();

		btnAround.setChecked(true);
		
	}

	private void setupIntent() {
		mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec("A_TAB", R.string.home_around,
				this.mAIntent));
		mTabHost
				.addTab(buildTabSpec("B_TAB", R.string.home_sys, this.mBIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.string.home_mycenter,
				this.mCIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			final Intent content) {
		// Each spec pairs a tag with its label text and the intent of the activity shown as the
		// tab's content.
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previously selected button also fires this listener; those events are
		// ignored here.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.home_around:
				this.mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.home_sys:
				this.mTabHost.setCurrentTabByTag("B_TAB");
				break;
			case R.id.home_mycenter:
				this.mTabHost.setCurrentTabByTag("C_TAB");
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// True consumes the back-key release and the menu-key press handled below; every other
		// event, including the back-key press, goes to super.
		boolean res = true;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// With the keyboard active and isView false, the first back release only sets isView.
			// The second release moves the task back, shows the toast and clears isView.
			if (imm.isActive() && !isView) {
				isView = true;
			} else {
				moveTaskToBack(true);
				Toast.makeText(this, "程序退出至后台运行...",
						Toast.LENGTH_SHORT).show();
				isView = false;
			}
		}else if (event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_MENU) {
			moveTaskToBack(true);
		} else {
			res = super.dispatchKeyEvent(event);
		}
		return res;
	}

}
