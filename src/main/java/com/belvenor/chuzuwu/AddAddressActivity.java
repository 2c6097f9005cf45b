/*
 * Collects a name, phone and address, checks the phone, and submits the new address through
 * PNewAddressThread. onClick builds the params and the thread. The handler's ADD_ADDRESS_RESULT
 * case then reads the bean from that same thread, so the newAddressThread field must be set before
 * the result message arrives. On success and on back, the code opens AddressActivity and finishes
 * this screen, so the address list is created and fetched again.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.thread.PNewAddressThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The code the result message must carry for the handler to read the submit result.
     */
    private static final int ADD_ADDRESS_RESULT = 100;
    private PNewAddressThread newAddressThread;
    private PNewAddressThread.NewAddressParams params;
    private EditText etName;
    private EditText etAddress;
    private EditText etPhone;
    private ImageButton btnSubmit;
    private ImageButton btnBack;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);

        initVIew();
    }

    private void initVIew() {
        etName=(EditText) findViewById(R.id.newAddress_etName);
        etPhone=(EditText) findViewById(R.id.newAddress_etPhone);
        etAddress=(EditText) findViewById(R.id.newAddress_etAddress);
        btnSubmit=(ImageButton) findViewById(R.id.newAddress_btnSubmit);
        btnBack=(ImageButton) findViewById(R.id.newAddress_btnBack);
        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        handler=new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what){
                    case ADD_ADDRESS_RESULT:
                        dismissProgressDialog();
                        SubmitResultBean bean=newAddressThread.getBean();
                        // Success needs a non-null bean whose flag is true. Anything else shows
                        // the failure toast and stays on this screen.
                        if(bean != null && bean.isFlg()){
                            Toast.makeText(AddAddressActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd", Toast.LENGTH_SHORT).show();
                            openActivity(AddressActivity.class);
                            finish();
                        }else{
                            
                            Toast.makeText(AddAddressActivity.this, "\u02a7\ufffd\u0723\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.newAddress_btnBack:
                openActivity(AddressActivity.class);
                finish();
                break;
            case R.id.newAddress_btnSubmit:
                name=etName.getText().toString();
                phone=etPhone.getText().toString();
                address=etAddress.getText().toString();
                // The name may be empty: only phone and address are required. An empty phone is
                // caught here, before the pattern checks run.
                if(phone.equals("")||address.equals("")){
                    Toast.makeText(this, "\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\u0375\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", Toast.LENGTH_SHORT).show();
                }
                else if(!isMobile(phone)&&!isPhone(phone)){
                    Toast.makeText(this, "\ufffd\ufffd\u03f5\ufffd\u7ef0\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ub8e1", Toast.LENGTH_SHORT).show();
                }
                else{
                    showProgressDialog();
                    params=new PNewAddressThread.NewAddressParams(address, phone,name);
                    // The progress dialog stays up until the handler's ADD_ADDRESS_RESULT case
                    // dismisses it.
                    newAddressThread=new PNewAddressThread(handler, ADD_ADDRESS_RESULT, params);
                }
                break;
        }
    }

    /**
     * Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8.
     * "13812345678" matches; "12812345678" does not.
     */
    public static boolean isMobile(String str) {   
        Pattern p = null;  
        Matcher m = null;  
        boolean b = false;   
        p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号  
        m = p.matcher(str);  
        b = m.matches();   
        return b;  
  } 
    
    public static boolean isPhone(String str) {   
        Pattern p1 = null,p2 = null;  
        Matcher m = null;  
        boolean b = false;    
        p1 = Pattern.compile("^[0][0-9]{2,3}-[0-9]{5,10}$");  // 验证带区号的
        p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");         // 验证没有区号的
        // Length picks the pattern. Over 9 characters needs a 0, 2-3 more digits, a hyphen and
        // 5-10 digits, so "010-12345678" matches. Otherwise it needs 6-9 digits with no leading 0,
        // so "8123456" matches. A plain 10-digit number goes to the first pattern and fails.
        if(str.length() >9)
        {   m = p1.matcher(str);
            b = m.matches();   
        }else{
            m = p2.matcher(str);
            b = m.matches();   
        }  
        return b;  
  } 
    
    /**
     * Filled from the three inputs on each submit click.
     */
    private String name;
    private String phone;
    private String address;
   
}
