/*
 * Turns received bytes into frames, states and alarms, and builds the request packets a client
 * sends. Demux cuts whole packets out of an ArrayQueue and hands each to ParsePacket, which reads
 * its TLVs in order: a frame-info TLV opens a frame, and data TLVs fill it until it reaches its
 * size, when it goes into the MEPacketQueue. Status, ChannelNum and Alarms hold what the DVR
 * reported until a caller takes them, either through Notify, which needs SetParam first, or
 * directly. Each request builder makes TLVs with Tlv and wraps them with Pack, which numbers
 * packets from one shared counter.
 */
package com.Player.Source;

import com.Player.Core.MEPlayerCore;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

/**
 * Builds the OWSP packets a client sends and takes apart the packets a DVR sends.
 * A packet is an 8-byte header (length big-endian, counting the sequence number; sequence
 * little-endian) and then TLVs: type u16, length u16 and the value, all little-endian.
 */
public class OwspSourceDemux {
	/**
	 * TLV type codes; ParsePacket skips any type that its switch does not name.
	 */
	static final int TLV_T_VERSION_INFO_ANSWER = 39;
	static final int TLV_T_VERSION_INFO_REQUEST = 40;
	static final int TLV_T_LOGIN_REQUEST = 41;
	static final int TLV_T_LOGIN_ANSWER = 42;
	static final int TLV_T_SENDDATA_REQUEST = 44;
	static final int TLV_T_SUSPENDSENDDATA_REQUEST = 47;
	static final int TLV_T_CONTROL_REQUEST = 51;
	static final int TLV_T_ALERT = 60;
	static final int TLV_T_CHANNEL_REQUEST = 64;
	static final int TLV_T_DVS_INFO = 70;
	static final int TLV_T_AUDIO_INFO = 97;
	static final int TLV_T_AUDIO_DATA = 98;
	static final int TLV_T_VIDEO_FRAME_INFO = 99;
	static final int TLV_T_VIDEO_IFRAME_DATA = 100;
	static final int TLV_T_VIDEO_FRAME_INFO_EX = 101;
	static final int TLV_T_VIDEO_PFRAME_DATA = 102;

	/**
	 * Sent as the device id in every request TLV.
	 */
	private static final int DEVICE_ID = 1;

	private OwspSource owspSource = null;
	/**
	 * Incremented inside the synchronized Pack, so packets built from different threads get
	 * distinct numbers.
	 */
	private int packetSeq = 0;
	/** The player state the DVR's packets told since it was last taken, 0 when none. */
	public int Status = 0;
	/**
	 * 0 until a DVS_INFO TLV arrives.
	 */
	public int ChannelNum = 0;
	public LinkedList<TAlarmFrame> Alarms = new LinkedList<TAlarmFrame>();
	/**
	 * Header of the frame being assembled; while null, data TLVs are dropped.
	 */
	private TLV_V_VideoFrameInfoEx frameInfo = null;
	/**
	 * Gathers data TLVs across packets until the frame's dataSize is reached.
	 */
	private ByteArrayOutputStream frameData = new ByteArrayOutputStream();

	public void SetParam(OwspSource obj) {
		owspSource = obj;
	}

	/** Takes apart what OwspSource received into its player's queue. */
	public void Notify() {
		MEPlayerCore core = owspSource.PlayerCore;
		Demux(core.mQueue, core.mPacket);
		owspSource.ChanelToalNum = ChannelNum;
		// A state is forwarded once and then cleared, so it is not reported again.
		if (Status != 0) {
			owspSource.SetSourceState(Status);
			Status = 0;
		}
		// Each alarm is stamped with the source's address and port; the update step then stores
		// it, so LastAlarmFrame ends as the last alarm drained.
		for (TAlarmFrame alarm; (alarm = Alarms.poll()) != null; MEPlayerCore.LastAlarmFrame = alarm) {
			alarm.Address = owspSource.Address;
			alarm.Port = owspSource.Port;
		}
	}

	/** Takes each whole packet out of the queue; the frames go to out. A part of a packet waits. */
	public void Demux(ArrayQueue in, MEPacketQueue out) {
		while (in.length() >= 8) {
			// The header length counts the 4-byte sequence number, read and dropped here; a header
			// length of 20 leaves 16 bytes of TLVs.
			int length = ByteBuffer.wrap(in.dequeue(8)).getInt() - 4;
			if (in.length() < length) {
				// Puts the header back so a later call rereads it once the rest of the packet has
				// arrived.
				in.GotoBack(8);
				return;
			}
			ParsePacket(ByteBuffer.wrap(in.dequeue(length)).order(ByteOrder.LITTLE_ENDIAN), out);
		}
	}

