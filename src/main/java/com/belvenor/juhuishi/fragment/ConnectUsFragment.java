/*
 * Builds its view from fragment_tips once and reuses it on later onCreateView calls. On that first
 * build it writes the app icon to a PNG under /sdcard/Image. The share button opens a one-key
 * share panel whose local image path is that same PNG, so saveImg must have run for the image to
 * exist. The panel also gets a custom SMS entry that opens the messaging app and then closes the
 * panel.
 */
package com.belvenor.juhuishi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvenor.chuzuwu.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 联系我们Fragment(与TipsActivity共用fragment_tips)
 */
public class ConnectUsFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private ImageButton btnShare;
	private OnekeyShare oks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached in a field, so initView and saveImg run only on the first
		// call for this fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_tips, null);
			initView();
		}
		return view;
	}

	private void initView() {
		btnShare = (ImageButton) view.findViewById(R.id.connectus_btnShare);
		btnShare.setOnClickListener(this);
		saveImg();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.connectus_btnShare:
			showShare();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享(与TipsActivity.showShare()相同)
	 */
	private void showShare() {
		// initSDK runs on every tap, before a new panel is built. The oks field holds the latest
		// panel so the SMS listener can close it.
		ShareSDK.initSDK(getActivity());
		oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("\ufffd\ufffd\ufffd\ufffd");
		oks.setTitleUrl("http://download.example:92");
		oks.setText("");
		oks.setImagePath("/sdcard/Image/icon.png");
		oks.setImageUrl("https://ssl.example:93/icon57.png");
		oks.setUrl("http://download.example:92");
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://download.example:92");

		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_shortmessage);
		String label = "";
		// The custom entry sends ACTION_SENDTO to an empty smsto: address, so the user picks the
		// recipient in the messaging app. The body extra is empty.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				sendIntent.putExtra("sms_body", "");
				startActivity(sendIntent);
				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);
		oks.show(getActivity());
	}

	/**
	 * 保存图标为PNG图片(与TipsActivity.saveImg()相同)
	 */
	private void saveImg() {
		String SP_Temp = "/sdcard/Image/";
		String SP_Name = "icon";
		File fName = new File(SP_Temp + SP_Name + ".png");
		// The icon is written only when the file is missing, so later runs reuse it. mkdirs
		// creates the folder first when needed.
		if (!fName.exists()) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			new File(SP_Temp).mkdirs();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(SP_Temp + SP_Name + ".png");
				// PNG is lossless, so the quality value of 100 is ignored for this format.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally, so a failed compress still releases the file
				// handle.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
