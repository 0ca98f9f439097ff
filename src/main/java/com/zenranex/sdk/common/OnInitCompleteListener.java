/*
 * Base class for receiving the initialisation result as one of the integer codes below.
 * finishInitProcess forwards the code to the subclass's onComplete until destroy is called.
 */
package com.zenranex.sdk.common;

// *************
// * 成员数据 *
// *************
// 初始化完成后的监听器接口类的抽象类

public abstract class OnInitCompleteListener {

    // 初始化失败
    public static final int LJ_INIT_ERROR = 0;

    // 初始化成功
    public static final int LJ_INIT_SUCCESS = 1;

    // 初始化失败;LJ授权参数错误
    public static final int LJ_APPID_ERROR = 2;

    // 初始化失败;签名错误
    public static final int LJ_SIGN_ERROR = 3;

    // 账号名已存在
    public static final int LJ_ACCOUNTNAME_EXISTS = 4;

    // 是否已经销毁
    private boolean destroyed = false;

    // *************
    // * 成员方法 *
    // *************
    // 完成初始化方法
    // 该方法在初始化完成后被内部调用
    //
    public void finishInitProcess(int ljFlag) {
        // The flag is never cleared, so once destroy runs every later result is dropped.
        if (!destroyed)
            onComplete(ljFlag);
    }

    // 销毁接口，之后不再回调
    public void destroy() {
        destroyed = true;
    }

    // 回调方法.
    // 当初始化完成后会回调该方法, 向上层提供初始化的结果
    // 该方法使用者必须实现
    protected abstract void onComplete(int ljFlag);

}
