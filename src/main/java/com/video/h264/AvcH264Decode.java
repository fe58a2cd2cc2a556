/*
 * Wraps a native H.264 decoder library, loaded once when the class is first used, behind
 * H264DecodeInterface. init creates a native decoder and keeps its integer handle; the decode and
 * conversion methods pass that handle and the backing arrays of the caller's buffers to native
 * code, with mode 4 for the output. Results go into one shared VideoFrameInfor, filled with the
 * picture size and a positive native return value, or with zeros on failure. Call init before
 * decoding and destroy when finished.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public final class AvcH264Decode implements H264DecodeInterface
{
	static
	{
		System.loadLibrary("AvcH264Decode");
	}
	public static final native int Avc264Decode_Init();
	public static final native int Avc264Decode_DecodeFrame(int handle, byte[] inBuffer, int length, byte[] outBuffer, int mode);
	public static final native int Avc264Decode_DecodeFrameEx(int handle, byte[] inBuffer, int length);
	public static final native int Avc264Decode_Yuv2Rgb(int handle, byte[] outBuffer, int mode);
	public static final native int Avc264Decode_End(int handle);
	public static final native int AvcGetPictureWidth(int handle);
	public static final native int AvcGetPictureHeight(int handle);

	/**
	 * -1 means no native decoder exists; the guarded methods then return zeros or -1 without
	 * calling native code.
	 */
	private int _handle = -1;
	/**
	 * One instance is reused for every result, so an object returned earlier is overwritten by the
	 * next DecodeOneFrame or Yuv2Rgb call.
	 */
	private VideoFrameInfor tmpFrameInfor = new VideoFrameInfor();
	@Override
	public int init()
	{
		_handle = Avc264Decode_Init();
		// A -1 handle from native init becomes -1; any other handle becomes 0.
		return -1 == _handle ? -1 : 0;
	}

	@Override
	public void destroy()
	{
		if(-1 != _handle)
		{
			Avc264Decode_End(_handle);
		}
		return;
	}
	@Override
	public VideoFrameInfor DecodeOneFrame(ByteBuffer pInBuffer, int length, ByteBuffer pOutBuffer)
	{
		if(-1 == _handle)
		{
			tmpFrameInfor.VideoWidth = 0;
			tmpFrameInfor.VideoHeight = 0;
			tmpFrameInfor.DecodeLength = 0;
			return tmpFrameInfor;
		}
		// array() works only on heap buffers with an accessible backing array; a direct buffer
		// makes it throw.
		int ret = Avc264Decode_DecodeFrame(_handle, pInBuffer.array(), length, pOutBuffer.array(), 4);
		// Only a positive return counts as a decoded length; for example, 0 or -3 leaves width,
		// height and length all at 0.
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
	public int DecodeOneFrameEx(ByteBuffer pInBuffer, int length)
	{
		int ret = Avc264Decode_DecodeFrameEx(_handle, pInBuffer.array(), length);
		return ret;
	}
	@Override
	public VideoFrameInfor Yuv2Rgb(ByteBuffer pOutBuffer)
	{
		if(-1 == _handle)
		{
			tmpFrameInfor.VideoWidth = 0;
			tmpFrameInfor.VideoHeight = 0;
			tmpFrameInfor.DecodeLength = 0;
			return tmpFrameInfor;
		}
		int ret = Avc264Decode_Yuv2Rgb(_handle, pOutBuffer.array(), 4);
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
	public int GetPictureWidth()
	{
		// Gives -1 before a successful init instead of querying native code.
		return -1 == _handle ? -1 : AvcGetPictureWidth(_handle);
	}

	@Override
	public int GetPictureHeight()
	{
		return -1 == _handle ? -1 : AvcGetPictureHeight(_handle);
	}
}
