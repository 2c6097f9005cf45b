/*
 * Shows shopping cart lines (OrderDetailBean) in item_cartfragment rows where the user can change
 * quantities, edit a remark, and open the item's brand. Plus and minus change the bean's quantity
 * by one and its amount by one unit price, then post msgType to the handler so the owner can
 * react. Minus at quantity 1 first asks for confirmation, then drops the line from CartModel and
 * from itemList. Remarks are copied into the bean when the note loses focus, when save is pressed,
 * and before any quantity change. touchedPosition is shared by all rows and decides which row
 * keeps note focus after a redraw.
 */
package com.belvenor.juhuishi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.fragment.ShoppingCartFragment;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.renlelio.ccih.jhs.model.CartModel;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
	/**
	 * A null item list is replaced with an empty one. The placeholder drawable is decoded here
	 * once, and its size configures a single image loader shared by every row.
	 */
	public CartAdapter(Context context,  ArrayList<OrderDetailBean> itemList,
			ArrayList<OrderDetailBean> brandList, Handler handler,int msgType,
			ShoppingCartFragment fragmet) {
		super();
		itemList = itemList == null ? new ArrayList<OrderDetailBean>()
				: itemList;
		this.context = context;
		this.itemList = itemList;
		this.brandList = brandList;
		this.handler = handler;
		this.msgType = msgType;
		this.fragmet = fragmet;
		
		Bitmap bitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.mainpage_good_detail);
		itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap
				.getWidth(), bitmap.getHeight());
		imageLoader = new ImageLoaderWithParams(
				context, itemImgParams);
	}

	/**
	 * 当数据更改时刷新页面
	 * 
	 * @param list
	 */
	public void updateView(ArrayList<OrderDetailBean> list) {

		// Stored by reference, so the redraw reflects the caller's list directly.
		itemList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a cart row's child views in the convertView tag so findViewById runs once per
	 * inflated row.
	 */
	private class ViewHolder {

		ImageButton btnPlus;
		ImageView imageView;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvContent;
		TextView tvNum;
		ImageButton btnMinus;
		ImageButton btnNoteSave;
		EditText etNote;
		Button btnDelete;
		TextView tvBrandPrice;
		TextView tvBrand;

	}

	private class BrandViewHolder {
		TextView tvTitle;
		CheckBox btnSelect;
		Button btnMod;

	}

	private Context context;
	private ArrayList<OrderDetailBean> itemList;
	private ArrayList<OrderDetailBean> brandList;
	private Handler handler;
	private int msgType;
	private ShoppingCartFragment fragmet;
	/**
	 * Starts at 0, so until some note is tapped, the first row's note is the one that requests
	 * focus when bound.
	 */
	private int touchedPosition;
	/**
	 * Set from the last tapped item's FNote and readable through getBrandID.
	 */
	private int brandID;
	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
	}
	private ImageLoaderWithParams.ImageLoadParams itemImgParams;
	private ImageLoaderWithParams imageLoader;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fetched first and made final so every listener below captures this position's bean.
		final OrderDetailBean item = itemList.get(position);
		final ViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_cartfragment, parent, false);
			itemHolder.imageView = (ImageView) convertView
					.findViewById(R.id.itemhome_imageview);
			itemHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemhome_tvTitle);
			itemHolder.tvContent = (TextView) convertView
					.findViewById(R.id.itemhome_tvContent);
			itemHolder.tvBrand = (TextView) convertView
					.findViewById(R.id.itemhome_tvBrand);
			itemHolder.tvBrandPrice = (TextView) convertView
					.findViewById(R.id.itemhome_tvBrandPrice);
			itemHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemhome_tvPrice);
			itemHolder.tvNum = (TextView) convertView
					.findViewById(R.id.itemCart_tvNum);
			itemHolder.btnPlus = (ImageButton) convertView
					.findViewById(R.id.itemCart_btnPlus);
			itemHolder.btnMinus = (ImageButton) convertView
					.findViewById(R.id.itemCart_btnMinus);
			itemHolder.etNote = (EditText) convertView
					.findViewById(R.id.itemshopcart_etNote);
			itemHolder.btnNoteSave = (ImageButton) convertView
					.findViewById(R.id.itemshopcart_btnNoteSave);

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}

		// 设置值
		imageLoader.DisplayImage(item.getPicUrl(),
				itemHolder.imageView, itemImgParams);
		itemHolder.tvTitle.setText(item.getFItemName());

		itemHolder.tvContent.setText(item.getFItemNumber());
		itemHolder.tvPrice.setText("" + item.getFPrice());
		// Quantity is a floating value shown as a whole number: 3.0 is displayed as "3".
		itemHolder.tvNum.setText(item.getFQty().intValue() + "");
		itemHolder.etNote.setText(item.getRemark());
		itemHolder.etNote
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Checks the field's own focus instead of the hasFocus argument. Copying
						// the text when focus is lost keeps typed remarks after the row is
						// recycled.
						if (!itemHolder.etNote.hasFocus()) {
							// 此处为失去焦点时的处理内容
							String content = itemHolder.etNote.getText()
									.toString();
							System.out.println("lost focus" + content);
							item.setRemark(content);
						}
					}
				});
		itemHolder.etNote.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// ACTION_UP counts as a tap: it marks this row as the one being edited and reveals
				// its save button. Returning false lets the EditText still handle the touch,
				// placing the cursor and opening the keyboard.
				if (event.getAction() == MotionEvent.ACTION_UP) {// 即onclick事件

					touchedPosition = position;
					itemHolder.btnNoteSave.setVisibility(View.VISIBLE);
				}

				return false;
			}
		});
		// Views are recycled, so focus and save-button visibility are reapplied for each position;
		// only the last tapped row keeps them.
		if (touchedPosition == position)
			itemHolder.etNote.requestFocus();
		else {
			itemHolder.etNote.clearFocus();
			itemHolder.btnNoteSave.setVisibility(View.GONE);
		}

		itemHolder.btnNoteSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Hides the keyboard using this view's window token, then stores the text and
				// hides the save button.
				hiddenSoftKeyboard(context, view);
				itemHolder.etNote.clearFocus();
				item.setRemark(itemHolder.etNote.getText().toString());
				itemHolder.btnNoteSave.setVisibility(View.GONE);
			}
		});

		// 更新数量
		itemHolder.btnMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The remark is saved first so the next bind, which refills the field from
				// getRemark, keeps what was typed.
				item.setRemark(itemHolder.etNote.getText().toString());
				// Example: quantity 3 at price 12.5 with amount 37.5 becomes quantity 2 and amount
				// 25.0. At quantity 1 the line is removed instead, so quantity never drops to 0
				// this way.
				if (item.getFQty() != 1) {
					item.setFQty(item.getFQty() - 1);
					item.setFAmount(item.getFAmount() - item.getFPrice());
					handler.obtainMessage(msgType).sendToTarget();
				} else {
					new AlertDialog.Builder(context)
							.setTitle("")
							.setMessage("")
							.setPositiveButton(
									android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// After confirmation, the item is removed from
											// CartModel by its ID string, its quantity and amount
											// are zeroed, and it is dropped from itemList before
											// the handler is told.
											CartModel cartModel = new CartModel();
											cartModel.remove(item.getFItemID()
													+ "");
											item.setFQty(0.0);
											item.setFAmount(0.0);
											itemList.remove(item);
											handler.obtainMessage(msgType)
													.sendToTarget();
											Toast.makeText(context, "",
													Toast.LENGTH_SHORT).show();
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();

				}

			}
		});
		itemHolder.btnPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				item.setRemark(itemHolder.etNote.getText().toString());
				// Has no upper bound; each press adds one unit price to the amount.
				item.setFQty(item.getFQty() + 1);
				item.setFAmount(item.getFAmount() + item.getFPrice());
				handler.obtainMessage(msgType).sendToTarget();
			}
		});

		itemHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item != null) {
					// FNote must hold integer text, or parseInt throws NumberFormatException
					// before dumpToBrand is reached.
					brandID = Integer.parseInt(item.getFNote());
					fragmet.dumpToBrand(brandID);
				}
			}
		});

		return convertView;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param element
	 */
	public void hiddenSoftKeyboard(Context context, View element) {
		// Looks up the input method service from the given context, then hides the soft keyboard
		// for the window that owns element, with no extra flags.
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(element.getWindowToken(), 0);

	}
}