	private void ParsePacket(ByteBuffer packet, MEPacketQueue out) {
		// Fewer than 4 bytes cannot hold a TLV header, so such trailing bytes are ignored.
		while (packet.remaining() >= 4) {
			TLV_Header header = new TLV_Header();
			header.tlv_type = packet.getShort();
			header.tlv_len = packet.getShort();
			// Read as unsigned, so 0xFFFF means 65535 and not -1.
			int len = header.tlv_len & 0xffff;
			ByteBuffer value = packet.slice().order(ByteOrder.LITTLE_ENDIAN);
			value.limit(len);
			// Moves past the value before the switch, so unhandled types are skipped.
			packet.position(packet.position() + len);
			switch (header.tlv_type) {
			case TLV_T_VERSION_INFO_ANSWER:
			case TLV_T_LOGIN_ANSWER:
				TLV_V_LoginResponse response = new TLV_V_LoginResponse();
				response.result = value.getShort();
				// Result 1 is acceptance and leaves Status alone.
				if (response.result != 1)
					Status = LoginState(response.result);
				break;
			case TLV_T_DVS_INFO:
				TLV_V_DVSInfoRequest info = new TLV_V_DVSInfoRequest();
				value.get(info.companyIdentity).get(info.equipmentIdentity).get(info.equipmentName)
						.get(info.equipmentVersion);
				info.equipmentDate.m_year = value.getShort();
				info.equipmentDate.m_month = value.get();
				info.equipmentDate.m_day = value.get();
				info.channelNumber = value.get();
				ChannelNum = info.channelNumber & 0xff;
				break;
			case TLV_T_ALERT:
				TAlarmFrame alarm = new TAlarmFrame();
				// Skips the first four bytes of the alert value.
				value.getInt();
				alarm.Channel = value.get();
				alarm.nAlarmType = value.get();
				byte[] time = new byte[14];
				// Moves to offset 8, passing two more bytes; the time is 14 ASCII digits split 4,
				// 2, 2, 2, 2, 2 into year through second, and a non-digit throws
				// NumberFormatException.
				value.position(8);
				value.get(time);
				String t = new String(time);
				alarm.year = Integer.parseInt(t.substring(0, 4));
				alarm.month = Integer.parseInt(t.substring(4, 6));
				alarm.day = Integer.parseInt(t.substring(6, 8));
				alarm.hour = Integer.parseInt(t.substring(8, 10));
				alarm.minute = Integer.parseInt(t.substring(10, 12));
				alarm.second = Integer.parseInt(t.substring(12, 14));
				Alarms.add(alarm);
				break;
			case TLV_T_VIDEO_FRAME_INFO:
			case TLV_T_VIDEO_FRAME_INFO_EX:
				frameInfo = new TLV_V_VideoFrameInfoEx();
				frameInfo.channelId = value.get();
				frameInfo.reserve = value.get();
				frameInfo.checksum = value.getShort();
				frameInfo.frameIndex = value.getInt();
				frameInfo.time = value.getInt();
				// A plain FRAME_INFO has no size, so dataSize 0 lets the first data TLV complete
				// the frame.
				frameInfo.dataSize = header.tlv_type == TLV_T_VIDEO_FRAME_INFO_EX ? value.getInt() : 0;
				// Drops any partial data of an earlier frame.
				frameData.reset();
				break;
			case TLV_T_VIDEO_IFRAME_DATA:
			case TLV_T_VIDEO_PFRAME_DATA:
				if (frameInfo == null)
					break;
				// The slice shares the packet's array, and arrayOffset is where this value starts
				// in it.
				frameData.write(value.array(), value.arrayOffset(), len);
				// With dataSize 3000 and data TLVs of 1400, 1400 and 200 bytes, the frame is
				// queued after the third.
				if (frameData.size() >= frameInfo.dataSize) {
					TSourceFrame frame = new TSourceFrame();
					frame.iData = frameData.toByteArray();
					frame.iLen = frame.iData.length;
					frame.iPTS = frameInfo.time;
					// The frame kind comes from the type of the TLV that completed it.
					frame.Framekind = header.tlv_type == TLV_T_VIDEO_IFRAME_DATA ? 1 : 0;
					out.enQueue(frame);
					frameInfo = null;
					// State 1 tells the caller that video is playing.
					Status = 1;
				}
				break;
			}
		}
	}

	/** The player state for a refusing result code of a version or login answer. */
	static int LoginState(int result) {
		// Maps a result code to a negative player state.
		switch (result) {
		case 2:
			return -1; // wrong user or password
		case 5:
		case 8:
		case 9:
			return -13; // too many users, device busy, channel not supported
		case 6:
			return -12; // device offline
		default:
			return -3; // version mismatch, protocol error
		}
	}

	/**
	 * Writes the TLV header; callers must then put exactly len value bytes, since Pack takes the
	 * buffer's position as its filled length.
	 */
	private static ByteBuffer Tlv(int type, int len) {
		return ByteBuffer.allocate(4 + len).order(ByteOrder.LITTLE_ENDIAN).putShort((short) type).putShort((short) len);
	}

