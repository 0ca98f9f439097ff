/*
 * Base class for receiving the logout result code; finishLogoutProcess hands the code to the
 * subclass's onComplete only while destroy has not been called.
 */
package com.zenranex.sdk.common;

// *************
// * 成员数据 *
// *************
// 登出完成后的监听器接口类的抽象类

public abstract class OnLogoutCompleteListener {

    // 登出成功
    public static final int LJ_LOGOUT_SUCCESS = 1;

    // 登出失败;授权参数错误
    public static final int LJ_APPID_ERROR = 2;

    // 登出失败;签名错误
    public static final int LJ_SIGN_ERROR = 3;

    // Token验证失败
    public static final int LJ_TOKEN_ERROR = 5;

    // 是否已经销毁
    private boolean destroyed = false;

    // *************
    // * 成员方法 *
    // *************
    // 完成登出方法
    // 该方法在登出完成后被内部调用
    //
    public void finishLogoutProcess(int ljFlag) {
        // After destroy the code is dropped without any call, and nothing clears the flag.
        if (!destroyed)
            onComplete(ljFlag);
    }

    // 销毁接口，之后不再回调
    public void destroy() {
        destroyed = true;
    }

    // 回调方法.
    // 当登出完成后会回调该方法, 向上层提供登出的结果
    // 该方法使用者必须实现
    protected abstract void onComplete(int ljFlag);

}
