/*
 * Base activity that gives subclasses a no-op click handler they can chain to, one reusable
 * loading dialog and short toasts.
 */
package com.callevex.connectionsfy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * 带标题栏的基础Activity
 */
public class BaseActionBarActivity extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
	}

	public void showProgressDialog() {
		// Created on first use and reused afterwards; closeProgressDialog does nothing until then.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
