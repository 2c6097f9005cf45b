/*
 * Gives subclasses one progress dialog each: onCreate builds an empty AlertDialog,
 * showProgressDialog shows it with the progress layout, and dismissProgressDialog cancels it.
 */
package com.belvenor.juhuishi.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.belvenor.chuzuwu.R;

public class BaseFragment extends Fragment {
	private static LayoutInflater inflater;
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		dialog = new AlertDialog.Builder(getActivity()).create();
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog() {
		dialog.show();
		// The layout is set after show(), so it takes the place of the window's default content.
		dialog.getWindow().setContentView(inflater.inflate(R.layout.dialog_progress, null));
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
