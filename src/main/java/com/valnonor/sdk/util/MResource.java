/*
 * Looks up resource ids by type and name in the app's own package, returning 0 when no such
 * resource exists.
 */
package com.valnonor.sdk.util;

import android.content.Context;

public class MResource {

	/**
	 * 按名称取资源id, type 为 "layout"、"id"、"drawable"、"string" 等
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
