package com.Player.Source;

final class TLV_V_LoginRequest {
	byte[] userName = new byte[32];	//该配置文件中定义了一个用户，默认是expert 
	byte[] password = new byte[16];	//该用户的密码 
	byte channel;	// 商业版本中，希望连哪一路就写入哪一路，此时服务器将返回此通道的声音给设备端
	byte flag;		// 此字段为扩展字段，用来区分是编码通道还是远程回放通道（编码: 1远程回放：100 + 远程回放通道）
	byte[] reserve = new byte[2];
	int deviceId;	//设备号
}
