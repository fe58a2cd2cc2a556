package com.Player.Source;

import com.Player.Core.MEPlayerCore;

/**
 * A stream source of MEPlayerCore: connects to a DVR and fills the core's frame queue.
 * States: 0 idle, 1 playing, 2 stopped, 3 connection failed, 4 connecting, 5 connected, below 0 errors.
 */
public interface SourceInterface {
	boolean InitParam(MEPlayerCore obj);

	void SetDvrInfo(String tempAdrress, int tempPort, String tempUsername, String tempPassword, int tmpMediaStreamType);

	void SetCurChanel(int tempCurChanelIndex);

	void SetRecordFileName(String RecordFileName);

	boolean Play();

	boolean Play(TVideoFile myVideoFile);

	void Pause();

	void Resume();

	void Stop();

	void SetPtz(int PtzCmd, int PtzData);

	void SetPtzEx(int PtzCmd, int PtzData);

	int GetChanelnum();

	int GetSourceState();

	void SetSourceState(int tempStatu);

	void GetCurrentVideoFrame();

	int SwitchChannel(int destchannel);

	int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offerset);
}
