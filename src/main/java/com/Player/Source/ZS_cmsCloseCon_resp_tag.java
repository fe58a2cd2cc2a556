package com.Player.Source;

final class ZS_cmsCloseCon_resp_tag {
	byte nCommandId;		//main	60004h
	short nSize;
	byte nSubCommandId;		//sub 6h
}
