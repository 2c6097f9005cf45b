/*
 * Binds a list of PAddressBean entries to item_address_manage rows, reusing row views through a
 * ViewHolder kept in each row's tag. Each row shows name, phone and address, ticks its checkbox
 * when the bean's default flag is 1, and shows either the edit/delete button group or the save
 * button depending on the bean's isMod flag. Every click handler captures its own row's bean. Edit
 * sends the bean to ModAddressActivity and finishes the host activity, delete confirms and then
 * builds a DeleteAddressThread, save builds a PUpdateAddressDefaultThread, and the checkbox flips
 * the bean's flags and redraws the list.
 */
package com.belvenor.juhuishi.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.chuzuwu.ModAddressActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.PAddressBean;
import com.belvenor.juhuishi.thread.DeleteAddressThread;
import com.belvenor.juhuishi.thread.PUpdateAddressDefaultThread;

import java.util.ArrayList;

/**
 * 地址通讯录数据绑定类
 */

public class AddressAdapter extends BaseAdapter {
	/**
	 * Never null: the constructor and updateView both substitute an empty list, so getCount
	 * returns 0 instead of failing.
	 */
	private ArrayList<PAddressBean> lists;
	private Context context;
	private Handler handler;
	/**
	 * Message codes are handed to the worker threads together with the handler, so the receiving
	 * handler can tell a delete (99) apart from a default update (100).
	 */
	private static final int ADAPTER_REFRESH = 99;
	private static final int UPDATE_DEFAULT = 100;
	/**
	 * These hold the most recently built parameters and threads and are shared by all rows, so
	 * each click replaces whatever an earlier click stored.
	 */
	private DeleteAddressThread.DeleteAddressParams delParams;
	private DeleteAddressThread delThread;
	private PUpdateAddressDefaultThread.PUpdateAddressDefaultParams updateDefaultParams;
	private PUpdateAddressDefaultThread updateDefaultThread;
	/**
	 * Used only to finish the list screen after the edit screen is launched.
	 */
	private Activity activity;

	/**
	 * 
	 * @param list
	 *            对象
	 * @param content
	 *            上下文
	 * @param handler
	 *            处理对象
	 */
	public AddressAdapter(ArrayList<PAddressBean> list, Context content,
			Handler handler, Activity activity) {
		super();
		// The caller's list is stored as given, not copied, so the caller's later changes to it
		// appear after the next notifyDataSetChanged.
		lists = list == null ? new ArrayList<PAddressBean>() : list;
		this.context = content;
		this.handler = handler;
		this.activity = activity;
	}

	/**
	 * 当数据更改时刷新页面
	 * 
	 * @param list
	 */
	public void updateView(ArrayList<PAddressBean> list) {
		lists = list == null ? new ArrayList<PAddressBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 返回个数
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// 返回Item
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 返回位置
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row rather than on
	 * every bind.
	 */
	public class ViewHolder {
		TextView tvUserName;
		TextView tvPhone;
		TextView tvAddress;
		CheckBox cbDefault;
		ImageButton btnMod;
		ImageButton btnDel;
		ImageButton btnSave;
		LinearLayout address_buttonll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 绑定ViewHolder，复用convertView
		ViewHolder viewHolder = null;
		// Inflates only when there is no recycled row; attachToRoot is false because the ListView
		// adds the row itself.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 绑定layout的View对象，Inflater()动态布局
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_address_manage, parent, false);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.itemaddress_tvName);
			viewHolder.tvPhone = (TextView) convertView
					.findViewById(R.id.itemaddress_tvPhone);
			viewHolder.tvAddress = (TextView) convertView
					.findViewById(R.id.itemaddress_tvAddress);
			viewHolder.cbDefault = (CheckBox) convertView
					.findViewById(R.id.itemaddress_cb);
			viewHolder.btnMod = (ImageButton) convertView
					.findViewById(R.id.address_mod_btn);
			viewHolder.btnDel = (ImageButton) convertView
					.findViewById(R.id.address_del_btn);
			viewHolder.btnSave = (ImageButton) convertView
					.findViewById(R.id.address_submit_btn);
			viewHolder.address_buttonll = (LinearLayout) convertView
					.findViewById(R.id.address_buttonll);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still shows its previous bean, so every field below is set again in
			// both branches, including the checkbox state and button visibility.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the listeners attached below capture this position's bean; they are re-attached
		// on each bind, so a recycled row never acts on its old bean.
		final PAddressBean bean = lists.get(position);

		// 设置值
		viewHolder.tvUserName.setText(bean.getUserName());

		viewHolder.tvPhone.setText(bean.getPhone());
		viewHolder.tvAddress.setText(bean.getAddress());
		if (bean.getDefault() == 1) {
			viewHolder.cbDefault.setChecked(true);
		} else {
			viewHolder.cbDefault.setChecked(false);
		}
		// isMod is a Boolean that may be null. The null check comes before unboxing and treats
		// null as not modified.
		if (bean.getIsMod() != null && bean.getIsMod()) {
			viewHolder.address_buttonll.setVisibility(View.GONE);
			viewHolder.btnSave.setVisibility(View.VISIBLE);
		} else {
			viewHolder.address_buttonll.setVisibility(View.VISIBLE);
			viewHolder.btnSave.setVisibility(View.GONE);
		}

		viewHolder.btnMod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", bean);
				Intent intent = new Intent(context, ModAddressActivity.class);
				// NO_HISTORY keeps the edit screen off the back stack once the user leaves it.
				// Together with activity.finish(), neither screen remains to return to.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				context.startActivity(intent);
				activity.finish();
			}
		});

		viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("")
						.setMessage("")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The numeric ID is turned into a string by concatenation,
										// because the parameter object takes text.
										delParams = new DeleteAddressThread.DeleteAddressParams(
												bean.getID() + "");
										delThread = new DeleteAddressThread(
												handler, ADAPTER_REFRESH,
												delParams);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}
		});
		viewHolder.btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateDefaultParams = new PUpdateAddressDefaultThread.PUpdateAddressDefaultParams(bean
						.getID() + "");
				updateDefaultThread = new PUpdateAddressDefaultThread(handler,
						UPDATE_DEFAULT, updateDefaultParams);
			}
		});
		viewHolder.cbDefault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: default 0 becomes 1 with isMod true, so after the redraw the row hides
				// edit/delete and shows save. A second click returns it to 0 and false and
				// restores the buttons.
				if (bean.getDefault() == 0) {
					bean.setDefault(1);
					bean.setIsMod(true);
				} else {
					bean.setDefault(0);
					bean.setIsMod(false);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
