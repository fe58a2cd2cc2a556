/*
 * Holds a device's identity: company, device, name and version in fixed 16-byte arrays, plus a
 * channel byte, three reserved bytes and a date.
 */
package com.Player.Source;

final class TLV_V_DVSInfoRequest {
	byte[] companyIdentity = new byte[16];		//公司标识
	byte[] equipmentIdentity = new byte[16];	//设备标识
	byte[] equipmentName = new byte[16];
	byte channelNumber;							//通道号
	byte reserve1;
	byte reserve2;
	byte reserve3;
	byte[] equipmentVersion = new byte[16];		//版本号
	Utility.Owsp_DATE equipmentDate = new Utility.Owsp_DATE();	//日期 
		
}
