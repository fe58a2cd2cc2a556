package com.Player.Source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.BravoLor.AppCase;
import com.Player.Core.MEPlayerCore;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;
import stubs.DvrStandIn;

/** The stream sources on their own: against the DVR stand-in or a peer that sends what a test gives, and ZSXW demuxing. */
public class SourcesTest extends AppCase {
	private final MEPlayerCore core = new MEPlayerCore(null, MEPlayerCore.OWSP);
	/**
	 * Copy-on-write because peer threads add accepted sockets while closePeers may be iterating
	 * the list.
	 */
	private final List<Closeable> peers = new CopyOnWriteArrayList<Closeable>();

	@After
	public void closePeers() throws IOException {
		core.ThreadisTrue = false;
		for (Closeable peer : peers)
			peer.close();
	}

	/** A peer on loopback that sends the chunks to each connection, a second apart, and keeps it open. */
	private int peer(byte[]... chunks) throws IOException {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		peers.add(server);
		DvrStandIn.Listen(server, socket -> {
			peers.add(socket);
			try {
				for (byte[] chunk : chunks) {
					socket.getOutputStream().write(chunk);
					// The second between chunks makes each chunk arrive in a read of its own.
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		return server.getLocalPort();
	}

	private static ByteBuffer alert(String time) {
		// 24 bytes: int 1, byte 2, alarm type 3 (checked as nAlarmType), a zero short, 14 time
		// characters and a zero short. The two alerts below differ only in their hour digits, 10
		// and 11.
		ByteBuffer alert = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put((byte) 2).put((byte) 3);
		return OwspSourceDemuxTest.tlv(60, alert.putShort((short) 0).put(time.getBytes()).putShort((short) 0).array());
	}

	@Test
	public void aStoppedSourcePlaysAgain() throws Exception {
		SourceInterface[] sources = { new AllSource(MEPlayerCore.OWSP), new OwspSource() };
		for (SourceInterface source : sources) {
			source.InitParam(core);
			source.SetDvrInfo("127.0.0.1", AppHost.DVR_PORT, "admin", "1234", 1);
			for (int i = 0; i < 2; i++) {
				assertTrue(source.Play());
				waitFor(() -> source.GetSourceState() == 1);
				source.Stop();
				// Leftover bytes of the previous stream are cleared so they cannot start the next
				// run.
				core.mQueue.clear();
			}
		}
		byte[] info = new byte[84]; // ZSXW device info, whose data port is the peer itself
		// The peer keeps a reference to info, so the port can be written in after binding; nothing
		// is sent until the source connects.
		int port = peer(info);
		info[0] = 70;
		info[1] = 3;
		// The port goes into bytes 26 and 27, low byte first.
		info[26] = (byte) port;
		info[27] = (byte) (port >> 8);
		ZsxwSource zsxw = new ZsxwSource();
		zsxw.InitParam(core);
		zsxw.SetDvrInfo("127.0.0.1", port, "admin", "1234", 1);
		for (int i = 0; i < 2; i++) {
			assertTrue(zsxw.Play());
			waitFor(() -> zsxw.GetSourceState() == 1);
			zsxw.Stop();
		}
	}

	@Test
	public void aPlayerStoppedWhileItConnectsStaysStoppedAndPlaysAgain() throws Exception {
		MEPlayerCore player = new MEPlayerCore(null, MEPlayerCore.OWSPOLD);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		player.InitParam("127.0.0.1", AppHost.DVR_PORT, "admin", "1234", 1);
		player.Player_Start(0, view);
		// The stop comes at once, while the player is still connecting.
		player.Player_Stop(); // as leaving the screen does
		long settled = System.nanoTime() + 1_000_000_000L;
		waitFor(() -> System.nanoTime() > settled);
		int frames = player.mPacket.size();
		Thread.sleep(1000); // five frames' time
		assertEquals(frames, player.mPacket.size());
		player.Player_Start(0, view);
		waitFor(() -> player.GetPlayerState() == 1);
		player.Player_Stop();
	}

	@Test
	public void failedLoginsAndConnectionsAreReported() throws Exception {
		ZsxwSource zsxw = new ZsxwSource(); // refused as an invalid user, the answer split across two reads
		zsxw.InitParam(core);
		// The first read gets FnetResponse and 1 and the second gets -1 and 9; the source must
		// piece the answer together and report state -1.
		zsxw.SetDvrInfo("127.0.0.1", peer(new byte[] { ClientData.FnetResponse, 1 }, new byte[] { -1, 9 }), "admin", "1234", 1);
		assertTrue(zsxw.Play());
		waitFor(() -> zsxw.GetSourceState() == -1);
		zsxw.Stop();

		AllSource recorded = new AllSource(MEPlayerCore.OWSP);
		recorded.InitParam(core);
		recorded.SetDvrInfo("127.0.0.1", 15969, "admin", "1234", 1); // nothing listens there
		assertFalse(recorded.Play(new TVideoFile()));
	}

	@Test
	public void aPacketThatFillsTheWholeReceiveQueueStillComesThrough() throws Exception {
		// Subtract 8 for the packet header, 20 for the frame-info TLV (4 + 16) and 8 for the two
		// data TLV headers. The packet then exactly fills mQueue, as the next assertion checks.
		int half = (core.mQueue.size - 8 - 20 - 8) / 2;
		byte[] large = OwspSourceDemuxTest.packet(OwspSourceDemuxTest.frameInfo(101, 0, 2 * half),
				OwspSourceDemuxTest.tlv(100, new byte[half]), OwspSourceDemuxTest.tlv(100, new byte[half]));
		assertEquals(core.mQueue.size, large.length);
		OwspSource source = new OwspSource();
		source.InitParam(core);
		source.SetDvrInfo("127.0.0.1", peer(large), "admin", "1234", 1);
		source.Play();
		waitFor(() -> !core.mPacket.isEmpty());
		// The frame's length is the sum of both halves.
		assertEquals(2 * half, core.mPacket.deQueue().iLen);
		assertEquals(1, source.GetSourceState());
		source.Stop();
	}

	@Test
	public void theSameAlarmAnHourLaterIsRecordedAgain() throws Exception {
		AllSource source = new AllSource(MEPlayerCore.OWSP);
		source.InitParam(core);
		source.SetDvrInfo("127.0.0.1", peer(OwspSourceDemuxTest.packet(alert("20261211100500"), alert("20261211110500"))), "admin", "1234", 1);
		source.Play();
		// Both alerts have the same type, yet the later hour must still be recorded.
		waitFor(() -> MEPlayerCore.LastAlarmFrame.hour == 11);
		assertEquals(3, MEPlayerCore.LastAlarmFrame.nAlarmType);
		source.Stop();
	}

	/** A pack: pack header, then a video PES packet without a time stamp that carries the payload. */
	private static byte[] pack(byte[] payload) {
		// A 14-byte pack header whose last byte 0xf8 declares no stuffing, followed by a 9-byte
		// PES header whose length field counts the three header bytes plus the payload.
		ByteBuffer pack = ByteBuffer.allocate(14 + 9 + payload.length).putInt(0x1ba).put(new byte[9]).put((byte) 0xf8);
		return pack.putInt(0x1e0).putShort((short) (3 + payload.length)).put((byte) 0x80).putShort((short) 0).put(payload).array();
	}

	@Test
	public void zsxwDemuxFindsStartCodesAndKeepsFramesWholeAcrossBlocks() throws Exception {
		byte[] block = new byte[40];
		System.arraycopy(pack(new byte[20]), 14, block, 30, 10);
		int[] offset = { 0 };
		int[] size = { 0 };
		assertEquals(10, ZsxwSourceDemux.FindNextStart(block, block.length, offset, size));
		assertEquals(9 + 9, offset[0]);
		assertEquals(9 + 20, offset[0] + size[0]); // the whole PES packet

		ZsxwSource source = new ZsxwSource();
		source.InitParam(core);
		core.ThreadisTrue = true;
		ZsxwSourceDemux demux = new ZsxwSourceDemux();
		demux.SetParam(source);
		demux.cmsDemuxReset();
		byte[][] frames = new byte[3][];
		ByteBuffer stream = ByteBuffer.allocate(3 * pack(new byte[40]).length);
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new byte[40];
			for (int j = 5; j < frames[i].length; j++)
				frames[i][j] = (byte) (i + j); // no zero byte after the start code
			frames[i][3] = 1;
			frames[i][4] = 0x65;
			stream.put(pack(frames[i]));
		}
		// The first pack is 14 + 9 + 40 = 63 bytes, so the split falls 28 bytes into the second
		// pack.
		int split = pack(frames[0]).length + 14 + 14; // the second pack's header and 14 bytes of its PES packet
		demux.cmsDemuxDataWrite(Arrays.copyOfRange(stream.array(), 0, split), split);
		demux.cmsDemuxDataWrite(Arrays.copyOfRange(stream.array(), split, stream.capacity()), stream.capacity() - split);
		for (byte[] frame : frames)
			assertArrayEquals(frame, core.mPacket.deQueue().iData);
		assertTrue(core.mPacket.isEmpty());

		// 30 bytes are the pack header, the PES header and 7 frame bytes; the reset must drop this
		// fragment so it does not get glued onto the next frame.
		demux.cmsDemuxDataWrite(Arrays.copyOf(stream.array(), 30), 30); // a block that ends inside a frame, then a reset, as a stop makes
		demux.cmsDemuxReset();
		// 14 + 9 + 14 = 37 bytes.
		int first = 14 + 9 + 14; // the first pack's header and 14 bytes of its frame
		demux.cmsDemuxDataWrite(Arrays.copyOf(stream.array(), first), first);
		demux.cmsDemuxDataWrite(Arrays.copyOfRange(stream.array(), first, split), split - first); // ends in the second pack's PES header
		demux.cmsDemuxDataWrite(Arrays.copyOfRange(stream.array(), split, stream.capacity()), stream.capacity() - split);
		for (byte[] frame : frames)
			assertArrayEquals(frame, core.mPacket.deQueue().iData);
	}
}
