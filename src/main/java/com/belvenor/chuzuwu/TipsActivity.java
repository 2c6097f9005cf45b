/*
 * Shows a tips screen whose share button opens a OnekeyShare panel with fixed title, link, text
 * and image settings, plus a custom SMS entry. On creation, saveImg writes the icon drawable as
 * /sdcard/Image/icon.png unless that file already exists, which is the same local path the panel's
 * image path uses. showShare initialises ShareSDK on each tap and keeps the panel in a field so
 * the SMS listener can close it.
 */
package com.belvenor.chuzuwu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity:提示
 */
public class TipsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field rather than a local so the anonymous SMS listener can call finish on the
     * same panel instance.
     */
    private OnekeyShare oks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tips);
        initVIew();
    }

    private void initVIew() {
        findViewById(R.id.connectus_btnShare).setOnClickListener(this);
        // Runs on every creation; the existence check inside makes later runs write nothing.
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

    private void showShare() {
        // Initialised on every tap, before the panel is built.
        ShareSDK.initSDK(this);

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
        // Custom panel entry: starts ACTION_SENDTO with an smsto: URI that names no recipient, so
        // the user picks one in the SMS app, then closes the share panel.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(
                        Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", "");
                startActivity(sendIntent);
                Toast.makeText(TipsActivity.this, "",
                        Toast.LENGTH_SHORT).show();
                oks.finish();
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);

        oks.show(TipsActivity.this);
    }



    /**
     * 保存图标为PNG图片
     *
     */
    private void saveImg() {
        String SP_Temp = "/sdcard/Image/";
        String SP_Name = "icon";
        File fName;
        fName = new File(SP_Temp + SP_Name + ".png");
        System.out.println("" + SP_Temp);
        // Decoding and writing happen only when the PNG is missing, so the icon is written at most
        // once to this path.
        if (!fName.exists()) {
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon);
            File SpicyDirectory = new File(SP_Temp);
            // Creates /sdcard/Image/ and any missing parents; its false result, as when the
            // directory already exists, is ignored.
            SpicyDirectory.mkdirs();
            String filename = SP_Temp + SP_Name + ".png";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filename);
                // PNG is lossless, so the quality argument 100 has no effect; exceptions from
                // opening or writing are caught and only printed.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Flush and close each have their own try, so a failed flush still lets close run.
                if (out != null) {
                    try {
                        out.flush();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            System.out.println("");
        }
    }
}
