package com.Player.Source;

/** An alarm a DVR reports, with the DVR it came from. */
public class TAlarmFrame {
	public String Address;
	public int Port;
	public int Channel;
	public int nAlarmType;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
}
