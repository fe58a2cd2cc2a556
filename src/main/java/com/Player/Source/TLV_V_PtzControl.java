package com.Player.Source;

final class TLV_V_PtzControl {
	int deviceId;	// 设备号
	byte channel;	// 通道
	byte ptzcmd;	//PTZ操作命令
	short size;
}
