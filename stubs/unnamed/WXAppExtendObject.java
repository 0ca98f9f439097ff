package unnamed;

/**
 * Stand-in for the WeChat SDK's WXAppExtendObject.
 */
public class WXAppExtendObject {

	public String extInfo;
}
