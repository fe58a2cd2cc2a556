/*
 * Describes a stream: channel numbers, a data type byte, and video and audio format objects
 * created with each instance.
 */
package com.Player.Source;

final class TLV_V_StreamDataFormat {
	byte videoChannel;
	byte audioChannel;
	byte dataType;		// 0: 表示音视频数据， 1表示文本对象,2：图片
	byte reserve;
	Owsp_VideoDataFormat videoFormat = new Owsp_VideoDataFormat();
	Owsp_AudioDataFormat audioFormat = new Owsp_AudioDataFormat();
}
