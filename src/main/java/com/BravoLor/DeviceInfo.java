/*
 * Plain holder for a device's id, IP, login, and direct and UPnP ports.
 */
package com.BravoLor;

public class DeviceInfo  {
	public String Id;
    public int MobilePort;
    public int MediaPort;
	public int WebPort;
	public int UpnpMobilePort;
	public int UpnpMediaPort;
	public int UpnpWebPort;
	public String Ip;
	public String UserName;
	public String Password;
}
