package com.Player.Source;

final class ZS_cmsTicket_tag {
	byte nCommandId;		//main	60003h
	short nSize;
	int delay;
	byte nSubCommandId;		//sub 3H
}
