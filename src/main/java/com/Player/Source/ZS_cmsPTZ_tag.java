package com.Player.Source;

final class ZS_cmsPTZ_tag {
	byte nCommandId;		//main	60003h
	short nSize;
	byte nSubCommandId;		//sub 13H
	byte nChannel;		//通道
	byte nPTZStep;		//控制码
	byte reserve;
}
