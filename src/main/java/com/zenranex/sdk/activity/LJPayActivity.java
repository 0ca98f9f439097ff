/*
 * Confirms buying a product with the user's coin balance. onStart reads the ProductInfoRsq and
 * payResult extras, and initView compares the CoinInfo balance with the price. If the balance
 * covers the price, the button runs confirmOrder, which sends a ConsumeOrderReq through
 * ConsumeOrderRequestTask; the reply arrives in onHttpRequestResult. If not, the button opens
 * LJRechargeActivity with payMode 1 and the product info. finishPayProcess reports 0 on cancel, 1
 * on success and 11 on failure or a repeated order.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.ConsumeOrderReq;
import com.zenranex.sdk.server.ConsumeOrderRequestTask;
import com.zenranex.sdk.server.ConsumeOrderRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.ProductInfoRsq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.SPUtils;

public class LJPayActivity extends LJBaseActivity implements HttpRequestResultListener {
    private ProductInfoRsq infoRsq;
    private int payResult;
    private TextView accountName;// 账号名称
    private TextView accountExtra;// 账号余额
    private TextView productName;// 商品名称
    private TextView productPrice;// 商品价格
    private TextView prompt;// 余额不足提示
    private Button mButton;// 确定购买
    private boolean pay = false;
    private ImageButton mCloseBtn;
    /**
     * A separately inflated copy of the layout, never attached. onTouchEvent uses only its width
     * and height.
     */
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_pay", "layout"));
        view = LayoutInflater.from(this).inflate(getResID("zenranex_pay", "layout"), null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running both steps in onStart rebuilds the listeners and re-checks the balance each time
        // the screen becomes visible again.
        initData();
        initView();
    }

    private void initData() {
        infoRsq = (ProductInfoRsq) getIntent().getSerializableExtra("requestRs");
        payResult = this.getIntent().getIntExtra("payResult", 0);
    }

    private void initView() {
        accountName = (TextView) AF.$(getResID("lj_accountname", "id"), mAct);
        accountExtra = (TextView) AF.$(getResID("lj_account", "id"), mAct);
        productName = (TextView) AF.$(getResID("lj_productname", "id"), mAct);
        productPrice = (TextView) AF.$(getResID("lj_orderamount", "id"), mAct);
        prompt = (TextView) AF.$(getResID("lj_prompt", "id"), mAct);
        mButton = (Button) AF.$(getResID("lj_start_pay", "id"), mAct);
        mCloseBtn = (ImageButton) AF.$(getResID("lj_pay_close", "id"), mAct);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                LJCallbackListener.finishPayProcess(0);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pay) {
                    mButton.setEnabled(false);
                    confirmOrder();
                } else {
                    Intent mIntent = new Intent(mAct, LJRechargeActivity.class);
                    mIntent.putExtra("payMode", 1);
                    mIntent.putExtra("productInfo", infoRsq);
                    mAct.startActivity(mIntent);
                    mAct.finish();
                }

            }
        });
        // Example: with 100 coins, a price of "60" sets pay to true, while "120" switches the
        // button to recharge. A non-numeric price makes parseInt throw.
        if (CoinInfo.getInstance().getCoin() >= Integer.parseInt(infoRsq.productPrice)) {
            pay = true;
            prompt.setVisibility(View.GONE);
            mButton.setText("确认购买");
        } else {
            pay = false;
            prompt.setVisibility(View.VISIBLE);
            mButton.setText("立即充值");
        }
        accountName.setText(this.getAccountNameForSharedPreferences());
        accountExtra.setText(CoinInfo.getInstance().getCoin() + "卓越币");
        productName.setText(infoRsq.productName);
        productPrice.setText(infoRsq.productPrice + "卓越币");
        // When payResult is 238, confirmation starts without waiting for a tap, and the button
        // stays disabled until the result comes back.
        if (238 == payResult) {
            mButton.setEnabled(false);
            confirmOrder();
            System.out.println("PAY_RESULT------ing");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setContentView(getResID("zenranex_pay", "layout"));
        view = LayoutInflater.from(this).inflate(getResID("zenranex_pay", "layout"), null);
        initData();
        // initView() confirms the order itself when payResult is 238
        initView();
    }

    private void confirmOrder() {
        ConsumeOrderReq req = new ConsumeOrderReq();
        req.token = getUserData("lj_token");
        req.productId = infoRsq.productId;
        req.order = infoRsq.order;
        req.selfData = infoRsq.extraData;
        // The request has already copied the product fields, so clearing infoRsq does not affect
        // this order.
        infoRsq = null;
        /**
         * 根据透传的数据判断该订单是否已完成
         */
        String extra = SPUtils.getString(mAct, "extra");
        // Example: the first confirmation with extraData "abc" stores "abc" and sends the request;
        // a later one with "abc" reports 11 and finishes without a request. A stored value that is
        // null or empty never matches.
        if (extra != null && !"".equals(extra) && extra.equals(req.selfData)) {
            LJCallbackListener.finishPayProcess(11);
            this.finish();
            return;
        }
        // The value is saved before the request is sent, so any later confirmation with the same
        // selfData takes the early exit whatever this request returns.
        SPUtils.saveString(mAct, "extra", req.selfData);
        ConsumeOrderRequestTask task = new ConsumeOrderRequestTask(this);
        task.execute(req);
        // The dialog stays up until onHttpRequestResult dismisses it.
        this.showProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reports the cancel, then lets the default back handling close the screen.
            LJCallbackListener.finishPayProcess(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击支付框以外区域时取消支付
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && !(event.getX() >= -10 && event.getY() >= -10 && event
                        .getX() < view.getWidth() + 10
                        && event.getY() < view.getHeight() + 20)) {
            LJCallbackListener.finishPayProcess(0);
            this.finish();
        }
        return true;
    }

    @Override
    public void onHttpRequestResult(Object obj) {
        this.dismissProgressDialog();
        // The button is re-enabled for any result, including a failure or an unexpected result
        // type.
        mButton.setEnabled(true);
        if (obj instanceof ConsumeOrderRsq) {
            ConsumeOrderRsq tmp = (ConsumeOrderRsq) obj;
            // Code 1 stores the order number and product id in the OrderInfo singleton before
            // reporting success.
            if (tmp.code == 1) {
                OrderInfo.getInstance().setOrderNo(tmp.order);
                OrderInfo.getInstance().setProductId(tmp.productid);
                LJCallbackListener.finishPayProcess(1);
                AF.toast("购买成功", mAct);
                mAct.finish();
                return;
            }
            // Any other code reports 11 and leaves the screen open, so the user can tap again.
            AF.toast("购买失败，错误代码:" + tmp.code, mAct);
            Log.d("TAG", "n");
            LJCallbackListener.finishPayProcess(11);
        }
    }
}
