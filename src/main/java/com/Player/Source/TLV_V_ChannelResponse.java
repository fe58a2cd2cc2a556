/*
 * Channel response fields: a short result and two bytes, 4 bytes in all.
 */
package com.Player.Source;

final class TLV_V_ChannelResponse {
	short result;
	byte currentChannel;
	byte reserve;
}
