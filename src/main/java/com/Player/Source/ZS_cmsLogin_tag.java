package com.Player.Source;

final class ZS_cmsLogin_tag {
	byte nCommandId;		//main	60003h
	short nSize;
	byte nSubCommandId;		//sub 5H
	int nPwd;		//加密后的密码
}
