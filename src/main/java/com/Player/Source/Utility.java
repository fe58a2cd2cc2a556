package com.Player.Source;

/** Byte order helpers and the date / time structures of the OWSP protocol. */
public class Utility {
	public static class Owsp_DATE {
		public short m_year;
		public byte m_month;
		public byte m_day;
	}

	public static class Owsp_TIME {
		public byte m_hour;
		public byte m_minute;
		public byte m_second;
	}

	/** The int in network (big-endian) byte order. */
	public static byte[] htonl(int value) {
		// Shifts of a negative int fill with sign bits, but each cast keeps only the low eight
		// bits, so every value comes out right: 0x01020304 gives 01 02 03 04.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/** The int with its bytes swapped, so that a little-endian write puts it in network order. */
	public static int Int2inthtonl(int value) {
		// 0x01020304 becomes 0x04030201.
		return Integer.reverseBytes(value);
	}

	/** The int in little-endian byte order. */
	public static byte[] IntShort2byteArray(int value) {
		// 0x01020304 gives 04 03 02 01.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/** The short in little-endian byte order. */
	public static byte[] IntShort2byteArray(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}
}
