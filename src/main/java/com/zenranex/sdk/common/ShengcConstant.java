/*
 * Fixed string values for a payment request: protocol version, merchant sender id, service code
 * and pay type.
 */
package com.zenranex.sdk.common;

public class ShengcConstant {
    // 支付版本对应
    public static final String version = "V4.1.1.1.1";

    // 支付平台分配的商户号
    public static final String senderId = "YOUR_SENDER_ID";

    // 服务代码
    public static final String serviceCode = "B2CPayment";

    // 支付类型,固定值PT021，
    public static final String payType = "PT021";

}
