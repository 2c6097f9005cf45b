/*
 * Collects suggestion text from an edit box, and when submit is tapped with non-empty text it
 * shows a progress dialog and builds a PostSuggestionThread carrying the text, the activity's
 * Handler and the RESULT code. The Handler is created in initVIew. It handles the RESULT message
 * by dismissing the dialog and reading the SubmitResultBean from that same thread object. On
 * success the screen closes; otherwise the bean's message is toasted. The back button simply
 * finishes the activity.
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
import com.belvenor.juhuishi.thread.PostSuggestionThread;

/**
 * Activity:意见建议
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message what-code handed to the thread and matched in the Handler; both sides must use the
     * same value or the result is never handled.
     */
    private static final int RESULT = 100;
    private EditText etSuggest;
    private ImageButton btnSubmit, btnBack;

    //post参数
    private String suggestion;
    private PostSuggestionThread.PostSuggestionParams params;
    private Handler handler;
    private PostSuggestionThread postSuggestionThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        initVIew();
    }

    private void initVIew() {
        etSuggest = (EditText) findViewById(R.id.suggestion_tvcontent);
        btnSubmit = (ImageButton) findViewById(R.id.suggestion_btnSubmit);

        btnBack = (ImageButton) findViewById(R.id.suggestion_btnBack);

        btnSubmit.setOnClickListener(this);

        btnBack.setOnClickListener(this);
        // Handler() without a Looper binds to the calling thread, here the main thread via
        // onCreate, so the callback may touch views and the dialog.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //提交结果
                    case RESULT:
                        dismissProgressDialog();
                        // Reads the bean through the field, so this relies on onClick having
                        // assigned postSuggestionThread before a RESULT message arrives.
                        SubmitResultBean bean = postSuggestionThread.getBean();
                        if (bean.isFlg()) { // 成功
                            Toast.makeText(SuggestionActivity.this,"" , Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SuggestionActivity.this, ""+ bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback;
                // other what-codes pass through untouched.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggestion_btnSubmit:
                suggestion = etSuggest.getText().toString();
                // getText().toString() yields a non-null string, so in practice this rejects only
                // empty input; whitespace such as "  " still passes.
                if (null == suggestion || suggestion.equals("")) {
                    Toast.makeText(SuggestionActivity.this,"",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the request objects are built; it is dismissed only in the
                // Handler's RESULT branch.
                showProgressDialog();
                params = new PostSuggestionThread.PostSuggestionParams(suggestion);
                postSuggestionThread = new PostSuggestionThread(handler, RESULT, params);
                break;
            case R.id.suggestion_btnBack:
                finish();
                break;
            default:
                break;
        }
    }
}
