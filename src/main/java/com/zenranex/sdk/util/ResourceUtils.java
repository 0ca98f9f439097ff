package com.zenranex.sdk.util;

import android.content.Context;

/**
 * Looks up resource ids by name (0 when not found).
 */
public class ResourceUtils {

	public static int getResID(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
