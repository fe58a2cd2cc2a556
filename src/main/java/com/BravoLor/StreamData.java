/*
 * Holds process-wide settings as public static fields with no methods: XML file names for config,
 * history, favorites and service records, connection details, parser-type codes, and three record
 * lists, any of which code with access can read or reassign.
 */
package com.BravoLor;

import android.content.Context;

import com.BravoLor.History.Record;

import java.util.ArrayList;
import java.util.List;

public class StreamData {
	/**
	 * Starts as null, so reads return null until something assigns it.
	 */
	public static Context  mContext=null;
	public static String ConfigXmlname_1="ConfigXml.xml";
	public static String RecordXmlname_1="History.xml";
	public static String FavoriteXmlname_1="Favorite.xml";
	public static String ConfigXmlname="ConfigXml.xml";
	public static String RecordXmlname="History.xml";
	public static String RecordService="Service.xml";
	public static String FavoriteXmlname="Favorite.xml";	
	public static String versionName="0.0.0";
	public static String ADDRESS="";
	public static String PORT="80";
	public static String USERID="";	
	public static String PASSWORD="";
	public static String SHOWNAME="";
	/**
	 * Kept as a string, unlike CurrentChannel, which is an int.
	 */
	public static String MaxChannel="32";
	public static int CurrentChannel=0;
	public static String ADDRESSMODEL="AddressModel";
	public static String PRIVATE="Private";
	/**
	 * Codes 0 to 7 are the values StreamParserType can be compared against; its default 0 equals
	 * OWSP.
	 */
	public static final  int OWSP=0;
	public static final  int ZSLB=1;
	public static final int HBGK=2;
	public static final int RMSX=3;
	public static final  int HZXM=4;
	public static final int ZHAL=5;
	public static final  int ZSXW=6;
	public static final  int HZDH=7;
	public static  int StreamParserType=0;
	/**
	 * These codes start at 100, outside the 0 to 7 range above, so the two sets cannot collide.
	 */
	public static  final  int OWSPOLD=100;
	public static  final  int OWSPOLDVOD=101;
	public static  int MediaStreamType=1;
	public static String STR_URL = "demo-server.example:15967";
	public static final String STR_STATUS_READY = "Ready";
	/**
	 * Each list is an ArrayList created once when the class loads, so every reader shares one
	 * instance.
	 */
	public static List<Record> myHistoryRecList = new ArrayList<Record>();	
	public static List<Record> myFavoriteRecList =new ArrayList<Record>();
	public static List<Record> myServiceRecList =new ArrayList<Record>();	
}
