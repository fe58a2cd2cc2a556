package com.Player.Source;

final class ZS_cmsDvrSysInfo_tag {
	int Version;
	byte CardIdType;	/* 登陆硬件类型,主版卡/IPC/扩展卡(SN_CARDTYPE_E)*/
	byte BackBoardType; /* 后面板类型(ema_backboard_type_e) */
	byte PanelType;		/* 面板板类型(EPS_PANELTYPE_DEF) */
	byte TelConType;	/* 反向串口类型，键盘/广州防盗，键盘类型对应play 仿键盘模拟(SN_TELCONSOLE_E) */
	int HostId;			/* 主机ID号*/
	int MenuVersion;	/*UI 版本(19) */
	int Builddate;		/* DVR编译日期*/
	int Flag;			/* 标志位：定义在文档:SN标志.txt中*/
	short HttpPort;		/* WEB端口号*/
	short DataPort;		/* 数据端口号被占用，申请为30000*/
	short TalkPort;		/* 对讲端口号*/
	short CpuType;		/* CPU类型 1:主版是3535   0：主版是8168*/
	short MemSize;		/* 内存主版大小，单位为M 对于MV有效*/
	short DataPortOld;	/* 老数据端口号被占用，申请为30000*/
	byte[] Reserved = new byte[38];

	byte ChanNum;		/* 通道数量 */
	byte AudioNum;		/* 音频通道数*/
	byte DiskNum;		/* 硬盘数量*/
	byte AlarmInNum;	/*报警输入数*/
	byte AlarmOutNum;	/* 报警输出数*/
	byte DvrType;		/*设备类型，如解码器等*/
}
