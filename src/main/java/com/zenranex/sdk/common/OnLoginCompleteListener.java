/*
 * Base class for receiving the login result as an integer code: 1 for success and the other
 * constants for failure or cancel reasons. finishInitProcess forwards the code to onComplete
 * unless destroy was called first.
 */
package com.zenranex.sdk.common;

// *************
// * 成员数据 *
// *************
// 登陆完成后的监听器接口类的抽象类

public abstract class OnLoginCompleteListener {

    // 登陆成功
    public static final int LJ_LOGIN_SUCCESS = 1;

    // 登陆失败；授权参数错误
    public static final int LJ_APPID_ERROR = 2;

    // 登陆失败；签名错误
    public static final int LJ_SIGN_ERROR = 3;

    // 登陆失败；用户名错误
    public static final int LJ_ACCOUNTNAME_ERROR = 4;

    // 登陆失败；密码错误
    public static final int LJ_PASSWORD_ERROR = 5;

    // 登陆取消
    public static final int LJ_LOGIN_CANCEL = 10;

    // 登陆其他错误
    public static final int LJ_LOGIN_OTHER_ERROR = 11;

    // 是否已经销毁
    private boolean destroyed = false;

    // *************
    // * 成员方法 *
    // *************

    // 完成登陆方法
    // 该方法在登陆完成后被内部调用
    public void finishInitProcess(int ljFlag) {
        if (!destroyed)
            onComplete(ljFlag);
    }

    // 销毁接口，之后不再回调
    public void destroy() {
        // The flag is private and set only here, so a destroyed listener cannot be revived and a
        // new instance is needed.
        destroyed = true;
    }

    // 回调方法.
    // 当登陆完成后会回调该方法, 向上层提供登陆的结果
    // 该方法使用者必须实现
    protected abstract void onComplete(int ljFlag);

}
