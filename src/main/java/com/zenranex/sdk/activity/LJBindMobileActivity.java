/*
 * Lets a logged-in user bind a mobile number. The user first requests a verification code, then
 * submits the number, a six-character code and a password. One click listener dispatches on view
 * IDs reassigned in initView. Both network tasks report to onHttpRequestResult, which tells the
 * two response types apart and turns their codes into messages. On a successful bind, the saved
 * user list is updated and written back, the current user's data is refreshed, and the screen
 * closes.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.server.BindReq;
import com.zenranex.sdk.server.BindRequestTask;
import com.zenranex.sdk.server.BindRsp;
import com.zenranex.sdk.server.BindVerifyCodeReq;
import com.zenranex.sdk.server.BindVerifyCodeRequestTask;
import com.zenranex.sdk.server.BindVerifyCodeRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.ProgressUtils;

/**
 * 手机绑定界面
 */
public class LJBindMobileActivity extends LJBaseActivity implements HttpRequestResultListener {
    private TextView tvAccountName;
    private EditText etMobile, etCode, etPassword;
    private Button mGetCode, mBind;
    private boolean flag = false;
    private ImageView usernameClean, codeClean, passwordClean;
    private LJUserCollection ljUserCollection = new LJUserCollection();
    private LJButtonCountTimer timer = null;
    private TextView pwdTextView;
    private LinearLayout pwdLinearView;
    private boolean isShowPW = true; //默认为显示密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_bind_mobile", "layout"));
        initView();
    }

    private void initView() {
        initTopTitle();
        initTopListener();
        leftView.setText("绑定手机");
        tvAccountName = (TextView) AF.$(getResID("lj_accountname", "id"), mAct);
        etMobile = (EditText) AF.$(getResID("lj_phone_number", "id"), mAct);
        etCode = (EditText) AF.$(getResID("lj_et_code", "id"), mAct);
        mGetCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);
        mBind = (Button) AF.$(getResID("lj_binding_option", "id"), mAct);
        etPassword = (EditText) AF.$(getResID("lj_et_password", "id"), mAct);
        usernameClean = (ImageView) AF.$(getResID("lj_et_username_clean_img", "id"), mAct);
        codeClean = (ImageView) AF.$(getResID("lj_code_clean_img", "id"), mAct);
        passwordClean = (ImageView) AF.$(getResID("lj_et_password_clean_img", "id"), mAct);
        pwdTextView = (TextView) AF.$(getResID("lj_isshow_pwd", "id"), mAct);
        pwdLinearView = (LinearLayout) AF.$(getResID("lj_isshow_pwd_view", "id"), mAct);

        // getResID only yields IDs at runtime, and those cannot be switch case labels. Giving the
        // three clickable views the constant LJConstant IDs lets clickListener switch on them.
        mGetCode.setId(LJConstant.LJVIEWID_01);
        mBind.setId(LJConstant.LJVIEWID_02);
        pwdLinearView.setId(LJConstant.LJVIEWID_04);

        pwdLinearView.setOnClickListener(clickListener);
        mGetCode.setOnClickListener(clickListener);
        mBind.setOnClickListener(clickListener);

        setTextChangedListener(etMobile, usernameClean);
        setTextChangedListener(etPassword, passwordClean);
        setTextChangedListener(etCode, codeClean);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case LJConstant.LJVIEWID_01:// 获取验证码
                // GetVerifyCode runs first because it sets flag, which changeButtonState then
                // reads. This way the countdown only starts for a number that passed validation.
                GetVerifyCode();
                changeButtonState();
                break;
            case LJConstant.LJVIEWID_02:// 绑定手机
                bindMobile();
                break;
            case LJConstant.LJVIEWID_04:    //点击控制密码框可见性按钮
                // isShowPW starts true, so the first click switches the field to the masked
                // password type and shows the hide icon. The next click restores the visible type
                // and icon.
                if (isShowPW) {
                    pwdTextView.setBackgroundResource(getResID("lj_hide_pwd", "drawable"));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Puts the cursor after the last character once the input type has changed, so
                    // typing continues at the end of the text.
                    Selection.setSelection(etPassword.getText(), etPassword.getText().length());
                    isShowPW = false;
                } else {
                    pwdTextView.setBackgroundResource(getResID("lj_show_pwd", "drawable"));
                    // 0x91 is TYPE_CLASS_TEXT with the visible-password variation, so the
                    // characters are shown.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Selection.setSelection(etPassword.getText(), etPassword.getText().length());
                    isShowPW = true;
                }
                break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the saved user list each time the screen starts, so the updates in
        // onHttpRequestResult work on the file's current contents. The account label is then
        // filled from the current user's data.
        ljUserCollection.initFromFile(mAct);
        tvAccountName.setText(getUserData("lj_accountname"));
    }

    /**
     * 改变button的状态
     */
    private void changeButtonState() {
        // flag is true only when GetVerifyCode has just rejected the number. For an accepted
        // number, a new LJButtonCountTimer is built for the get-code button with 60 * 1000 = 60000
        // ms and a 1000 ms step, and then started.
        if (!flag) {
            timer = new LJButtonCountTimer(mAct, 60 * 1000, 1 * 1000, mGetCode);
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first accepted code request, hence the null check. Only the
        // most recently created timer is held in the field.
        if (timer != null) timer.cancel();
    }

    /**
     * 获取验证码
     */
    private void GetVerifyCode() {
        String mobile = etMobile.getText().toString();
        // An empty number and a malformed number get the same prompt. Both set flag, which keeps
        // changeButtonState from starting the countdown.
        if (TextUtils.isEmpty(mobile)) {
            LJToastUtil.getInstance().showToast(mAct, "请输入常用手机号");
            flag = true;
        } else if (!AF.isMobile(mobile)) {
            LJToastUtil.getInstance().showToast(mAct, "请输入常用手机号");
            flag = true;
        } else {
            flag = false;
            // The request carries the stored login token and the number. The task is given this
            // activity as its result listener, and no progress dialog is shown for this request.
            BindVerifyCodeReq req = new BindVerifyCodeReq();
            req.token = getUserData("lj_token");
            req.bind = mobile;
            BindVerifyCodeRequestTask task = new BindVerifyCodeRequestTask(this);
            task.execute(req);
        }
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        String mobile = etMobile.getText().toString();
        String randomnum = etCode.getText().toString();
        String password = etPassword.getText().toString();

        // The checks run in order, and only the first one that fails is reported. They require a
        // number, a value in mobile or email form, a code of exactly six characters, and a
        // password of 6 to 16 characters inclusive. For example, a 5-character password is
        // rejected and a 16-character one passes.
        if (TextUtils.isEmpty(mobile)) {
            LJToastUtil.getInstance().showToast(mAct, "请输入常用手机号");

        } else if (!AF.isMobile(mobile) && !AF.isEmail(mobile)) {
            LJToastUtil.getInstance().showToast(mAct, "手机号码或者邮箱有误");
        } else if (TextUtils.isEmpty(randomnum) || randomnum.length() != 6) {
            LJToastUtil.getInstance().showToast(mAct, "验证码格式错误");
        } else if (TextUtils.isEmpty(randomnum) || randomnum.length() != 6) {
            LJToastUtil.getInstance().showToast(mAct, "验证码格式错误");
        } else if (!(password.length() >= 6 && password.length() <= 16)) {
            LJToastUtil.getInstance().showToast(mAct, "密码限6-16位字符");
        } else {
            // The number is sent in MobileNo, together with the code, the password and the stored
            // token.
            BindReq req = new BindReq();
            req.token = getUserData("lj_token");
            req.MobileNo = mobile;
            req.randomnum = randomnum;
            req.password = password;
            BindRequestTask task = new BindRequestTask(this);
            task.execute(req);
            // The dialog opened here is closed at the start of onHttpRequestResult.
            showProgressDialog();
        }
    }

    @Override
    public void onHttpRequestResult(Object result) {
        // The dialog is dismissed first, whichever of the two requests produced this result.
        dismissProgressDialog();
        // Only BindRsp is checked by type. Every other result is cast to BindVerifyCodeRsp, so
        // these two types are the only responses this listener handles.
        if (result instanceof BindRsp) {
            BindRsp rsp = (BindRsp) result;
            // A code of 1 means the bind succeeded. Each other listed code has its own message,
            // and any unlisted code falls through to the generic failure toast.
            if (rsp.code == 1) {
                // 绑定成功 将绑定信息保存到文件中
                ljUserCollection.updateUserBindById(getUserData("lj_accountname"), true);
                ljUserCollection.updateUserMobileById(getUserData("lj_accountname"), etMobile.getText().toString());
                ljUserCollection.saveToFile(mAct);
                // 设置当前用户的绑定状态
                setUserData("lj_isbind", "1");
                setUserData("lj_mobile", etMobile.getText().toString());
                updateUserData();
                LJToastUtil.getInstance().showToast(mAct, "绑定成功");
                // The screen closes only on success. On every error code the user stays here and
                // can try again.
                mAct.finish();
            } else if (rsp.code == 5) {
                LJToastUtil.getInstance().showToast(mAct, "token不存在");
            } else if (rsp.code == 6) {
                LJToastUtil.getInstance().showToast(mAct, "token过期");
            } else if (rsp.code == 8) {
                LJToastUtil.getInstance().showToast(mAct, "手机号码错误");
            } else if (rsp.code == 9) {
                LJToastUtil.getInstance().showToast(mAct, "验证码不存在");
            } else if (rsp.code == 10) {
                LJToastUtil.getInstance().showToast(mAct, "验证码过期");
            } else {
                LJToastUtil.getInstance().showToast(mAct, "绑定失败");
            }
        } else {
            BindVerifyCodeRsp rsp = (BindVerifyCodeRsp) result;
            // Code 1 means a code was sent. Each listed error code gets its own toast, except 13,
            // which opens an alert dialog about the daily limit. Any other code is shown with its
            // number.
            if (rsp.code == 1) {
                LJToastUtil.getInstance().showToast(mAct, "验证码获取成功");
            } else if (rsp.code == 2) {
                LJToastUtil.getInstance().showToast(mAct, "Appid不存在");
            } else if (rsp.code == 3) {
                LJToastUtil.getInstance().showToast(mAct, "签名错误");
            } else if (rsp.code == 4) {
                LJToastUtil.getInstance().showToast(mAct, "消息版本不匹配");
            } else if (rsp.code == 5) {
                LJToastUtil.getInstance().showToast(mAct, "token不存在");
            } else if (rsp.code == 6) {
                LJToastUtil.getInstance().showToast(mAct, "token过期");
            } else if (rsp.code == 7) {
                LJToastUtil.getInstance().showToast(mAct, "账号已绑定");
            } else if (rsp.code == 8) {
                LJToastUtil.getInstance().showToast(mAct, "绑定数据与数据库不一致");
            } else if (rsp.code == 11) {
                LJToastUtil.getInstance().showToast(mAct, "手机号码已被绑定");
            } else if (rsp.code == 12) {
                LJToastUtil.getInstance().showToast(mAct, "验证码获取频繁");
            } else if (rsp.code == 13) {
                ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
            } else {
                LJToastUtil.getInstance().showToast(mAct, "获取验证码失败，错误代码:" + rsp.code);
            }
        }
    }
}
