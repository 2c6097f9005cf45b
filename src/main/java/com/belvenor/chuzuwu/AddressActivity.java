/*
 * Lists the user's saved addresses, fetched on a background thread, and lets the user go and add
 * one. initData shows a progress dialog and starts PGetAddressThread. The GET_ADDRESS_RESULT
 * message then puts that thread's list into a new AddressAdapter, or switches the ErrorView to its
 * error state. The adapter receives this handler and activity, and this class never posts
 * UPDATE_DEFAULT or ADAPTER_REFRESH itself. UPDATE_DEFAULT starts a fresh login with stored
 * credentials, and the login result is relayed to ShoppingCartController before this screen
 * closes.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.AddressAdapter;
import com.belvenor.juhuishi.beans.PAddressBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.LoginThread;
import com.belvenor.juhuishi.thread.PGetAddressThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The four codes must stay distinct, because one handler serves the fetch, the login and any
     * messages coming from the adapter.
     */
    private static final int GET_ADDRESS_RESULT = 101;
    private static final int UPDATE_DEFAULT = 100;
    private static final int ADAPTER_REFRESH = 99;
    private static final int LOGIN_RESULT = 102;
    private AddressAdapter adapter;
    private ArrayList<PAddressBean> itemList;
    private SharedPreferences preferences;
    private PGetAddressThread getAddressThread;
    private LoginThread loginThread;
    private ErrorView errorView;
    private ListView listView;
    private ImageButton btnBack;
    private ImageButton btnAdd;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        initView();
        initData();
    }

    private void initView() {
        btnBack=(ImageButton) findViewById(R.id.address_manage_btnBack);
        btnAdd=(ImageButton) findViewById(R.id.address_manage_btnadd);
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        listView=(ListView) findViewById(R.id.address_manage_listView);
        errorView=new ErrorView(this, reloadClickListener);
        // Attaching the ErrorView lets loadSucceed and loadError switch between the list and an
        // error state whose reload calls initData again.
        errorView.attachView(listView);
        handler=new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what){
                case GET_ADDRESS_RESULT:
                    dismissProgressDialog();
                    itemList=(ArrayList<PAddressBean>) getAddressThread.getItemList();
                    // Only a null list counts as failure; an empty list still gets an adapter.
                    if(itemList!=null){
                        errorView.loadSucceed();
                        adapter=new AddressAdapter(itemList, AddressActivity.this,handler,AddressActivity.this);
                        listView.setAdapter(adapter);
                    }else{
                        errorView.loadError();
                        Toast.makeText(AddressActivity.this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_DEFAULT:
                    login();
                    break;
                // The login outcome is not inspected here. The code relays UPDATE_DEFAULT to
                // ShoppingCartController's static handler, or shows a toast if that handler is
                // null, and finishes in both cases.
                case LOGIN_RESULT:
                    dismissProgressDialog();
                    if(ShoppingCartController.handler != null){
                        ShoppingCartController.handler.obtainMessage(UPDATE_DEFAULT).sendToTarget();  
                    }else{
                        Toast.makeText(AddressActivity.this, "ShoppingCartController\u03aa\ufffd\ufffd", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                // Re-runs the whole fetch, and the adapter is replaced when the new list arrives.
                case ADAPTER_REFRESH:
                    initData();
                    break;
                }
                return false;
            }
        });
    }


    private void initData() {
        // When offline, no thread starts and the error view shows at once, so the reload click is
        // how the user retries.
        if(NetworkMessage.isConnected(this)){
            showProgressDialog();
            getAddressThread=new PGetAddressThread(handler, GET_ADDRESS_RESULT);
        }else{
            errorView.loadError();
            Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
        }
    }
    private void login(){
        if(NetworkMessage.isConnected(this)){
            showProgressDialog();
            // Credentials come from the private "juhuishi" preferences. A missing key yields null,
            // which goes into LoginParams unchanged.
            preferences=getSharedPreferences("juhuishi", Context.MODE_PRIVATE);
            String name=preferences.getString("user_name", null);
            String pwd=preferences.getString("user_pwd", null);
            LoginThread.LoginParams params=new LoginThread.LoginParams(name, pwd);
            loginThread=new LoginThread(handler, LOGIN_RESULT, params);
        }else{
            Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
        }
    }
    private ErrorView.OnReloadClickListener reloadClickListener=new ErrorView.OnReloadClickListener() {
        @Override
        public void onReloadClick() {
            initData();
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.address_manage_btnBack:
                finish();
                break;
            case R.id.address_manage_btnadd:
                // This screen finishes because AddAddressActivity opens a new AddressActivity when
                // it exits, and that new screen fetches the list again.
                openActivity(AddAddressActivity.class);
                finish();
                break;
        }
    }



    /**
     * Hides the soft keyboard for the window that holds view; flag 0 sets no extra hide
     * conditions.
     */
    public static void hiddenSoftKeyboard(Context ctx,View view){
        InputMethodManager imm=(InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
