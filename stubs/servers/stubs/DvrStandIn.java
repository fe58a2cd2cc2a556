// Stand-in for a CCTV DVR (no device can be had here): a plain OWSP device on loopback.
// It checks the login's user and password against its own (wrong: result 2), sends its DVS info with
// its channel count, the stream format and the login answer, then the frames of a small H.264 sample
// (Annex B) in a loop, one frame per packet: I-frames as type 100, P-frames as 102. It answers control
// and channel requests, and prints each request it gets.
package stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class DvrStandIn {
	private static final int FRAME_INTERVAL_MS = 200;

	/** Each request it got, as it printed it. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final int port;
	private final String user;
	private final String password;
	private final int channels;
	private final List<byte[]> frames = new ArrayList<byte[]>();
	private ServerSocket server;

	public DvrStandIn(int port, String user, String password, int channels, File sample) throws IOException {
		this.port = port;
		this.user = user;
		this.password = password;
		this.channels = channels;
		SplitFrames(Files.readAllBytes(sample.toPath()));
	}

	/** A frame is the NAL units up to and with the next picture slice (type 1, or 5 for an I-frame). */
	private void SplitFrames(byte[] h264) {
		int frameStart = 0;
		for (int i = 0; i + 3 < h264.length; i++) {
			if (h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 1) {
				int type = h264[i + 3] & 0x1f;
				if (type != 1 && type != 5)
					continue;
				int end = NextStart(h264, i + 3);
				frames.add(java.util.Arrays.copyOfRange(h264, frameStart, end));
				frameStart = end;
			}
		}
	}

	private static int NextStart(byte[] h264, int from) {
		for (int i = from; i + 3 < h264.length; i++) {
			if (h264[i] == 0 && h264[i + 1] == 0 && (h264[i + 2] == 1 || (h264[i + 2] == 0 && h264[i + 3] == 1)))
				return i;
		}
		return h264.length;
	}

	public DvrStandIn start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Listen(server, this::Serve);
		System.out.println("DVR stand-in on 127.0.0.1:" + port + ", " + channels + " channels, " + frames.size() + " frames");
		return this;
	}

	/** Accepts connections on a daemon thread, which it returns, and serves each on a thread of its own. */
	public static Thread Listen(ServerSocket server, Consumer<Socket> serve) {
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					new Thread(() -> serve.accept(socket)).start();
				}
			} catch (IOException e) {
				// closed
			}
		});
		accept.setDaemon(true);
		accept.start();
		return accept;
	}

	public void stop() throws IOException {
		server.close();
	}

	private void Print(String request) {
		System.out.println("DVR stand-in: " + request);
		requests.add(request);
	}

	/** One client's connection: packets of TLVs, sent with a rising sequence number. */
	private static class Connection {
		final Socket socket;
		final OutputStream out;
		int seq = 0;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			out = socket.getOutputStream();
		}

		synchronized void Send(ByteBuffer... tlvs) throws IOException {
			int length = 0;
			for (ByteBuffer tlv : tlvs)
				length += tlv.position();
			ByteBuffer packet = ByteBuffer.allocate(8 + length);
			packet.putInt(4 + length).order(ByteOrder.LITTLE_ENDIAN).putInt(seq++);
			for (ByteBuffer tlv : tlvs)
				packet.put(tlv.array(), 0, tlv.position());
			out.write(packet.array());
		}
	}

	static ByteBuffer Tlv(int type, int length) {
		return ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) type).putShort((short) length);
	}

	private void Serve(Socket socket) {
		try {
			Connection connection = new Connection(socket);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] body = new byte[in.readInt() - 4];
				in.readInt();
				in.readFully(body);
				ByteBuffer packet = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				while (packet.remaining() >= 4) {
					int type = packet.getShort() & 0xffff;
					int length = packet.getShort() & 0xffff;
					ByteBuffer value = packet.slice().order(ByteOrder.LITTLE_ENDIAN);
					packet.position(packet.position() + length);
					Answer(connection, type, value);
				}
			}
		} catch (IOException e) {
			// the client is gone
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private void Answer(Connection connection, int type, ByteBuffer value) throws IOException {
		switch (type) {
		case 41: {
			byte[] name = new byte[32];
			byte[] pass = new byte[16];
			value.get(name).get(pass);
			int deviceId = value.getInt();
			int flag = value.get() & 0xff;
			int channel = value.get() & 0xff;
			String loginUser = Ascii(name);
			Print("login user " + loginUser + " channel " + channel + " flag " + flag + " device " + deviceId);
			boolean ok = user.equals(loginUser) && password.equals(Ascii(pass));
			ByteBuffer info = Tlv(70, 72).put(Fixed("BravoLor", 16)).put(Fixed("DVR-STANDIN", 16)).put(Fixed("Stand-in DVR", 16))
					.put(Fixed("1.0", 16)).putShort((short) 2026).put((byte) 12).put((byte) 1).put((byte) channels);
			info.position(4 + 72);
			ByteBuffer format = Tlv(199, 40).put((byte) channel).put((byte) channel).put((byte) 0).put((byte) 0)
					.putInt(0x34363248).putInt(64000).putShort((short) 64).putShort((short) 48).put((byte) 5).put((byte) 24);
			format.position(4 + 40);
			connection.Send(info, format, Tlv(42, 4).putShort((short) (ok ? 1 : 2)).putShort((short) 0));
			if (ok)
				Stream(connection, channel);
			break;
		}
		case 51: {
			value.getInt();
			int channel = value.get() & 0xff;
			int code = value.get() & 0xff;
			Print("ptz " + code + " channel " + channel);
			connection.Send(Tlv(52, 4).putShort((short) 1).putShort((short) 0));
			break;
		}
		case 64: {
			value.getInt();
			int from = value.get() & 0xff;
			int to = value.get() & 0xff;
			Print("switch channel " + from + " to " + to);
			connection.Send(Tlv(65, 4).putShort((short) 1).put((byte) to).put((byte) 0));
			break;
		}
		case 44:
		case 47:
			Print((type == 44 ? "send data" : "suspend data") + " channel " + (value.get(4) & 0xff));
			connection.Send(Tlv(type + 1, 4).putShort((short) 1).putShort((short) 0));
			break;
		default:
			break;
		}
	}

	private void Stream(final Connection connection, final int channel) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int index = 0; !connection.socket.isClosed(); index++) {
						byte[] frame = frames.get(index % frames.size());
						boolean iframe = (frame[NextNal(frame)] & 0x1f) != 1;
						ByteBuffer info = Tlv(99, 12).put((byte) channel).put((byte) 0).putShort((short) 0).putInt(index)
								.putInt(index * FRAME_INTERVAL_MS);
						connection.Send(info, Tlv(iframe ? 100 : 102, frame.length).put(frame));
						Thread.sleep(FRAME_INTERVAL_MS);
					}
				} catch (Exception e) {
					// the client is gone
				}
			}
		}).start();
	}

	/** Where the frame's first NAL unit header is. */
	private static int NextNal(byte[] frame) {
		return frame[2] == 1 ? 3 : 4;
	}

	private static String Ascii(byte[] field) {
		return new String(field, StandardCharsets.US_ASCII).replace("\0", "");
	}

	private static byte[] Fixed(String text, int length) {
		return java.util.Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), length);
	}
}
