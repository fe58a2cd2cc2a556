/*
 * Suspend response: a short result and a short reserve, 4 bytes together.
 */
package com.Player.Source;

final class TLV_V_ChannelSuspendResponse {
	short result;
	short reserve;
}
