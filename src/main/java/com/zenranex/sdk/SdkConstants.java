/*
 * String identifiers for distribution channels, one public constant per channel, so other code can
 * compare a channel name against a fixed value.
 */
package com.zenranex.sdk;

//定义每个渠道的常量
public class SdkConstants {
	/**
	 * Values are lowercase letters and digits, and no two constants share a value.
	 */
	public static final String XUNLEI = "xunlei";
	public static final String YUWAN = "yuwan";
	public static final String GFAN = "gfan";
	public static final String WAN37 = "wan37";
	public static final String MZW = "muzhiwan";
	public static final String UC = "uc";
	public static final String MEIZU = "meizu";
	public static final String BAIDU91 = "baidu";
	public static final String BAIDU91V3 = "baiduv3";
	public static final String MI = "xiaomi";
	public static final String LETV = "letv";
	public static final String DOWNJOY = "downjoy";
	public static final String TENCENT = "tencent";
	public static final String ANZHI = "anzhi";
	public static final String OPPO = "oppo";
	public static final String AMIGO = "jinli";
	public static final String LENOVO = "lenovo";
	public static final String COOLPAD = "kupai";
	public static final String VIVO = "vivo";
	public static final String ZHANGYEU = "zhangyue";
	public static final String YINGYONGHUI = "yingyonghui";
	public static final String YINGYONGBAO = "yingyongbao";
	public static final String DOUYU = "douyu";

	public static final String SOGOU = "sougou";
	public static final String YOUKU = "youku";
	public static final String WDJ = "wandoujia";
	public static final String HUAWEI = "huaweiv7";
	public static final String MUMAYI = "mumayi";
	public static final String CHUSHOU = "chushou";
	public static final String QIHOO = "360";
	public static final String KAOPU = "kaopu";
	public static final String BF = "baofeng";
	public static final String SINA = "sina";
	public static final String SHEDIAO = "shediao";
	public static final String TTYY = "ttyuyin";
	public static final String YINHU = "yinhu";
	public static final String KINGSOFT = "kingsoft";
	public static final String PPS = "pps";
	public static final String LEMENG = "lemeng";
	/**
	 * The value often differs from the constant's name; for example, XX6816 holds "6816", so
	 * matching must use the value.
	 */
	public static final String XX6816 = "6816";
	public static final String CC = "cc";
	public static final String SOHU = "sohu";
	public static final String LINYOU = "linyou";
	public static final String QIDIAN = "qidian";

	public static final String YOULONG = "youlong";
	public static final String KUAIFA = "kuaifa";

	public static final String YOULIANG = "youliang";
	public static final String QITIANLEDI = "qitianledi";

	/**
	 * Declared final static rather than static final, which has the same meaning.
	 */
	public final static String JRTT = "toutiao";
	public final static String RONGHE = "ronghe";

	public static final String LIANTONG = "liantong";
	public static final String DIANXIN = "dianxin";
	public static final String CMGE = "cmge";
	public static final String SDK8868 = "8868";
	public static final String YYGAME = "yygame";
	public static final String YOUMI = "youmi";
	public static final String EWAN = "yiwan";
	public static final String KUGOU = "kugou";
	public static final String XMW = "kaifuzhushou";
	public static final String C4399 = "4399";
	public static final String XX = "xxguopan";
	public static final String XCS = "jiucheng";
	public static final String LEYOU = "leyou";
	public static final String GO = "gozhuomian";
	public static final String C37SHOUYOU = "37shouyou";
	/**
	 * Same string as CHANNEL_NAME in ZenranexSDK, which sends it as the channel parameter and as
	 * the start of every sign string.
	 */
	public static final String ZENRANEX = "zenranex";

}
