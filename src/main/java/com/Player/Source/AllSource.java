/*
 * Streams video frames and alarms from an AllStreamParser into the player core. Each Play variant
 * first calls Stop, allocates a 150 KB frame buffer and prepares a parser with the stored server
 * settings. It then starts parser playback and launches a receive thread. That thread alternates
 * between draining frames into PlayerCore.mPacket and draining alarms into the static
 * MEPlayerCore.LastAlarmFrame, pausing 25 ms between rounds. InitParam, SetDvrInfo and
 * SetCurChanel must run before Play, which reads PlayerCore and the server fields.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.MEPlayerCore;
import com.stream.AllStreamParser;

import java.nio.ByteBuffer;

public class AllSource implements SourceInterface {
	public MEPlayerCore PlayerCore;
	public int checkconnection = 0;// 检测网络收到回应
	public Thread dataRecivethread = null;
	public int CurChanelIndex = 0;// 当前播放的通道
	public int MediaStreamType = 1;// 码流类型 0:主码流 1:子码流
	public int ChanelToalNum = 0;// 通道总数
	/**
	 * Starts at 4, which the listed codes do not cover; GetSourceState returns it only when it is
	 * -11 or no parser exists.
	 */
	private int CurStatu = 4;// -11：网络中断。0：停止。1:正在播放。2：正在停止。 3：错误
	/**
	 * Run flag for the receive loops: Play sets it just before starting the thread, Stop clears
	 * it.
	 */
	private boolean ThreadisTrue = false;
	/**
	 * Shared by Play, Stop and the receive thread; Stop sets it to null, which the receive loop
	 * checks before each use.
	 */
	public ByteBuffer pInBuffer264 = null;
	private AllStreamParser StreamParser = null;
	public String Address = null;// 服务器的地址
	public int Port = 0;// 服务器通信端口
	public String Username = null;// 服务器用户名
	public String Password = null;// 服务器用户密码
	public int StreamParserType = 0;
	/**
	 * True whenever no receive thread is running, including before the first Play, so Stop does
	 * not wait in that case.
	 */
	public boolean SourceThreadisExit = true;

	/**
	 * The thread built here is never started; each successful Play replaces it with a fresh one.
	 */
	public AllSource(int TempStreamParserType) {
		StreamParserType=TempStreamParserType;
		Log.d("AllSource", "AllSource");
		dataRecivethread = new Thread(null, doReciveThreadProcessing,
				"ReciveThread");
		dataRecivethread.setPriority(4);
	}

	/**
	 * Plays a recorded file on myVideoFile.Channel rather than CurChanelIndex, with pauses of 200,
	 * 1000 and 200 ms between steps.
	 */
	public synchronized boolean Play(TVideoFile myVideoFile) {
		try {
			Stop();
			Thread.sleep(200);
			// 1024 * 150 = 153600 bytes, the buffer GetOneFrame fills for each frame.
			pInBuffer264 = ByteBuffer.allocate(1024 * 150);
			StreamParser = new AllStreamParser(StreamParserType);
			if (StreamParser == null) {
				SetSourceState(3);// 错误
				return false;
			}
			Log.d("TCP", "play videofile connecting......" + myVideoFile.Channel);
			int ret = StreamParser.Prepare(Address, Port, Username, Password,
					myVideoFile.Channel, MediaStreamType);
			// A result of zero or below from Prepare or Play counts as failure.
			if (ret <= 0)
				return false;
			// PlayerCore must already be set through InitParam, or this line throws and Play
			// returns false.
			StreamParser.SetCompanyIdentity(PlayerCore.CompanyIdentity);
			Thread.sleep(1000);
			ret = StreamParser.Play(myVideoFile);
			Log.d("TCP", "play videofile connected!!!!" + ret);
			if (ret <= 0)
				return false;
			// Must be set before the thread starts, or its loop would exit at once.
			ThreadisTrue = true;
			Thread.sleep(200);
			dataRecivethread = new Thread(null, doReciveThreadProcessing,
					"ReciveThread");
			dataRecivethread.setPriority(4);
			dataRecivethread.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Starts live playback of CurChanelIndex with the stream type taken from SetDvrInfo.
	 */
	public synchronized boolean Play() {
		try {
			Stop();
			pInBuffer264 = ByteBuffer.allocate(1024 * 150);
			StreamParser = new AllStreamParser(StreamParserType);
			if (StreamParser == null) {
				SetSourceState(3);// 错误
				return false;
			}
			int ret = StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, MediaStreamType);
			if (ret <= 0)
				return false;
			StreamParser.SetCompanyIdentity(PlayerCore.CompanyIdentity);
			Log.d("TCP", "connecting......");
			Thread.sleep(200);
			ret = StreamParser.Play();
			if (ret <= 0) {
				Log.d("TCP", "connected fail!!!!");
				return false;
			}
			Log.d("TCP", "connected!!!!");
			ThreadisTrue = true;
			dataRecivethread = new Thread(null, doReciveThreadProcessing,
					"ReciveThread");
			dataRecivethread.setPriority(4);
			dataRecivethread.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void SetPtz(int PtzCmd, int PtzData) {
		try {
			if (StreamParser != null) {
				StreamParser.SetPtzCmd(PtzCmd, PtzData, CurChanelIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetPtzEx(int PtzCmd, int PtzData) {
		try {
			if (StreamParser != null) {
				StreamParser.SetPtzCmdEx(PtzCmd, PtzData, CurChanelIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the cached count from the parser when one exists; otherwise returns the last
	 * cached value, 0 before any parser.
	 */
	public int GetChanelnum() {
		if (StreamParser != null) {
			ChanelToalNum = StreamParser.GetChannelNum();
		}
		return ChanelToalNum;
	}

	// 断开连接，清除各种变量值
	public synchronized void Stop() {
		// Synchronized with both Play methods, so a stop cannot interleave with a start.
		try {
			checkconnection = 0;
			ThreadisTrue = false;
			// Waits for the receive thread to notice the cleared flag and exit before the parser
			// it reads from is torn down.
			while (!SourceThreadisExit) {
				Thread.sleep(30);
			}
			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
			SetSourceState(2);// 正在停止。
			pInBuffer264 = null;
			checkconnection = 0;
			Log.d("TCP", "disconnect");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 接收数据线程
	public Runnable doReciveThreadProcessing = new Runnable() {
		// SourceThreadisExit is false exactly while ReciveThreadProcessing runs; other exceptions
		// are caught inside that method, so it returns normally.
		public void run() {
			try {
				SourceThreadisExit = false;
				ReciveThreadProcessing();
				SourceThreadisExit = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
				SourceThreadisExit = true;
			}
		}
	};

	public void ReciveThreadProcessing() throws InterruptedException {
		try {
			while (ThreadisTrue) {
				while (ThreadisTrue) {
					// Returns rather than touching the buffer once Stop has released it.
					if (pInBuffer264 == null)
						return;
					pInBuffer264.position(0);
					Thread.sleep(2);
					TSourceFrame tempmFrame = StreamParser
							.GetOneFrame(pInBuffer264);
					// A length of 0 means no frame is ready, so control moves on to alarm polling.
					int ret = tempmFrame.iLen;
					// 如果读到的数据长度为0，那么结束循环。
					if (ret == 0) {
						break;
					}
					Log.d("GetOneFrame", "GetOneFrame length:" + ret);
					checkconnection = 0;
					if (pInBuffer264 == null)
						return;
					pInBuffer264.position(0);
					// Copies into a new array because pInBuffer264 is overwritten by the next
					// GetOneFrame.
					TSourceFrame mFrame = new TSourceFrame();
					mFrame.iData = new byte[ret];
					if (pInBuffer264 == null)
						return;
					pInBuffer264.get(mFrame.iData, 0, ret);
					mFrame.iPTS = tempmFrame.iPTS;
					mFrame.iLen = ret;
					mFrame.Framekind = tempmFrame.Framekind;
					// When a frame of kind 1 arrives with 150 or more frames queued, the backlog
					// is discarded. For example, with 160 queued, the queue is emptied and then
					// holds only this frame.
					if((mFrame.Framekind == 1)&&(PlayerCore.mPacket.size() >= 150))
					{
						PlayerCore.mPacket.clear();
						Log.d("加速", "延时加大了需要删除一些帧");
					}
					PlayerCore.mPacket.enQueue(mFrame);
				}
				// 检测是否有报警信息。
				while (ThreadisTrue) {
					// Drains alarms until GetOneAlarm returns null.
					TAlarmFrame tempAlarmFrame = StreamParser.GetOneAlarm();
					if (tempAlarmFrame != null) {
						tempAlarmFrame.Address = this.Address;
						tempAlarmFrame.Port = this.Port;
						// Replaces the stored alarm unless it has the same address, channel and
						// type and is no more than 10 s newer. LastAlarmFrame itself must be
						// non-null here. For example, last 10:00:05 and new 10:00:12 differ by 7
						// s, so the old one is kept; a new one at 10:00:20 differs by 15 s and
						// replaces it.
						if (MEPlayerCore.LastAlarmFrame.Address != null) {
							if (MEPlayerCore.LastAlarmFrame.Address
									.equals(tempAlarmFrame.Address)) {
								if ((MEPlayerCore.LastAlarmFrame.Channel == tempAlarmFrame.Channel)
										&& (MEPlayerCore.LastAlarmFrame.nAlarmType == tempAlarmFrame.nAlarmType)) {
									int lastalarmsecond = MEPlayerCore.LastAlarmFrame.hour * 3600
											+ MEPlayerCore.LastAlarmFrame.minute * 60
											+ MEPlayerCore.LastAlarmFrame.second;
									int curretalarmsecond = tempAlarmFrame.hour * 3600
											+ tempAlarmFrame.minute * 60 + tempAlarmFrame.second;
									if ((curretalarmsecond - lastalarmsecond) > 10) {
										MEPlayerCore.LastAlarmFrame = tempAlarmFrame;
									}
								} else {
									MEPlayerCore.LastAlarmFrame = tempAlarmFrame;
								}
							} else {
								MEPlayerCore.LastAlarmFrame = tempAlarmFrame;
							}
						} else {
							MEPlayerCore.LastAlarmFrame = tempAlarmFrame;
						}
						Log.d("发生报警...", "报警时间：" + tempAlarmFrame.month + "-"
								+ tempAlarmFrame.day + "-" + tempAlarmFrame.year
								+ "报警类型:" + tempAlarmFrame.nAlarmType + "报警通道:"
								+ tempAlarmFrame.Channel);
					} else {
						break;
					}
				}
				// Counts rounds since the last frame; each frame resets it to 0.
				checkconnection++;
				Thread.sleep(25);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends the thread with state -11, which GetSourceState reports ahead of
			// the parser status.
			SetSourceState(-11);
		}
	}

	@Override
	public void SetDvrInfo(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword, int tmpMediaStreamType) {
		this.Address = tempAdrress;
		this.Port = tempPort;
		this.Username = tempUsername;
		this.Password = tempPassword;
		this.MediaStreamType = tmpMediaStreamType;
		this.Address = this.Address.replaceAll("http://", "");
		Log.e("Address is:", this.Address);
	}

	@Override
	public void SetCurChanel(int tempCurChanelIndex) {
		this.CurChanelIndex = tempCurChanelIndex;
	}

	/**
	 * 0：停止。1:正在播放。2：正在停止。其他值：错误
	 **/

	@Override
	public int GetSourceState() {
		// A network-interrupted state of -11 takes precedence; otherwise the live parser status
		// wins over the stored value.
		if (CurStatu == -11)
			return CurStatu;
		if (this.StreamParser != null)
			return this.StreamParser.GetStatus();
		return CurStatu;
	}

	/**
	 * 0：停止。1:正在播放。2：正在停止。其他值：错误
	 **/

	@Override
	public void SetSourceState(int tempStatu) {
		this.CurStatu = tempStatu;
	}

	@Override
	public void GetCurrentVideoFrame() {

	}

	@Override
	public boolean InitParam(MEPlayerCore obj) {
		this.PlayerCore = obj;
		// Always returns false after storing the core.
		return false;
	}

	@Override
	public void Pause() {
		if (StreamParser != null) {
			StreamParser.Pause();
		}
	}

	@Override
	public void SetRecordFileName(String RecordFileName) {

	}

	@Override
	public void Resume() {
		if (StreamParser != null) {
			StreamParser.Resume();
		}
	}

	@Override
	public int SwitchChannel(int destchannel) {

		return StreamParser != null ? StreamParser.SwitchChannel(destchannel)
				: 0;
	}

	@Override
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offset) {

		// Adds offset seconds to the start time and splits the total back into fields. For
		// example, 10:59:50 with offset 20 gives 39610 s, which becomes 11:00:10. The date is
		// copied unchanged, so the hour can exceed 23.
		long playTimeSev = startime.m_hour * 3600 + startime.m_minute * 60
				+ startime.m_second + offset;
		long hour = playTimeSev / 3600;
		long min = (playTimeSev % 3600) / 60;
		long sec = playTimeSev % 60;
		Date_Time seektime = new Date_Time();
		seektime.year = startdate.m_year;
		seektime.month = startdate.m_month;
		seektime.day = startdate.m_day;
		// Values are narrowed to byte for Date_Time.
		seektime.hour = (byte) hour;
		seektime.minute = (byte) min;
		seektime.second = (byte) sec;
		seektime.minsecond = 0;
		Log.d("seek 录像", seektime.hour + ":" + seektime.minute + ":"
				+ seektime.second);
		// Returns 0 without sending anything when no parser exists.
		return StreamParser != null ? StreamParser.Seek(seektime) : 0;
	}

	/**
	 * Splits "host[:port][/path]" at the first ':' and first '/'; port defaults to 80 and resource
	 * to "/". For example, "cam:8080/live" gives cam, 8080 and /live.
	 */
	protected static class URLParser {
		String addr;
		String res;
		int port;
		boolean lock = false;

		public URLParser(String url) {
			int at = url.indexOf(':');
			int slash = url.indexOf('/');
			if (at == -1) {
				port = 80;
				if (slash == -1) {
					res = "/";
					addr = url;
				} else {
					res = url.substring(slash);
					addr = url.substring(0, slash);
				}
			} else {
				addr = url.substring(0, at);
				at++;
				if (slash == -1) {
					port = Integer.parseInt(url.substring(at));
					res = "/";
				} else {
					port = Integer.parseInt(url.substring(at, slash));
					res = url.substring(slash);
				}
			}
		}

		public String getAddress() {
			return addr;
		}

		public String getResource() {
			return res;
		}

		public int getPort() {
			return port;
		}
	}
}
