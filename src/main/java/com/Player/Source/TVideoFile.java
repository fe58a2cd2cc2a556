package com.Player.Source;

/** A recording on a DVR to play back. */
public class TVideoFile {
	public int Channel;
}
