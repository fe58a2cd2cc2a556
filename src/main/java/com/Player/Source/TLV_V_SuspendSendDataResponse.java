/*
 * Holds a short result code and a reserved short, both zero until set.
 */
package com.Player.Source;

final class TLV_V_SuspendSendDataResponse {
	short result;
	short reserve;
}
