package com.Player.Source;

final class ZS_cmsGetDvrSysInfo_tag {
	byte nCommandId;		//main	60003h
	short nSize;
	byte nSubCommandId;		//sub  11h
}
