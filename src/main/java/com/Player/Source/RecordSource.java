package com.Player.Source;

/** Plays a DVR's recordings of a channel over OWSP: logs in for playback (flag 100 + channel). */
public class RecordSource extends OwspSource {
	public String RecordFileName;

	@Override
	public void SetRecordFileName(String RecordFileName) {
		this.RecordFileName = RecordFileName;
	}

	@Override
	public synchronized boolean Play() {
		LoginFlag = (byte) (100 + CurChanelIndex);
		return super.Play();
	}

	@Override
	public synchronized boolean Play(TVideoFile myVideoFile) {
		CurChanelIndex = myVideoFile.Channel;
		return Play();
	}
}
