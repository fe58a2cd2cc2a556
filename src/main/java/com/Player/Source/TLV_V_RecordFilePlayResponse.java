package com.Player.Source;

final class TLV_V_RecordFilePlayResponse {
	short result;			//请求返回结果  "0", 成功  "1", 无权限  "2", 服务器资源不足  "3", 服务器内部错误  "4", 录像文件不存在
	byte playStatus;		//0 录像回放结果码(0 失败 1 成功)  1:码率过大，2:图片过大 
	byte argType;			//扩展命令处理类型
	int argSize;			//扩展数据长度
	int reserve;
}
