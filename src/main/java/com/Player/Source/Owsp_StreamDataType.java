/*
 * Stream type codes 0, 1 and 2, held as per-instance fields rather than static constants.
 */
package com.Player.Source;

final class Owsp_StreamDataType {
	int OWSP_SDT_VIDEO_ONLY = 0;    ///< 仅视频裸流
	int OWSP_SDT_AUDIO_ONLY = 1;    ///< 仅音频裸流
	int OWSP_SDT_VIDEO_AUDIO = 2;  ///< 音视频复用流
}
