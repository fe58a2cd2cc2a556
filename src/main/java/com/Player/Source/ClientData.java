/*
 * Static integer code constants, readable without creating an instance.
 */
package com.Player.Source;

final class ClientData {
	public static final int PtzMainCmd = 0x47;
	public static final int FSResponse = 0x42;
	public static final int FVResponse = 0x46;
	public static final int FnetResponse = 0x45;

	public static final int ZS_TICKET = 0x0D;
	/**
	 * The sign bit is set, so this int value is negative.
	 */
	public static final int CVResponse = 0xDBFACE03;

}
