package com.belvenor.juhuishi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.belvenor.chuzuwu.R;

/**
 * 显示进度框使用
 * 
 */
public class MyDialog {

	private static AlertDialog dialog;
	private static MyDialog myDialog;
	private static LayoutInflater inflater;

	private MyDialog(Context context) {

	}

	/**
	 * Keeps one instance but replaces the shared dialog and inflater on every call, so show and
	 * cancel act on the dialog from the latest context. The dialog it replaces is cancelled first,
	 * so none is left on screen.
	 */
	public static MyDialog getMyDialog(Context context) {
		if (myDialog == null) {
			synchronized (MyDialog.class) {
				if (myDialog == null) {
					myDialog = new MyDialog(context);
				}
			}
		}
		inflater = LayoutInflater.from(context);
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = new AlertDialog.Builder(context).create();
		return myDialog;
	}

	public void show() {
		dialog.show();
		// The content is set after show(), replacing the dialog's default layout.
		dialog.getWindow().setContentView(
				inflater.inflate(R.layout.dialog_progress, null));
	}

	public void cancel() {
		dialog.cancel();
	}
}
