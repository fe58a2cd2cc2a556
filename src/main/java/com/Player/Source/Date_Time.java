package com.Player.Source;

/** A point in time of a recording, as a DVR counts it. */
public class Date_Time {
	public short year;
	public byte month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;
	public short minsecond;
}
