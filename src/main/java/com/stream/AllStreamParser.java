package com.stream;

import com.Player.Core.MEPlayerCore;
import com.Player.Source.ArrayQueue;
import com.Player.Source.Date_Time;
import com.Player.Source.MEPacketQueue;
import com.Player.Source.OwspSourceDemux;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * The stream parser AllSource plays through. Type OWSP speaks OWSP over one TCP connection, by way
 * of OwspSourceDemux; the other types have no protocol here, so Prepare refuses them.
 * It has no thread of its own: GetOneFrame reads what has arrived and answers at once.
 */
public class AllStreamParser {
	private static final int SILENCE_MS = 8000;

	private final int StreamParserType;
	private final OwspSourceDemux demux = new OwspSourceDemux();
	private final ArrayQueue received = new ArrayQueue(1024 * 512);
	private final MEPacketQueue frames = new MEPacketQueue(200);
	private final byte[] readBuffer = new byte[8192];
	private Socket socket = null;
	private InputStream in = null;
	private OutputStream out = null;
	private String Address;
	private int Port;
	private String Username;
	private String Password;
	private int Channel;
	private int MediaStreamType;
	private String CompanyIdentity;
	private int Status = 0;
	private long lastData = 0;

	public AllStreamParser(int TempStreamParserType) {
		StreamParserType = TempStreamParserType;
	}

	/** Keeps where and how to connect; answers 0 for the types that have no protocol here. */
	public int Prepare(String Address, int Port, String Username, String Password, int Channel, int MediaStreamType) {
		if (StreamParserType != MEPlayerCore.OWSP)
			return 0;
		this.Address = Address;
		this.Port = Port;
		this.Username = Username;
		this.Password = Password;
		this.Channel = Channel;
		this.MediaStreamType = MediaStreamType;
		return 1;
	}

	public void SetCompanyIdentity(String CompanyIdentity) {
		this.CompanyIdentity = CompanyIdentity;
	}

	/** Connects and logs in for live video; above 0 once connected. */
	public int Play() {
		return Connect((byte) 1);
	}

	/** Connects and logs in for playback of the file's channel. */
	public int Play(TVideoFile VideoFile) {
		Channel = VideoFile.Channel;
		return Connect((byte) (100 + Channel));
	}

	private int Connect(byte flag) {
		Status = 4;
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(Address, Port), 12000);
			socket.setSoTimeout(5);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			lastData = System.currentTimeMillis();
			Status = 5;
			out.write(demux.doOwspLogin(Username, Password, (short) Channel, flag));
			return 1;
		} catch (IOException e) {
			Status = 3;
			return 0;
		}
	}

	private synchronized int Send(byte[] packet) {
		try {
			out.write(packet);
			return 1;
		} catch (IOException e) {
			Status = -9;
			return 0;
		}
	}

	/** The next whole frame, copied to the buffer's start; iLen 0 when none is ready. */
	public TSourceFrame GetOneFrame(ByteBuffer buffer) {
		try {
			int n = in.read(readBuffer, 0, Math.min(readBuffer.length, received.size - received.length()));
			if (n < 0) {
				Status = -9;
			} else if (n > 0) {
				received.enqueue(readBuffer, n);
				lastData = System.currentTimeMillis();
			}
		} catch (SocketTimeoutException e) {
			if (System.currentTimeMillis() - lastData > SILENCE_MS)
				Status = -10;
		} catch (IOException e) {
			Status = -9;
		}
		demux.Demux(received, frames);
		if (demux.Status != 0) {
			Status = demux.Status;
			demux.Status = 0;
		}
		TSourceFrame frame = frames.deQueue();
		if (frame == null)
			return new TSourceFrame();
		buffer.position(0);
		buffer.put(frame.iData, 0, frame.iLen);
		return frame;
	}

	public TAlarmFrame GetOneAlarm() {
		return demux.Alarms.poll();
	}

	public int GetStatus() {
		return Status;
	}

	public int GetChannelNum() {
		return demux.ChannelNum;
	}

	public void SetPtzCmd(int PtzCmd, int PtzData, int Channel) {
		Send(demux.doOwspptzcontrol((byte) PtzCmd, Channel));
	}

	public void SetPtzCmdEx(int PtzCmd, int PtzData, int Channel) {
		SetPtzCmd(PtzCmd, PtzData, Channel);
	}

	public int SwitchChannel(int DestChannel) {
		int ret = Send(demux.doOwspChannelRequest(Channel, DestChannel));
		Channel = DestChannel;
		return ret;
	}

	public void Pause() {
		Send(demux.doOwspSendData(false, Channel));
	}

	public void Resume() {
		Send(demux.doOwspSendData(true, Channel));
	}

	/** Live OWSP has no seeking. */
	public int Seek(Date_Time time) {
		return 0;
	}

	public void Stop() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void Cleanup() {
		received.clear();
		frames.clear();
	}
}
