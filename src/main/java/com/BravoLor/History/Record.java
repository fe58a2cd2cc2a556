/*
 * Holds one history entry: a connection address, port, display name, credentials and channel
 * counts, all as public fields with short-named accessors that ReadXML fills in. The no-argument
 * constructor gives every string a non-null default. The full constructor stores its arguments as
 * given.
 */
package com.BravoLor.History;

public class Record {
	/**
	 * Set only by the full constructor or its setter; the no-argument constructor leaves it at 0.
	 */
	public int getRealChannel;
	public String Address;
	public String Port;
	public String ShowName;
	public String UserName;
	public String Password;
	/**
	 * This initializer runs first, then each constructor assigns CurrentC again; the full
	 * constructor may replace it with whatever CC holds, including null.
	 */
	public String CurrentC = "0";
	public String MaxChannel;

	public Record() {
		super();
		Address = "";
		Port = "0";
		ShowName = "";
		UserName = "";
		Password = "";
		CurrentC = "0";
		MaxChannel = "4";
	}

	/**
	 * Arguments map in order to realChannel, Address, Port, ShowName, UserName, Password,
	 * MaxChannel and CurrentC.
	 */
	public Record(int realChannel, String Ad, String Pt, String SN, String UN,
			String PW, String MC, String CC) {
		super();
		this.getRealChannel = realChannel;
		this.Address = Ad;
		this.Port = Pt;
		this.ShowName = SN;
		this.UserName = UN;
		this.Password = PW;
		this.MaxChannel = MC;
		this.CurrentC = CC;
	}

	public int getGetRealChannel() {
		return getRealChannel;
	}

	public void setGetRealChannel(int getRealChannel) {
		this.getRealChannel = getRealChannel;
	}

	public String getAd() {
		return Address;
	}

	public void setAd(String address) {
		Address = address;
	}

	public String getPt() {
		return Port;
	}

	public void setPt(String port) {
		Port = port;
	}

	public void setSn(String SN) {
		ShowName = SN;
	}

	public String getSn() {
		return ShowName;
	}

	public void SetUn(String UN) {
		UserName = UN;
	}

	public String getUn() {
		return UserName;
	}

	public void setPw(String PW) {
		Password = PW;
	}

	public String getPw() {
		return Password;
	}

	public void setMC(String MC) {
		MaxChannel = MC;
	}

	public String getMC() {
		return MaxChannel;
	}

	public void setCurrentC(String CC) {
		CurrentC = CC;
	}

	public String getCurrentC() {
		return CurrentC;
	}

}
