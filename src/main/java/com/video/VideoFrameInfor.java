package com.video;

/** What a decoder made of a frame: the picture's size and the bytes it wrote. */
public class VideoFrameInfor {
	public int VideoWidth;
	public int VideoHeight;
	public int DecodeLength;
}
