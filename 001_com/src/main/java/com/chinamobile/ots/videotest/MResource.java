package com.chinamobile.ots.videotest;

import android.content.Context;

/**
 * Looks resources up by type and name in the host application's package, so the video test
 * needs no R class of its own.
 */
public class MResource {

	/**
	 * className is the resource type, such as "layout" or "id". Returns 0 when no resource of that
	 * type and name exists.
	 */
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
