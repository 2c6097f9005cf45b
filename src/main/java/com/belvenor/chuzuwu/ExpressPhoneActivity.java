/*
 * Lists courier phone numbers grouped under letter headings and lets the user call one. On start,
 * if the network is up, a progress dialog is shown and a GetExpressThread is created with the
 * handler and GET_RESULT. When that message arrives, the handler reads the thread's list, groups
 * it with PDivBrandByFirstLetter, adds one button per group key to the side strip and fills the
 * expandable list. Tapping a child opens a dialog showing the number; its positive button starts a
 * call intent and its negative button only closes the dialog.
 */
package com.belvenor.chuzuwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.PBrandDivAdapter;
import com.belvenor.juhuishi.beans.ExpressBean;
import com.belvenor.juhuishi.beans.PDivBrandByFirstLetter;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetExpressThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressPhoneActivity extends BaseActivity {

	private static final int GET_RESULT = 0;
	/**
	 * Maps each group key to the couriers in that group. It stays null until a non-empty result
	 * arrives, and that decides between filling the list and showing the empty-result toast.
	 */
	private Map<String, List<ExpressBean>> brandDivByLetterMap;
	private LinearLayout tv_letter;
	private ExpandableListView expand_lv_brand;
	private Handler handler;
	/**
	 * Holds the last tapped child so the dialog's call button, which runs later, dials the number
	 * that was shown.
	 */
	private ExpressBean bean;
	private ImageButton btn_back;
	private GetExpressThread getExpressThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_phone);
		btn_back = (ImageButton) this.findViewById(R.id.express_phone_btnBack);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExpressPhoneActivity.this.finish();
			}
		});
		tv_letter = (LinearLayout) findViewById(R.id.product_select_brand_tv_letter);
		expand_lv_brand = (ExpandableListView) findViewById(R.id.product_select_brand_lv);
		// Returning true consumes group clicks, so the list's default expand/collapse never runs
		// and the groups opened in the handler stay open.
		expand_lv_brand.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return true;
			}

		});
		expand_lv_brand.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				System.out.println("------child onClick;------");
				// The adapter's child at these positions is cast to ExpressBean, matching the map
				// values given to PBrandDivAdapter.
				bean = (ExpressBean) expand_lv_brand.getExpandableListAdapter().getChild(groupPosition, childPosition);
				new AlertDialog.Builder(ExpressPhoneActivity.this).setTitle("\ufffd\ufffd\u02be").setMessage(bean.getPhone()).setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
						// The intent uses ACTION_CALL with a tel: URI, so the call starts directly
						// instead of opening the dialer.
						ExpressPhoneActivity.this.startActivity(intent);
					}
				}).setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
				return true;
			}
		});
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_RESULT:
					dismissProgressDialog();
					// The handler is given only to getExpressThread, so that field is set by the
					// time this message is handled. A null or empty list leaves
					// brandDivByLetterMap as it was.
					ArrayList<ExpressBean> beanList = (ArrayList<ExpressBean>) getExpressThread.getItemList();
					if (null != beanList && !beanList.isEmpty()) {
						brandDivByLetterMap = new PDivBrandByFirstLetter(beanList).getBrandDivMap();
						// i counts keys in the map's iteration order, so the nth button jumps to
						// the nth group, as long as the adapter lists groups in that same order.
						int i = 0;
						for (String key : brandDivByLetterMap.keySet()) {
							Button btn = new Button(getApplicationContext());
							btn.setTextSize(14);
							btn.setTextColor(getResources().getColor(R.color.blue));
							btn.setText(key);
							btn.setPadding(0, 0, 0, 0);
							btn.setBackgroundColor(getResources().getColor(R.color.no_color));
							LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							btn.setLayoutParams(params);
							btn.setOnClickListener(new LetterOnClick(i));
							tv_letter.addView(btn);
							i++;
						}
					}
					if (null != brandDivByLetterMap) {
						expand_lv_brand.setAdapter(new PBrandDivAdapter(ExpressPhoneActivity.this, expand_lv_brand, brandDivByLetterMap));
						// Expanding every group by index, from 0 up to size minus 1, shows all
						// numbers at once. Because group clicks are consumed, they cannot be
						// collapsed.
						for (int i = 0; i < brandDivByLetterMap.size(); i++) {
							expand_lv_brand.expandGroup(i);
						}
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				return false;
			}
		});

		if (NetworkMessage.isConnected(this.getApplicationContext())) {
			showProgressDialog();
			getExpressThread = new GetExpressThread(handler, GET_RESULT);
		} else {
			Toast.makeText(getApplicationContext(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Click listener for one letter button: it keeps the group index it was built with and scrolls
	 * the list to that group.
	 */
	class LetterOnClick implements OnClickListener {
		private int i;

		public LetterOnClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			expand_lv_brand.setSelectedGroup(i);
		}

	}

}
