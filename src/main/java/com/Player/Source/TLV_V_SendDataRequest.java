/*
 * Holds video and audio channel numbers, a reserved short and a device number.
 */
package com.Player.Source;

final class TLV_V_SendDataRequest {
	byte videoChannel;	// 视频通道号
	byte audipChaneel;	// 音频通道号
	short reserve;
	int deviceId;
}
