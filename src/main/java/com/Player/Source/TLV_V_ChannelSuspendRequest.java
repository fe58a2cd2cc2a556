/*
 * Suspend request: one channel byte plus a three-byte reserve array per instance, 4 bytes total.
 */
package com.Player.Source;

final class TLV_V_ChannelSuspendRequest {
	byte channelId;
	byte[] reserve = new byte[3];
}
