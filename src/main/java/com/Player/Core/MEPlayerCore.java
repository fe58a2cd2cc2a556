/*
 * Runs one playback session: a stream source feeds shared packet queues, and a DecodeDisplay
 * drains them into an ImageView. InitParam stores the connection details that Player_Start then
 * hands to a newly chosen source. Player_Start first stops any earlier session, then runs the
 * blocking Play on a worker thread and, if it succeeds, posts to h264handler so decoding starts on
 * the handler's thread. The volatile Isopening flag rejects overlapping starts and is cleared on
 * every exit path. Player_Stop and SeekVideoFile empty the queues, which both source and decoder
 * reach through this instance.
 */
package com.Player.Core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.AllSource;
import com.Player.Source.ArrayQueue;
import com.Player.Source.MEPacketQueue;
import com.Player.Source.OwspSource;
import com.Player.Source.RecordSource;
import com.Player.Source.SourceInterface;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;
import com.video.h264.DecodeDisplay;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MEPlayerCore {
	public final static int ZSLB = 1;
	public final static int HBGK = 2;
	public final static int RMSX = 3;
	public final static int HZXM = 4;
	/**
	 * Parser-type values compared with StreamParserType; only OWSPOLD and OWSPOLDVOD get their own
	 * source class here, and every other value is passed to AllSource.
	 */
	public final static int OWSP = 0;
	public final static int ZHAL = 5;
	public final static int ZSXW = 6;
	public final static int OWSPOLD = 100;
	public final static int OWSPOLDVOD = 101;
	/**
	 * Static, so it is shared by all instances, and each new MEPlayerCore replaces it.
	 */
	public static TAlarmFrame LastAlarmFrame;
	public Context mContext;
	private DecodeDisplay decoder;
	public ImageView videoImageView;
	public boolean firststate = true;
	public String myAdrress;
	public int myPort;
	public String myUsername;
	public String myPassword;
	public boolean ThreadisTrue = false;
	/**
	 * Volatile because the worker thread reads it while Player_Stop or a new Player_Start can null
	 * or replace it.
	 */
	private volatile SourceInterface mSourceControl = null;
	private volatile boolean Isopening = false;
	public TVideoFile myVideoFile;
	public boolean IsSnapPicture = false;
	public boolean IsSnapVideo = false;
	public boolean IsPPTaudio = false;
	public ArrayQueue mQueue = new ArrayQueue(1024 * 128);
	public MEPacketQueue mPacket = new MEPacketQueue(200);
	public MEPacketQueue mPacketaudio = new MEPacketQueue(200);
	public MEPacketQueue mPacketPPTaudio = new MEPacketQueue(200);
	public int audiotype = 0;
	public boolean voicePause = false;
	public int videotype = 0;
	public String RecordFileName = "/stm/disk/1/p1/2011-11-11/ch00000000000001-111111-000000-000000-02p101000000.nvr";
	public boolean IsinPlayerView = true;
	public boolean IsPausing = false;
	public String CompanyIdentity = ""; 
	public int StreamParserType = 0;
	public byte StreamType = 1; // 0 视频点播 1 实时视频
	public int FrameRate = 5;
	public int VideoQuality = 1;
	public int CurrentChanel = 0;
	public String FilenamePrefix="";
	public int MyPtzCmd = 0;
	public int MediaStreamType=1;

	public MEPlayerCore(Context tempmContext, int tempStreamParserType) {
		mContext = tempmContext;
		StreamParserType = tempStreamParserType;
		// Resets the shared alarm frame for every player, not just this one.
		LastAlarmFrame = new TAlarmFrame();
	}

	public boolean Player_Start(final int tempCurChanelIndex,
			final ImageView ImageViewObj) {
		try {
			// Returning true means a start was already in progress and nothing was done. A
			// launched start returns false, and its outcome shows later through the handler or
			// GetPlayerState.
			if (Isopening)
				return true;
			Isopening = true;
			// Stops the previous source and decoder and empties the queues before a new source is
			// created; this also clears firststate.
			Player_Stop();
			ThreadisTrue = true;
			// For example, StreamParserType 100 gives a live OwspSource, 101 gives a RecordSource
			// that plays RecordFileName with StreamType 0, and 0 or 1 gives AllSource with
			// StreamType 1.
			if (StreamParserType == OWSPOLD) {
				mSourceControl = new OwspSource();
				StreamType = 1;
			} else if (StreamParserType == OWSPOLDVOD) {
				mSourceControl = new RecordSource();
				mSourceControl.SetRecordFileName(RecordFileName);
				StreamType = 0;
			} else {
				mSourceControl = new AllSource(StreamParserType);
				StreamType = 1;
			}
			this.CurrentChanel = tempCurChanelIndex;
			mSourceControl.InitParam(this);
			mSourceControl.SetDvrInfo(myAdrress, myPort, myUsername, myPassword,MediaStreamType);
			mSourceControl.SetCurChanel(tempCurChanelIndex);
			decoder = new DecodeDisplay();
			decoder.SetParam(this, ImageViewObj);
			Thread Threadplay = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					// The field is captured once so that the identity check below can tell whether
					// Player_Stop or another start replaced the source while Play was blocking.
					SourceInterface source = mSourceControl;
					if (source != null) {
                           boolean ret = source.Play();
							// A superseded session or a left player view stops the orphaned source
							// here, so it never reaches the decoder.
							if (!IsinPlayerView || source != mSourceControl) {
							   source.Stop();
							   Isopening = false;
						    } else {
							   if(ret)
							     h264handler.sendMessage(h264handler.obtainMessage());
							   else 
							     Isopening = false;
						    }
					} else
						Isopening = false;
				}
			});
			Threadplay.start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after an exception; clearing the flag keeps later starts from being rejected
		// forever.
		Isopening = false;
		return false;
	}

	/**
	 * Plays a recorded file rather than a channel. It stores the file before Player_Stop so the
	 * worker can read myVideoFile, and it does not call SetCurChanel.
	 */
	public boolean Player_Start(final TVideoFile tmpVideoFile,
			final ImageView ImageViewObj) {
		try {
			if (Isopening)
				return true;
			Isopening = true;
			myVideoFile = tmpVideoFile;
			Player_Stop();
			ThreadisTrue = true;
			if (StreamParserType == OWSPOLD) {
				mSourceControl = new OwspSource();
				StreamType = 1;
			} else if (StreamParserType == OWSPOLDVOD) {
				mSourceControl = new RecordSource();
				mSourceControl.SetRecordFileName(RecordFileName);
				StreamType = 0;
			} else {
				mSourceControl = new AllSource(StreamParserType);
				StreamType = 1;
			}
			mSourceControl.InitParam(this);
			mSourceControl.SetDvrInfo(myAdrress, myPort, myUsername, myPassword,MediaStreamType);
			decoder = new DecodeDisplay();
			decoder.SetParam(this, ImageViewObj);
			Thread Threadplay = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					SourceInterface source = mSourceControl;
					if (source != null) {
						boolean ret=source.Play(myVideoFile);
						if (!IsinPlayerView || source != mSourceControl) {
							source.Stop();
							Isopening = false;
						} else {
							if(ret)
							  h264handler.sendMessage(h264handler.obtainMessage());
							else 
							  Isopening = false;
						}
					} else
						Isopening = false;
				}
			});
			Threadplay.start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Isopening = false;
		return false;
	}

	/**
	 * Built during construction with no explicit Looper, so it binds to the constructing thread's
	 * Looper; that thread must have one.
	 */
	final Handler h264handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (decoder != null) {
				decoder.Decode_Start();
			}
			Isopening = false;
			super.handleMessage(msg);
		}
	};

	/**
	 * Sets firststate to false, so GetPlayerState afterwards reports 2 instead of 0 while no
	 * source exists. It does not touch Isopening.
	 */
	public synchronized void Player_Stop() {
		try {
			firststate = false;
			ThreadisTrue = false;
			IsPausing = false;
			if (decoder != null) {
				decoder.Decode_stop();
				decoder = null;
			}
			if (mSourceControl != null) {
				mSourceControl.Stop();
				mSourceControl = null;
			}
			mQueue.clear();
			mPacket.clear();
			mPacketaudio.clear();
			mPacketPPTaudio.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Player_Pause() {
		try {
			if (mSourceControl != null) {
				mSourceControl.Pause();
				// IsPausing is set only if the source's Pause returned without throwing.
				IsPausing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Player_Resume() {
		try {
			if (mSourceControl != null) {
				mSourceControl.Resume();
				IsPausing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires an active source, meaning a call after Player_Start and before Player_Stop; there
	 * is no null check here.
	 */
	public void SetPtz(int PtzCmd, int PtzData) {
		mSourceControl.SetPtz(PtzCmd, PtzData);
	}

	public void SetPtzEx(int PtzCmd, int PtzData) {
		mSourceControl.SetPtzEx(PtzCmd, PtzData);
	}

	/**
	 * Only stores the values; they reach a source at the next Player_Start through SetDvrInfo.
	 */
	public void InitParam(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword,int tmpMediaStreamType) {
		myAdrress = tempAdrress;
		myPort = tempPort;
		myUsername = tempUsername;
		myPassword = tempPassword;
	    MediaStreamType	=	tmpMediaStreamType;
	}

	/**
	 * With a source, its own state is returned. Without one, the result is 0 before any
	 * Player_Stop and 2 after one.
	 */
	public synchronized int GetPlayerState() {
		int state = 0;
		if (mSourceControl != null)
			state = mSourceControl.GetSourceState();
		else if (firststate) {
			Log.d("fuck.....", "");
			state = 0;
		} else {
			state = 2;
		}
		return state;
	}

	public void SetIsinPlayerView(boolean TempIsinPlayerView) {
		IsinPlayerView = TempIsinPlayerView;
	}

	public void SetCompanyIdentity(String TempCompanyIdentity) {
		CompanyIdentity = TempCompanyIdentity;
	}

	/**
	 * FilenamePrefix is shared with SetSnapVideo, so the last of the two calls decides the prefix
	 * for both.
	 */
	public void SetSnapPicture(boolean SnapPicture,String TempFilenamePrefix) {
		IsSnapPicture = SnapPicture;
		this.FilenamePrefix = TempFilenamePrefix;
	}
	public void SetSnapPicture(boolean SnapPicture) {
		IsSnapPicture = SnapPicture;
	}

	public boolean GetIsSnapPicture() {
		return IsSnapPicture;
	}
	public void SetSnapVideo(boolean SnapVideo,String TempFilenamePrefix) {
		IsSnapVideo = SnapVideo;
        this.FilenamePrefix = TempFilenamePrefix;
	}
	public void SetSnapVideo(boolean SnapVideo) {
		IsSnapVideo = SnapVideo;
	}

	public boolean GetIsSnapVideo() {
		return IsSnapVideo;
	}

	public boolean GetIsPPT() {
		return IsPPTaudio;
	}

	public void StartPPTAudio() {
		// The flag is set even with no decoder, but audio recording starts only if a decoder
		// exists.
		IsPPTaudio = true;
		if (decoder != null) {
			decoder.StartRecordAudio();
		}
	}

	public void StopPPTAudio() {
		IsPPTaudio = false;
		if (decoder != null) {
			decoder.StopRecordAudio();
		}
	}
	
	public void SetFrameRate(int tempFrameRate){
		FrameRate = tempFrameRate;
	}
	
	/**
	 * Forwarded only to the current decoder. Player_Start creates a new DecodeDisplay, so this has
	 * to be called again after each start.
	 */
	public void SetAlbumPath(String TempALBUM_PATH){
        if(decoder != null){
        	decoder.SetAlbumPath(TempALBUM_PATH);
        }
	}
	
	public void SetVideoPath(String TempVIDEO_PATH){
		if(decoder != null){
        	decoder.SetVideoPath(TempVIDEO_PATH);
        }
	}
	
	public void SetVideoQuality(int tempVideoQuality){
		VideoQuality = tempVideoQuality;
	}
	
	public void SeekVideoFile(Utility.Owsp_DATE startdate,Utility.Owsp_TIME startime,int offerset){
		if (mSourceControl != null){
			mSourceControl.Seek(startdate,startime,offerset);
			// Play time in seconds comes from the time of day plus the offset; the date is not
			// used. For example, 01:02:03 with offset 10 gives 3600+120+3+10 = 3733.
			decoder.SetCurrentPlayTime((startime.m_hour*3600)+(startime.m_minute*60)+startime.m_second+offerset);
		}
		// Packets buffered from the old position are discarded even when no source exists.
		mQueue.clear();
		mPacket.clear();
		mPacketaudio.clear();
		mPacketPPTaudio.clear();
	}
	
	public void SetRecordFileName(String TempRecordFileName){
		RecordFileName = TempRecordFileName;
	}

	public int GetCurrentPlayTime(){
		return (decoder!=null)?decoder.GetCurrentPlayTime():0;
	}
	
	public void SetCurrentPlayTime(int TempCurrentPlayTime){
		if(decoder!=null)
			decoder.SetCurrentPlayTime(TempCurrentPlayTime);
	}
	
	public void SetFilenamePrefix(String TempFilenamePrefix){
		FilenamePrefix = TempFilenamePrefix;
	}
	
	public int GetMaxChannel(){
		return (mSourceControl != null)?mSourceControl.GetChanelnum():0;
	}
	
	public int SwitchChannel(int  destchannel){
		if( mSourceControl != null ){
            mSourceControl.SwitchChannel(destchannel);
            // Only the video packet queue is emptied; both audio queues keep their contents.
            mPacket.clear();
            return 1;
		}
		return 0;
	}
	
	/**
	 * Feeds a fixed file into mPacketaudio in chunks of up to 1600 bytes, one frame each, with PTS
	 * 0. A 4000-byte file gives frames of 1600, 1600 and 800. A read result of 0 or -1 ends the
	 * loop.
	 */
	public int testG711adecode() throws Exception
	{
		File audiofile = new File("/data/audio02.data"); 
		InputStream audiofilestream = null;
		try{
		  audiofilestream     =       new FileInputStream(audiofile);
		  ByteBuffer pInBuffer            =       ByteBuffer.allocate(1600);
          ((Buffer) pInBuffer).position(0);
		  int datalength                =    audiofilestream.read(pInBuffer.array(), pInBuffer.position(), 1600);
		  while(datalength>0)
		  {
			  ((Buffer) pInBuffer).position(0);
			  TSourceFrame amFrame=new TSourceFrame();
			  amFrame.iData=new byte[datalength];
			  // read writes into the backing array without moving position, but get advances it;
			  // resetting position to 0 afterwards keeps the next read's offset at 0.
			  pInBuffer.get(amFrame.iData, 0, datalength);
              amFrame.iLen=datalength;
			  amFrame.iPTS=0;
			  amFrame.Framekind=0;
			  mPacketaudio.enQueue(amFrame);
			  ((Buffer) pInBuffer).position(0);
			  datalength                =    audiofilestream.read(pInBuffer.array(), pInBuffer.position(), 1600);
		  }
		 
		}catch(Exception e){
			e.printStackTrace();
			// The exception is rethrown after logging, and the finally block still closes the
			// stream.
			throw e;
		}finally{
			if(audiofilestream != null)
				audiofilestream.close();
		}
		return 0;
	}
}
