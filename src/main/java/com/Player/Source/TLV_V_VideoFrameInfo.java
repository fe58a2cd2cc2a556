package com.Player.Source;

final class TLV_V_VideoFrameInfo {
	byte channelId;		// 视频帧通道号
	byte reserve;
	short checksum;		// 校验和(第3 ―― N个字节的校验和(第n个字节 = n^256的和)
	int frameIndex;     // 帧号(递增，-1表示停止)
	int time;
	int dataSize;		// 帧数据大小
}
