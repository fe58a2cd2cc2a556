/*
 * Byte command codes for PTZ control; no constant here uses the values 1 through 4.
 */
package com.Player.Source;

final class OwspPtzCmd {

	// PTZ控制命令值

	public static final byte MD_STOP = 0;

	/**
	 * Zoom and focus codes come in pairs, but zoom lists reduce first while focus lists add first.
	 */
	public static final byte ACTION_ZOOMReduce = 5;

	public static final byte ACTION_ZOOMADD = 6;
	public static final byte ACTION_FOCUSADD = 7;
	public static final byte ACTION_FOCUSReduce = 8;

	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;

	public static final byte ACTION_Circle_Add = 13;
	public static final byte ACTION_Circle_Reduce = 14;
}
