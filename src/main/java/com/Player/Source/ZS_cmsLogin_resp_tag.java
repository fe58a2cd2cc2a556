package com.Player.Source;

final class ZS_cmsLogin_resp_tag {
	byte nCommandId;		//main	60004h
	short nSize;
	byte nSubCommandId;		//sub 5H
	int reserve;	//0  登陆成功   1 用户名或密码不正确  2  已经有8个用户在使用，达到最大用户数
}
