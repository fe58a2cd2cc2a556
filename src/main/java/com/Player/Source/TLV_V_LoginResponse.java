package com.Player.Source;

final class TLV_V_LoginResponse {
	short result;	//成功0， 失败-1
	short reserve;	//回放大通道时，头标记某一路回放 取值0xAABB, 当为0时为编码器回放 
}
