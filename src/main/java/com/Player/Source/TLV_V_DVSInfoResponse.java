package com.Player.Source;

final class TLV_V_DVSInfoResponse {
	short result;	//成功0， 失败-1
	short reserve;
}
