/*
 * Shows the user's collected apartments in a list and opens a web page for the one tapped.
 * initData starts GetApartmentCollectionThread with GET_ITEM_BY_NAME_RESULT, and the handler then
 * copies that thread's list into guestItemList and a new GuestItemAdapter. The
 * LOAD_MORE_ITEM_BY_NAME_RESULT case appends a further page to the same list and adapter, but this
 * class only ever passes GET_ITEM_BY_NAME_RESULT to a thread. The search field is hidden but still
 * filled from the "keyStr" extra. Tapping the top bar scrolls back to the first row.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.GuestItemAdapter;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetApartmentCollectionThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;

public class ApartmentCollectActivity extends BaseActivity implements
        View.OnClickListener {
    private GuestItemAdapter guestItemAdapter;

    private ArrayList<ApartmentHeadBean> guestItemList;

    /**
     * 140 and 150 must differ so the handler can tell a first load from an appended page.
     */
    private final int GET_ITEM_BY_NAME_RESULT = 140;

    private final int LOAD_MORE_ITEM_BY_NAME_RESULT = 150;
    private GetApartmentCollectionThread getApartmentThread;
    private ImageButton btnBack;
    private EditText etSerch;
    private RelativeLayout topLayout;
    private ListView listView;
    private Handler handler;
    private ErrorView errorView;
    private String keyStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_apartment);
        initView();
        initData();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.findPwd_btnBack);
        btnBack.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.main_top);
        topLayout.setOnClickListener(this);
        etSerch = (EditText) findViewById(R.id.main_etSearch);
        etSerch.setVisibility(View.GONE);
        etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        listView = (ListView) findViewById(R.id.fmhome_listView);
        errorView = new ErrorView(this, reloadClickListener);
        errorView.attachView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes guestItemList directly, so this list must stay the one the
                // adapter shows.
                ApartmentHeadBean bean=guestItemList.get(position);
                String target;
                int type;
                // Mode 0 maps to page type 2 and the building path; any other mode maps to type 3
                // and the building-detail path. Both URLs end in the bean's ID, so ID 42 with mode
                // 1 gives a URL ending "/buildingDetail/42" and type 3.
                if(bean.getMode()==0){
                    type=2;
                    target="http://www.rental.example:90/lease/building.html#/building/"+bean.getID();
                }else{
                    type=3;
                    target="http://www.rental.example:90/lease/building.html#/buildingDetail/"+bean.getID();
                }
                // WebActivity receives the URL plus the ID, the page type and "from", which names
                // this screen as the caller.
                Bundle bundle = new Bundle();
                bundle.putString("url", target);
                bundle.putInt("ID", bean.getID());
                bundle.putString("from", "ApartmentCollectActivity");
                bundle.putInt("type", type);
                Intent intent = new Intent(ApartmentCollectActivity.this, WebActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps the web page out of the history stack once the
                // user leaves it, so going back returns here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_ITEM_BY_NAME_RESULT:
                        dismissProgressDialog();
                        // A fresh list replaces the old one on every first load, so a reload never
                        // duplicates rows.
                        guestItemList = new ArrayList<ApartmentHeadBean>();
                        ArrayList<ApartmentHeadBean> listByName = (ArrayList<ApartmentHeadBean>) getApartmentThread
                                .getList();
                        // Null and empty both give only the no-result toast. The ErrorView state
                        // is not changed here, unlike on the load-more failure path.
                        if (listByName != null && !listByName.isEmpty()) {
                            errorView.loadSucceed();
                            guestItemList.clear();
                            guestItemList.addAll(listByName);
                            guestItemAdapter = new GuestItemAdapter(guestItemList,
                                    ApartmentCollectActivity.this, handler);
                            listView.setAdapter(guestItemAdapter);
                            guestItemAdapter.notifyDataSetInvalidated();
                        } else {
                            Toast.makeText(
                                    ApartmentCollectActivity.this,
                                    getString(R.string.product_brand_search_result),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case LOAD_MORE_ITEM_BY_NAME_RESULT:
                        dismissProgressDialog();
                        ArrayList<ApartmentHeadBean> moreItemByNameList = (ArrayList<ApartmentHeadBean>) getApartmentThread
                                .getList();
                        // Null means the page failed and shows the error view; empty means there
                        // is nothing more to load.
                        if (moreItemByNameList != null) {
                            if (moreItemByNameList.isEmpty()) {
                                Toast.makeText(ApartmentCollectActivity.this, "已加载完成",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                guestItemList.addAll(moreItemByNameList);
                                guestItemAdapter.updateView(guestItemList);
                                // A page with fewer than 20 items is taken as the last one. With
                                // exactly 20, no end toast appears until a later page comes back
                                // empty.
                                if (moreItemByNameList.size() < 20) {
                                    Toast.makeText(ApartmentCollectActivity.this, "已到最底",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            errorView.loadError();
                            Toast.makeText(ApartmentCollectActivity.this,
                                    R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initData() {
        if (NetworkMessage.isConnected(this)) {
            showProgressDialog();
            // keyStr is read again on every load, including reloads triggered from the ErrorView.
            keyStr=this.getIntent().getStringExtra("keyStr");
            etSerch.setText(keyStr);
            getApartmentThread = new GetApartmentCollectionThread(handler,GET_ITEM_BY_NAME_RESULT);
        } else {
            errorView.loadError();
            Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
        @Override
        public void onReloadClick() {
            initData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findPwd_btnBack:
                finish();
                break;
            case R.id.main_top:
                // Jumps the list back to row 0.
                listView.setSelection(0);
                break;
        }
    }

   
    /**
     * Hides the soft keyboard for the window that holds view.
     */
    public static void hiddenSoftKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
