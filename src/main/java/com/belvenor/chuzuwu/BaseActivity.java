/*
 * Base class for the app's screens: it provides one reusable progress dialog per activity and
 * helpers that start another activity with optional extras.
 */
package com.belvenor.chuzuwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * 所有界面的基类:进度对话框和界面跳转
 */
public class BaseActivity extends Activity {
	private AlertDialog dialog;

	/**
	 * 显示进度对话框(已显示时不再叠加)
	 */
	public void showProgressDialog() {
		// The dialog is built once, and later calls reuse the same object and only reshow it if it
		// is hidden.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			// The content is set after show(), so the progress layout replaces the default dialog
			// content; later shows reuse it.
			dialog.getWindow().setContentView(
					LayoutInflater.from(this).inflate(R.layout.dialog_progress, null));
		} else if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭进度对话框(没有显示时什么也不做)
	 */
	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * 跳转到指定界面
	 */
	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	/**
	 * 带参数跳转到指定界面
	 */
	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
