/*
 * Shows the signed-in user's message page inside a WebView. onCreate sets the layout, initView
 * wires the title bar's back and close controls and clears the GlobalData new-message flag, then
 * initWebView configures the WebView and initData loads a URL that groupAccountUrl builds from the
 * JSON payload of getDataURL. Both the title-bar back control and the hardware back key step back
 * through WebView history before leaving the screen. Only the title-bar back control also saves
 * LJMessageCollection.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJMessageCollection;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.JsonUtils;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LJMsgWebActivity extends LJBaseActivity {
    public WebView mWebView;
    public WebViewClient mWebViewClient;
    private Button closeBtn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_msg_web", "layout"));
        initView();
    }

    private void initView() {
        initTopTitle();
        backListener();
        closeBtnListener();
        // The flag is cleared as soon as the page is built, before any content has loaded.
        GlobalData.getInstance().setHasNewMessage02(false);

        leftView.setText("我的消息");
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mWebView = (WebView) findViewById(getResID("li_msg_webview", "id"));
        // 设置JavaScript应用
        mWebView.getSettings().setJavaScriptEnabled(true);

        // 设置页面支持缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // 设置使页面支持缩放适配
        mWebView.getSettings().setUseWideViewPort(true);
        // SINGLE_COLUMN combined with the wide viewport and overview mode makes pages fit the
        // screen width when they first open.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // 设置H5支持LocalStorage
        mWebView.getSettings().setDomStorageEnabled(true);

        // 设置H5支持Database
        mWebView.getSettings().setDatabaseEnabled(true);

        // 设置有效点击
        mWebView.requestFocus();

        initData();
    }

    // 获取需要上传字段接口
    public String getDataURL() {
        JSONObject obj = null;
        // The time is in whole seconds; for example, 12345 ms becomes 12.
        long times = System.currentTimeMillis() / 1000;
        try {
            obj = new JSONObject();
            obj.put("version", "1000");
            obj.put("method", "45");
            // The token is URL-encoded here, and groupAccountUrl encodes the whole JSON again, so
            // a "+" in the token becomes "%2B" here and "%252B" in the final data parameter.
            obj.put("token", URLEncoder.encode(getUserData("lj_token"), "UTF-8"));
            obj.put("time", times);

            LJLog.log("TAG", "getDataURL() time:" + times, Log.DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the token encoding throws after the object was created, the entries put so far are
        // still returned.
        return obj.toString();
    }

    /**
     * 点击返回按键时候需要关闭当前的activity
     */
    public void backListener() {
        // A touch listener is used instead of a click listener so that ACTION_DOWN can show the
        // pressed icon and colour and ACTION_UP can restore them before acting.
        mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftBtn.setBackgroundResource(getResID("lj_icon_back_select", "drawable"));
                    leftView.setTextColor(getResources().getColor(getResID("lj_textcolor_select", "color")));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftBtn.setBackgroundResource(getResID("lj_icon_back_normal", "drawable"));
                    leftView.setTextColor(getResources().getColor(getResID("lj_textcolor_normal", "color")));

                    // Runs on every release, including one that only steps back in page history.
                    LJMessageCollection.getInstance().updateFile(mAct);

                    // 判断是否有上一个页面
                    if (mWebView != null) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
                // Returning true consumes every event, so no click listener on this layout would
                // fire.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the WebView has history, it goes back one page. Otherwise the default back handling
        // applies, which does not call updateFile.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 初始化WebView */
    public void initData() {
        // 链接在WebView内部打开
        mWebViewClient = new WebViewClient();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(groupAccountUrl(LJURL.LoadMsgWeb, getDataURL()));

        // Logs only the base address, not the signed query string.
        LJLog.log("TAG", "groupAccountUrl:" + LJURL.LoadMsgWeb, Log.DEBUG);
    }


    /**
     * 拼装 请求地址
     */
    protected String groupAccountUrl(String url, String sign_str) {
        String requestUrl = "";
        try {
            // Adds ip and mac to the payload, then re-serializes it, so the signature covers those
            // fields as well.
            JSONObject temp = JsonUtils.str2JsonObj(sign_str);

            temp.put("ip", GlobalData.getInstance().getIp());
            temp.put("mac", GlobalData.getInstance().getMac());

            sign_str = temp.toString();

            // Builds url?appid=A&data=E&sign=MD5(appKey + A + E), where E is the URL-encoded JSON,
            // so the sign covers the same encoded text that is sent. On any exception the method
            // returns an empty string, and that is what loadUrl receives.
            requestUrl = url + "?appid=" + GlobalData.getInstance().getAppId() + "&data="
                    + URLEncoder.encode(sign_str, "UTF-8") + "&sign="
                    + MD5.getMD5(GlobalData.getInstance().getAppKey() + GlobalData.getInstance().getAppId()
                    + URLEncoder.encode(sign_str, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestUrl;
    }

    /**
     * 点击关闭按键
     */
    public void closeBtnListener() {
        closeBtn = (Button) findViewById(getResID("lj_close_img", "id"));
        closeBtn.setVisibility(View.VISIBLE);
        // Closing finishes the activity at once, without stepping back in history or calling
        // updateFile.
        closeBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    finish();
                }
                return true;
            }
        });
    }

}
