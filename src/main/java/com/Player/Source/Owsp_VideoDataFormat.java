/*
 * Mutable video format fields whose widths add up to 16 bytes.
 */
package com.Player.Source;

final class Owsp_VideoDataFormat {
	int codeId;
	short width;
	short height;
	byte colorDepth;
	byte framerate;
	int bitrate;
	short reserve;
	
}
