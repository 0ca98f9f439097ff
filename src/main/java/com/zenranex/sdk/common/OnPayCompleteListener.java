/*
 * Base class for a payment result code; finishPayProcess forwards the code to onComplete until
 * destroy is called.
 */
package com.zenranex.sdk.common;

public abstract class OnPayCompleteListener {

    // 支付取消
    public static final int LJ_PAY_CANCEL = 0;

    // 支付成功
    public static final int LJ_PAY_SUCCESS = 1;

    // 支付其他错误
    public static final int LJ_PAY_OTHER_ERROR = 11;

    // 是否已经销毁
    private boolean destroyed = false;

    // 销毁接口，之后不再回调
    public void destroy() {
        destroyed = true;
    }

    // 回调方法.
    // 该方法使用者必须实现
    protected abstract void onComplete(int ljFlag);

    // 该方法在支付完成后被内部调用
    public void finishPayProcess(int ljFlag) {
        // Codes 0, 1 and 11 are defined here; other values pass through unchanged.
        if (!destroyed)
            onComplete(ljFlag);
    }

}
