/*
 * Holds one shared integer constant, DEFAULT_VALUE, whose value is 1.
 */
package com.fenvetix.platform.face.activities;

public class ActivityFlags {

	/**
	 * 默认值
	 */
	public static final int DEFAULT_VALUE = 1;

}
