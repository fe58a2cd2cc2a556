/*
 * Two int fields holding a packet length and sequence number, zero until assigned.
 */
package com.Player.Source;

final class OwspPacketHeader {
	int packet_length;
	int packet_seq;

}
