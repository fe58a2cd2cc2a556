/*
 * Holds login credentials in fixed-size byte arrays: 32-byte user name, 16-byte password, two
 * reserved bytes.
 */
package com.Player.Source;

final class TLV_V_LoginRequestEx {
	byte[] userName = new byte[32];	//该配置文件中定义了一个用户，默认是expert 
	byte[] password = new byte[16];	//该用户的密码 
	byte[] reserve = new byte[2];
}
