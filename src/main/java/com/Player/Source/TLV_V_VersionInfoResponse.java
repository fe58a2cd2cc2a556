/*
 * Pairs a short result code with a reserved short; both start at zero.
 */
package com.Player.Source;

final class TLV_V_VersionInfoResponse {
	short result;	// 0表示成功，1表示失败
	short reserve;
}
