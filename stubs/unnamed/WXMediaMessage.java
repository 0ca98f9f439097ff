package unnamed;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage.
 */
public class WXMediaMessage {

	public Object mediaObject;
}
