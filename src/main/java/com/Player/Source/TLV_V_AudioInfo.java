/*
 * Audio info fields whose widths total 8 bytes: two bytes, a short and an int.
 */
package com.Player.Source;

final class TLV_V_AudioInfo {
	byte reserve;
	byte channelId;
	short checksum;
	int time;
}
