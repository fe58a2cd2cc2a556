/*
 * Wraps a second native H.264 decoder library behind the same interface, keeping the handle that
 * native init returns. Decoding hands the backing arrays of the buffers to native code with mode 4
 * and fills one shared public VideoFrameInfor. Only Yuv2Rgb checks the handle first; the other
 * methods pass it to native code as it is.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public class H264decode implements H264DecodeInterface
{
	/**
	 * Native decoder handle: -1 until init succeeds.
	 */
	private int H264decode = -1;
	/**
	 * Public, and overwritten by every DecodeOneFrame and Yuv2Rgb call.
	 */
	public VideoFrameInfor tmpFrameInfor = new VideoFrameInfor();

	static
	{
		System.loadLibrary("H264Decode");
	}
	
	private static native int H264Decode_Init();
	private static native int H264Decode_DecodeFrame(int handle, byte[] inBuffer, int length, byte[] outBuffer,
			int decodeMode, int privilegeFlag);
	private static native int H264Decode_DecodeFrameEx(int handle, byte[] inBuffer, int length);
	private static native int H264YUV2RGB(int handle, byte[] outBuffer, int mode);
	private static native int H264Decode_End(int handle);
	private static native int H264GetPictureWidth(int handle);
	private static native int H264GetPictureHeight(int handle);

	@Override
	public int init()
	{
		H264decode = H264Decode_Init();
		return -1 == H264decode ? -1 : 0;
	}

	@Override
	public void destroy()
	{
		H264Decode_End(H264decode);
	}

	@Override
	public VideoFrameInfor DecodeOneFrame(ByteBuffer pInBuffer, int length, ByteBuffer pOutBuffer)
	{
		// DecodeLength keeps the raw native return, including zero or negative values, and width
		// and height are read again after every call whatever that return was.
		tmpFrameInfor.DecodeLength = H264Decode_DecodeFrame(H264decode, pInBuffer.array(), length, pOutBuffer.array(), 4, 0);
		
		tmpFrameInfor.VideoWidth = H264GetPictureWidth(H264decode);
		tmpFrameInfor.VideoHeight = H264GetPictureHeight(H264decode);
		return tmpFrameInfor;
	}

	@Override
	public int DecodeOneFrameEx(ByteBuffer pInBuffer, int length)
	{
		return  H264Decode_DecodeFrameEx(H264decode, pInBuffer.array(), length);
	}

	@Override
	public VideoFrameInfor Yuv2Rgb(ByteBuffer pOutBuffer)
	{
		if(-1 == H264decode)
		{
			tmpFrameInfor.VideoWidth = 0;
			tmpFrameInfor.VideoHeight = 0;
			tmpFrameInfor.DecodeLength = 0;
			return tmpFrameInfor;
		}
		int ret = H264YUV2RGB(H264decode, pOutBuffer.array(), 4);
		// A return of 0 or less resets all three fields to 0.
		if(ret > 0)
		{
			tmpFrameInfor.VideoWidth = GetPictureWidth();
			tmpFrameInfor.VideoHeight = GetPictureHeight();
			tmpFrameInfor.DecodeLength = ret;
		}
		else
		{
			tmpFrameInfor.VideoWidth = 0;
			tmpFrameInfor.VideoHeight = 0;
			tmpFrameInfor.DecodeLength = 0;
		}

		return tmpFrameInfor;
	}

	@Override
	public int GetPictureHeight()
	{
		return H264GetPictureHeight(H264decode);
	}

	@Override
	public int GetPictureWidth()
	{
		return H264GetPictureWidth(H264decode);
	}
}
