package com.Player.Source;

final class TLV_V_SendDataResponse {
	short result;	//0：无效， 1：成功
	short reserve;
}