	/**
	 * For a login the TLVs fill 8 and 60 bytes, so len is 68, the header length 72 and the packet
	 * 76 bytes.
	 */
	private synchronized byte[] Pack(ByteBuffer... tlvs) {
		int len = 0;
		for (ByteBuffer tlv : tlvs)
			len += tlv.position();
		ByteBuffer packet = ByteBuffer.allocate(8 + len);
		packet.putInt(4 + len);
		// The length was written in the buffer's default big-endian order; only the sequence
		// number and what follows are little-endian.
		packet.order(ByteOrder.LITTLE_ENDIAN).putInt(packetSeq++);
		for (ByteBuffer tlv : tlvs)
			packet.put(tlv.array(), 0, tlv.position());
		return packet.array();
	}

	private static void Fill(byte[] field, String text) {
		// Uses the platform charset; text longer than the field is cut, and shorter text leaves
		// the field's remaining bytes as they were.
		byte[] bytes = text.getBytes();
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length));
	}

	/** Version and login request for live video of a channel. */
	public byte[] doOwspLogin(String UserName, String Password, short DChannel) {
		// Flag 1 asks for live video.
		return doOwspLogin(UserName, Password, DChannel, (byte) 1);
	}

	/** Version and login request; flag 1 live, 100 + channel playback of recordings. */
	public byte[] doOwspLogin(String UserName, String Password, short DChannel, byte flag) {
		TLV_V_VersionInfoRequest version = new TLV_V_VersionInfoRequest();
		version.versionMajor = 4;
		version.versionMinor = 1;
		TLV_V_LoginRequest login = new TLV_V_LoginRequest();
		Fill(login.userName, UserName);
		Fill(login.password, Password);
		login.deviceId = DEVICE_ID;
		login.flag = flag;
		// Channel is cut to one byte, as are the channels in the other builders.
		login.channel = (byte) DChannel;
		return Pack(Tlv(TLV_T_VERSION_INFO_REQUEST, 4).putShort(version.versionMajor).putShort(version.versionMinor),
				Tlv(TLV_T_LOGIN_REQUEST, 56).put(login.userName).put(login.password).putInt(login.deviceId)
						.put(login.flag).put(login.channel).put(login.reserve));
	}

	public byte[] doOwspptzcontrol(byte Ptzcmd, int DChannel) {
		TLV_V_PtzControl ptz = new TLV_V_PtzControl();
		ptz.deviceId = DEVICE_ID;
		ptz.channel = (byte) DChannel;
		ptz.ptzcmd = Ptzcmd;
		return Pack(Tlv(TLV_T_CONTROL_REQUEST, 8).putInt(ptz.deviceId).put(ptz.channel).put(ptz.ptzcmd)
				.putShort(ptz.size));
	}

	public byte[] doOwspChannelRequest(int SourceChannel, int DestChannel) {
		TLV_V_ChannelRequest request = new TLV_V_ChannelRequest();
		request.deviceId = DEVICE_ID;
		request.sourceChannel = (byte) SourceChannel;
		request.destchannel = (byte) DestChannel;
		return Pack(Tlv(TLV_T_CHANNEL_REQUEST, 8).putInt(request.deviceId).put(request.sourceChannel)
				.put(request.destchannel).put(request.reserve));
	}

	/** Asks the DVR to send (resume) or to suspend the channel's data. */
	public byte[] doOwspSendData(boolean send, int DChannel) {
		TLV_V_SendDataRequest request = new TLV_V_SendDataRequest();
		request.deviceId = DEVICE_ID;
		request.videoChannel = (byte) DChannel;
		request.audipChaneel = (byte) DChannel;
		// The same channel is requested for video and audio.
		return Pack(Tlv(send ? TLV_T_SENDDATA_REQUEST : TLV_T_SUSPENDSENDDATA_REQUEST, 8).putInt(request.deviceId)
				.put(request.videoChannel).put(request.audipChaneel).putShort(request.reserve));
	}

	private static ByteBuffer AudioInfo(short DChannel) {
		TLV_V_AudioInfo info = new TLV_V_AudioInfo();
		info.channelId = (byte) DChannel;
		return Tlv(TLV_T_AUDIO_INFO, 8).put(info.channelId).put(info.reserve).putShort(info.checksum).putInt(info.time);
	}

	/** Announces talk audio for the channel. */
	public byte[] doOwspVoiceRespone(short DChannel) {
		return Pack(AudioInfo(DChannel));
	}

	/** Talk audio: audio info and the raw audio. */
	public byte[] doSendVoice(byte[] data, int length, short DChannel) {
		// The first length bytes of data are sent; data must hold at least that many.
		return Pack(AudioInfo(DChannel), Tlv(TLV_T_AUDIO_DATA, length).put(data, 0, length));
	}
}
