package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

/** An H.264 decoder: DecodeOneFrame decodes a frame and writes its picture as RGB565. */
public interface H264DecodeInterface {
	int init();

	void destroy();

	VideoFrameInfor DecodeOneFrame(ByteBuffer pInBuffer, int length, ByteBuffer pOutBuffer);

	int DecodeOneFrameEx(ByteBuffer pInBuffer, int length);

	VideoFrameInfor Yuv2Rgb(ByteBuffer pOutBuffer);

	int GetPictureWidth();

	int GetPictureHeight();
}
