/*
 * Talks to a device over a plain TCP socket using messages built by OwspSourceDemux. Play connects
 * with a 12 s timeout, starts a receive thread and a send thread, then sends a login request for
 * CurChanelIndex. The receive thread copies raw bytes into PlayerCore.mQueue and calls Notify on
 * the demuxer. The send thread takes push-to-talk audio frames from PlayerCore.mPacketPPTaudio and
 * writes them. Stop clears the shared run flag, waits briefly and closes the socket. Pause,
 * Resume, Seek and SwitchChannel do nothing here.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.MEPlayerCore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OwspSource implements SourceInterface {
	/**
	 * Only cmdLoginRequest causes Network_Send to write anything.
	 */
	private static final int cmdLoginRequest = 1;
	private static final int cmdChannelRequest = 2;
	/**
	 * The constructor hands this source to the demuxer through SetParam.
	 */
	private OwspSourceDemux owspSourceDemux = new OwspSourceDemux();

	private Socket socket = null;
	private DataOutputStream dos = null;
	private DataInputStream dis = null;
	public MEPlayerCore PlayerCore;
	public boolean SocketIserr = false;
	public int checkconnection = 0;
	public Thread dataRecivethread = null;
	public Thread dataSendthread = null;
	public int CurChanelIndex = 0;
	public int ChanelToalNum = 0;
	/**
	 * Codes set in this class: 4 while connecting, 5 once threads run, 3 on connect failure, -9 on
	 * a failed write, -10 after a long idle spell and -11 when a thread fails.
	 */
	private int CurStatu = 0;
	private boolean ThreadisTrue = false;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	protected byte LoginFlag = 1;

	/**
	 * The threads built here are not started; Play creates and starts new ones.
	 */
	public OwspSource() {
		dataRecivethread = new Thread(null, doReciveThreadProcessing,
				"ReciveThread");
		dataRecivethread.setPriority(Thread.NORM_PRIORITY);
		dataSendthread = new Thread(null, doSendDataThreadProcessing,
				"SendDataThread");
		dataSendthread.setPriority(Thread.NORM_PRIORITY);
		owspSourceDemux.SetParam(this);
	}

	/**
	 * Returns true without connecting; file playback is not handled by this source.
	 */
	public synchronized boolean Play(TVideoFile myVideoFile) {
		return true;
	}

	public synchronized boolean Play() {
		try {
			Log.d("TCP", "connecting......");
			SetSourceState(4);
			socket = new Socket();
			// Connection failure or timeout lands in the catch, which sets state 3 and returns
			// false.
			socket.connect(new InetSocketAddress(Address, Port), 12000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			Log.d("TCP", "connected!!!!");
			ThreadisTrue = true;
			// Both threads run before the login is written, so the reply is read by the receive
			// thread.
			Thread.sleep(200);
			dataRecivethread = new Thread(null, doReciveThreadProcessing,
					"ReciveThread");
			dataSendthread = new Thread(null, doSendDataThreadProcessing,
					"SendDataThread");
			dataRecivethread.start();
			dataSendthread.start();
			SetSourceState(5);
			Network_Send(cmdLoginRequest, (short) CurChanelIndex);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(3);// 错误
		}
		return false;
	}


	/**
	 * dos must exist, so this may only run after a successful Play.
	 */
	public void Network_Send(int type, short DChannel) {
		byte[] messes;
		int length;
		switch (type) {
		case cmdLoginRequest: {
			try {
				messes = owspSourceDemux.doOwspLogin(Username, Password,
						DChannel, LoginFlag);
				Log.d("TCP", "send LoginRequest");
				length = messes.length;
				dos.write(messes, 0, length);
				dos.flush();
			} catch (Exception ex) {
				ex.printStackTrace();
				SetSourceState(-9);// 错误
			}
			break;
		}
		case cmdChannelRequest:
		default:
			break;
		}
	}

	/**
	 * PtzData is ignored and PtzCmd is narrowed to a byte, the same as SetPtzEx; a null message
	 * sends nothing.
	 */
	public void SetPtz(int PtzCmd, int PtzData) {
		try {
			byte[] messes = owspSourceDemux.doOwspptzcontrol((byte) PtzCmd,
					CurChanelIndex);
			if (messes != null) {
				int length = messes.length;
				dos.write(messes, 0, length);
				dos.flush();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SetSourceState(-9);// 错误
		}

	}

	public void SetPtzEx(int PtzCmd, int PtzData) {
		try {
			byte[] messes = owspSourceDemux.doOwspptzcontrol((byte) PtzCmd,
					CurChanelIndex);
			if (messes != null) {
				int length = messes.length;
				dos.write(messes, 0, length);
				dos.flush();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SetSourceState(-9);// 错误
		}
	}

	public void doOwspVoiceRespone() {
		try {
			byte[] messes = owspSourceDemux.doOwspVoiceRespone((short)CurChanelIndex);
			if (messes != null) {
				int length = messes.length;
				dos.write(messes, 0, length);
				dos.flush();
				Log.d("发送数据", "长度为:" + length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SetSourceState(-9);// 错误
		}
	}

	public int GetChanelnum() {
		return this.ChanelToalNum;
	}

	/**
	 * The 100 ms pause gives both threads, which sleep 30 ms per pass, time to see the cleared
	 * flag before the socket closes. The threads are not joined.
	 */
	public synchronized void Stop() {
		try {
			ThreadisTrue = false;
			SetSourceState(2);// 正在停止。
			Thread.sleep(100);
			checkconnection = 0;
			Log.d("TCP", "disconnect");
			CloseConn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The socket is closed only if connected and still open, but the field is nulled in every
	 * case.
	 */
	private synchronized void CloseConn() {
		try {
			try {
				if (socket != null && socket.isConnected()
						&& !socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		} catch (Exception e) {
			e.printStackTrace(); // 输出错误信息
		}

	}

	public Runnable doReciveThreadProcessing = new Runnable() {
		public void run() {
			try {
				ReciveThreadProcessing();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	public Runnable doSendDataThreadProcessing = new Runnable() {
		public void run() {
			try {
				SendDataThreadProcessing();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	public void ReciveThreadProcessing() throws InterruptedException {
		try {
			boolean tag = true;
			// Free space left in mQueue, which bounds each read.
			int left = PlayerCore.mQueue.size - PlayerCore.mQueue.length();
			byte[] datavideoEx;
			datavideoEx = new byte[8196];
			while (tag && ThreadisTrue) {
				if (dis.available() > 0 && left > 0) {
					// Reads at most min(left, 8196) bytes. For example, with 3000 bytes free, no
					// more than 3000 are read.
					int Readdatasize = dis.read(datavideoEx, 0, Math.min(left, 8196));
					if (Readdatasize > 0) {
						checkconnection = 0;
						// A false result from enqueue ends the loop.
						tag = PlayerCore.mQueue.enqueue(datavideoEx,
								Readdatasize);
						owspSourceDemux.Notify();
					}
					left = PlayerCore.mQueue.size - PlayerCore.mQueue.length();
				} else {
					// Passes with no data or no free space both count as idle. After 250 passes of
					// about 30 ms each, roughly 7.5 s, state becomes -10 and counting restarts.
					checkconnection++;
					if (checkconnection >= 250) {
						SetSourceState(-10);
						checkconnection = 0;
					}
				}
				Thread.sleep(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-11);
		}
	}

	public void SendDataThreadProcessing() throws InterruptedException {
		boolean tag = true;
		try {
			while (tag && ThreadisTrue) {
				// Sends at most one audio frame per 30 ms pass, always with 0 as the channel
				// argument.
				if (PlayerCore.mPacketPPTaudio.isEmpty() == false) {
					TSourceFrame amFrame = PlayerCore.mPacketPPTaudio.deQueue();
					byte[] messes = owspSourceDemux.doSendVoice(amFrame.iData,
							amFrame.iLen, (short) 0);
					int length = messes.length;
					dos.write(messes, 0, length);
					dos.flush();
					messes = null;
					Log.d("TCP", "000发送音频数据，长度是:" + length);
				}
				Thread.sleep(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-11);
		}
	}

	@Override
	public void SetDvrInfo(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword, int tmpMediaStreamType) {
		// tmpMediaStreamType is ignored by this source.
		this.Address = tempAdrress;
		this.Port = tempPort;
		this.Username = tempUsername;
		this.Password = tempPassword;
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
		return this.CurStatu;
	}

	/**
	 * 0：停止。1:正在播放。2：正在停止。其他值：错误
	 **/

	@Override
	public void SetSourceState(int tempStatu) {
		CurStatu = tempStatu;
	}

	@Override
	public void GetCurrentVideoFrame() {

	}

	@Override
	public boolean InitParam(MEPlayerCore obj) {
		PlayerCore = obj;
		return false;
	}

	@Override
	public void Pause() {

	}

	@Override
	public void SetRecordFileName(String RecordFileName) {

	}

	@Override
	public void Resume() {

	}

	@Override
	public int SwitchChannel(int destchannel) {
		return 0;
	}

	@Override
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offerset) {
		return 0;
	}

	/**
	 * Same parsing as AllSource.URLParser; a non-numeric port makes Integer.parseInt throw
	 * NumberFormatException.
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
