package com.chinamobile.ots.saga.upload.utils;

import java.util.List;

public class ArrayUtils {

	/** A list is valid when it exists and holds at least one entry. */
	public static boolean isListValid(List list) {
		// Null is checked first, so size() is never called on null.
		return list != null && list.size() > 0;
	}
}
