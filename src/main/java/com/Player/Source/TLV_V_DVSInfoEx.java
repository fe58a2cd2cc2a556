/*
 * Device info fields totalling 44 bytes; both 16-byte arrays are allocated per instance.
 */
package com.Player.Source;

final class TLV_V_DVSInfoEx {
	byte[] companyIdentity = new byte[16];
	byte channelNumber;
	byte[] alarmport = new byte[16];// 服务器给客户端的监听端口
	short width;
	short height;
	byte reserve1;
	byte framerate;
	byte reserve2;
	int bitrate;
}
