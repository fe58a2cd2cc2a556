package com.Player.Source;

final class ZS_cmsGetDvrSysInfo_resp_tag {
	byte nCommandId;		//main	60004h
	short nSize;
	byte nSubCommandId;		//sub 11h
	/**
	 * Stays null until assigned; nothing in this class creates it.
	 */
	ZS_cmsDvrSysInfo_tag cmsDvrInfo;
}
