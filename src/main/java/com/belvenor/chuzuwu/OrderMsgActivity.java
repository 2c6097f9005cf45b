/*
 * Shows one order's detail lines, item count and total amount for the OrderHeadBean passed in by
 * the caller, and lets the user cancel the order. Work goes through the shared handler in three
 * requests: a brand lookup by the order's aux class ID, the detail-line request, and, when the
 * button is pressed, a cancel request. Each result branch reads its outcome back from the matching
 * thread object. Rows open SelldetailActivity only after the brand has arrived. A refused
 * cancellation shows a dialog whose positive button dials the number carried in the server's
 * message.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.OrderMsgAdapter;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.OrderHeadBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.CancelOrderThread;
import com.belvenor.juhuishi.thread.GetOrderDetailThread;
import com.belvenor.juhuishi.thread.PGetBrandByIdThread;

import java.util.ArrayList;

public class OrderMsgActivity extends BaseActivity {

	private ListView listView;
	private OrderHeadBean bean;
	private GetOrderDetailThread itemsThread;
	/**
	 * This field is static, so every instance shares it and it keeps the ID of the most recently
	 * opened order. The detail request below uses a separate local params object.
	 */
	private static GetOrderDetailThread.GetOrderDetailParams itemParams=new GetOrderDetailThread.GetOrderDetailParams();
	private OrderMsgAdapter adapter;
	private static final int GET_CANTEEN_DETAIL_RESULT = 0;
	private static final int GET_IMG_RESULT = 1;
	private static final int GET_ITEMS_RESULT = 2;
	private static final int LOAD_MORE_ITEMS = 3;
	private static final int GET_BRAND_RESULT = 4;
	private static final int CANCEL_RESULT = 5;
	private ImageButton btn_back;
	private Button btn_cancel;
	private TextView tvCount;
	private TextView tvAmount;
	private CancelOrderThread cancelThread;
	private PGetBrandByIdThread getBrandByIdThread;
	private PBrandBean brandBean;
	private Handler handler;
	private String tel="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// The activity must be started with extras that hold an OrderHeadBean under "object", as
		// OrderHeadActivity's row click does. Without extras this line throws.
		bean=(OrderHeadBean)this.getIntent().getExtras().get("object");
		listView=(ListView)findViewById(R.id.orderDetail_listView);
		tvCount=(TextView)findViewById(R.id.orderDetail_tvCount);//菜品数
		tvAmount=(TextView)findViewById(R.id.orderDetail_tvAmountPrice);//总金额
		btn_back=(ImageButton)findViewById(R.id.orderDetail_btnBack);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderMsgActivity.this.finish();
			}
		});
		btn_cancel=(Button)findViewById(R.id.orderDetail_btnCancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				// handler is read when the button is clicked, and onCreate has assigned it by
				// then. The order ID is turned into a string for the cancel parameters.
				cancelThread = new CancelOrderThread(handler, CANCEL_RESULT, new CancelOrderThread.CancelOrderParams(""+bean.getID()));
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// brandBean stays null until GET_BRAND_RESULT delivers a brand, so earlier taps do
				// nothing. finish closes this screen after the brand page is opened.
				if(brandBean!=null){
					Bundle bundle=new Bundle();
					bundle.putSerializable("object",brandBean);
					Intent intent = new Intent(OrderMsgActivity.this,SelldetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtras(bundle);
					OrderMsgActivity.this.startActivity(intent);
					OrderMsgActivity.this.finish();
				}
			}
		});

		tvAmount.setText(""+bean.getAmount());
		handler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what){
					case  GET_ITEMS_RESULT:{
						dismissProgressDialog();
						ArrayList<OrderDetailBean> list=(ArrayList<OrderDetailBean>)itemsThread.getItemList();
						if((list!=null) && (list.isEmpty()==false)){
							// setAmount can change quantities in list before the adapter is built,
							// so the rows show the same corrected values.
							setAmount(list);
							adapter = new OrderMsgAdapter(list,OrderMsgActivity.this);
							listView.setAdapter(adapter);
						}else{
							Toast.makeText(getApplicationContext(), getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT).show();
						}
					} break;
					case GET_BRAND_RESULT:
						// This branch does not dismiss the progress dialog, which stays tied to
						// the detail request.
						brandBean=getBrandByIdThread.getBrandBean();
						break;
					case CANCEL_RESULT:{
						dismissProgressDialog();
						SubmitResultBean result=cancelThread.getBean();
						// A null result only closes the progress dialog. A false flag shows the
						// call dialog.
						if(result!=null && result.isFlg()){
							Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
							OrderMsgActivity.this.finish();
						}else  if(result!=null && !result.isFlg()){
							// A blank or null message resets tel, so a number from an earlier
							// refusal is not dialled again.
							if(result.getMsg()!=null && !result.getMsg().trim().equals("")){
								tel=result.getMsg();
							}else{
								tel="";
							}
							new AlertDialog.Builder(OrderMsgActivity.this)
									.setTitle("")
									.setMessage("" + tel)
									.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {

											// ACTION_CALL dials immediately and needs the
											// CALL_PHONE permission. Without it, startActivity
											// throws SecurityException.
											Intent intent = new Intent(
													Intent.ACTION_CALL, Uri.parse("tel:" + tel));
											OrderMsgActivity.this.startActivity(intent);
										}
									})
									.setNegativeButton(android.R.string.cancel,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {

												}
											}).show();
						}


					}break;
				}
				return false;
			}
		});
		PGetBrandByIdThread.GetBrandByIdParams brandParams;
		brandParams=new PGetBrandByIdThread.GetBrandByIdParams(bean.getAuxClassID());
		// The brand lookup is created without a network check, unlike the detail request below.
		getBrandByIdThread = new PGetBrandByIdThread(handler, GET_BRAND_RESULT, brandParams);

		GetOrderDetailThread.GetOrderDetailParams params = new GetOrderDetailThread.GetOrderDetailParams(bean.getID());
		itemParams.setpOrderID(bean.getID());
		if (NetworkMessage.isConnected(getApplicationContext())) {
			showProgressDialog();
			itemsThread = new GetOrderDetailThread(handler, GET_ITEMS_RESULT, params);
		} else {
			Toast.makeText(getApplicationContext(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Adds up item quantities and writes the total to tvCount; the total amount is set separately
	 * from the bean. The loop stops at the first item with a null price, so later items are not
	 * counted. A null or zero quantity is rewritten to 1 in the bean itself. Each step adds a
	 * double to the int total and truncates, so quantities 2.0, null and 1.5 give 2, then 3, then
	 * (int)4.5 = 4. An exception resets the total to 0 and the loop goes on.
	 */
	public void setAmount(ArrayList<OrderDetailBean> itemList){
		int count=0;
		if(itemList!=null){
			for(OrderDetailBean bean:itemList){
				if(bean.getFPrice()==null){
					break;
				}
				if(bean.getFQty()==null||bean.getFQty().doubleValue()==0.0){
					bean.setFQty(1d);
				}
				try{
					count=(int)(count+bean.getFQty());
				}catch (Exception e){
					e.printStackTrace();
					count=0;
				}
			}
		}
		tvCount.setText(""+count);
	}
}
