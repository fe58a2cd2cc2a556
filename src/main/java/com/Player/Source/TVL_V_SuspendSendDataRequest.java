/*
 * Same field order as TLV_V_SendDataRequest: two channel bytes, a reserved short, a device number.
 */
package com.Player.Source;

final class TVL_V_SuspendSendDataRequest {
	byte videoChannel;	// 视频通道号
	byte audipChaneel;	// 音频通道号
	short reserve;
	int deviceId;
}
