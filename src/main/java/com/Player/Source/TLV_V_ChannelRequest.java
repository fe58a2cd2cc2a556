/*
 * Channel request fields totalling 8 bytes; each instance allocates its own two-byte reserve
 * array.
 */
package com.Player.Source;

final class TLV_V_ChannelRequest {
	int deviceId;
	byte sourceChannel;
	byte destchannel;
	byte[] reserve = new byte[2];
}
