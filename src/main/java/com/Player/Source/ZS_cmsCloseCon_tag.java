package com.Player.Source;

final class ZS_cmsCloseCon_tag {
	byte nCommandId;		//main	60003h
	short nSize;
	byte nSubCommandId;		//sub 6h
}
