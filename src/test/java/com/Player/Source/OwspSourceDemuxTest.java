package com.Player.Source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.stream.AllStreamParser;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/** The OWSP framing rules and refusals that the live view rests on. */
public class OwspSourceDemuxTest {
	/**
	 * The demux keeps Status and ChannelNum across feeds; JUnit makes a new instance for each
	 * test, so every test starts from fresh state.
	 */
	private final OwspSourceDemux demux = new OwspSourceDemux();
	/** Small, so that the second packet of a test wraps around the queue's end. */
	private final ArrayQueue in = new ArrayQueue(162);
	private final MEPacketQueue frames = new MEPacketQueue(10);

	static ByteBuffer tlv(int type, byte... value) {
		return ByteBuffer.allocate(4 + value.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) type)
				.putShort((short) value.length).put(value);
	}

	static byte[] packet(ByteBuffer... tlvs) {
		int length = 0;
		for (ByteBuffer tlv : tlvs)
			length += tlv.capacity();
		// The length field counts the sequence number but not itself. A single TLV with 8 value
		// bytes is 12 bytes, so the packet is 20 bytes and its length field says 16.
		ByteBuffer packet = ByteBuffer.allocate(8 + length).putInt(4 + length).putInt(0);
		for (ByteBuffer tlv : tlvs)
			packet.put(tlv.array());
		return packet.array();
	}

	static ByteBuffer frameInfo(int type, int time, int size) {
		// A type 99 info is 12 bytes (0, 7, time); other types add the total frame size, which may
		// be spread over several following type 100 TLVs (5 = 3 + 2 below).
		ByteBuffer info = ByteBuffer.allocate(type == 99 ? 12 : 16).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(7).putInt(time);
		return tlv(type, type == 99 ? info.array() : info.putInt(size).array());
	}

	private static ByteBuffer answer(int type, int result) {
		// The result sits in the first of four value bytes.
		return tlv(type, (byte) result, (byte) 0, (byte) 0, (byte) 0);
	}

	private void feed(byte[] bytes, int from, int to) {
		in.enqueue(Arrays.copyOfRange(bytes, from, to));
		// Demux takes only whole packets out of the queue and leaves a partial one for the next
		// feed.
		demux.Demux(in, frames);
	}

	@Test
	public void aPacketSplitAcrossReadsWaitsForItsRest() {
		byte[] frame = { 0, 0, 0, 1, 0x67, 1, 2, 3 };
		byte[] bytes = packet(frameInfo(99, 400, 0), tlv(100, frame));
		feed(bytes, 0, 5);
		// With all but the last byte present, no frame may come out and every byte must still be
		// waiting in the queue.
		feed(bytes, 5, bytes.length - 1);
		assertNull(frames.deQueue());
		assertEquals(bytes.length - 1, in.length());
		feed(bytes, bytes.length - 1, bytes.length);
		TSourceFrame got = frames.deQueue();
		assertArrayEquals(frame, got.iData);
		// Data in type 100 TLVs gives Framekind 1, while type 102 gives 0 (see the next test).
		assertEquals(1, got.Framekind);
		assertEquals(400, got.iPTS);
		assertEquals(0, in.length());
	}

	@Test
	public void severalTlvsInOnePacketAndFramesAcrossSeveralDataTlvs() {
		byte[] dvsInfo = new byte[72];
		// Byte 68 of the 72-byte type 70 value carries the channel count, which becomes
		// ChannelNum.
		dvsInfo[68] = 16;
		byte[] both = packet(tlv(70, dvsInfo), tlv(199, new byte[40]), answer(42, 1), frameInfo(99, 0, 0), tlv(102, new byte[] { 9, 8 }));
		byte[] large = packet(frameInfo(101, 0, 5), tlv(100, new byte[] { 1, 2, 3 }), tlv(100, new byte[] { 4, 5 }));
		feed(both, 0, both.length);
		assertEquals(16, demux.ChannelNum);
		assertEquals(1, demux.Status);
		assertEquals(0, frames.deQueue().Framekind);
		// The first 10 bytes are the 8-byte header and two bytes of the frame info TLV.
		feed(large, 0, 10);
		assertNull(frames.deQueue());
		feed(large, 10, large.length);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, frames.deQueue().iData);
	}

	@Test
	public void refusedLoginsBecomeTheLiveViewsStates() {
		// Each pair maps a login answer's result to the Status it must produce: 2 becomes -1, 5
		// becomes -13, 6 becomes -12 and 4 becomes -3.
		int[][] results = { { 2, -1 }, { 5, -13 }, { 6, -12 }, { 4, -3 } };
		for (int[] result : results) {
			byte[] refusal = packet(answer(42, result[0]));
			feed(refusal, 0, refusal.length);
			assertEquals(result[1], demux.Status);
		}
		byte[] version = packet(answer(39, 4));
		// The loop's last pair also left -3, so Status is reset first to prove that the type 39
		// answer sets it by itself.
		demux.Status = 0;
		feed(version, 0, version.length);
		assertEquals(-3, demux.Status);
	}

	@Test
	public void loginRequestPutsItsFieldsInWireOrder() {
		ByteBuffer login = ByteBuffer.wrap(demux.doOwspLogin("admin", "1234", (short) 3)).order(ByteOrder.LITTLE_ENDIAN);
		// The length prefix is big-endian and the rest is little-endian. 72 = 4 sequence bytes + 8
		// bytes for two TLV headers + 60 value bytes (4 + 56).
		assertEquals(4 + 8 + 60, login.order(ByteOrder.BIG_ENDIAN).getInt(0));
		login.order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(40, login.getShort(8));
		assertEquals(4, login.getShort(12));
		assertEquals(41, login.getShort(16));
		assertEquals(56, login.getShort(18));
		// The user starts at 20 in a 32-byte field and the password at 52 in a 16-byte field,
		// followed by device ID 1 at 68, flag 1 at 72 and channel 3 at 73; DvrStandIn reads them
		// in this order.
		assertEquals('a', login.get(20));
		assertEquals('1', login.get(20 + 32));
		assertEquals(1, login.getInt(20 + 48));
		assertEquals(1, login.get(20 + 52));
		assertEquals(3, login.get(20 + 53));
	}

	@Test
	public void parserRefusesOtherTypesAndReportsAFailedConnection() throws Exception {
		assertEquals(0, new AllStreamParser(6).Prepare("127.0.0.1", 1, "u", "p", 0, 1));
		AllStreamParser parser = new AllStreamParser(0);
		// Binding port 0 and closing it again yields a port that nothing listens on.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		assertEquals(1, parser.Prepare("127.0.0.1", port, "u", "p", 0, 1));
		assertEquals(0, parser.Play());
		assertEquals(3, parser.GetStatus());
	}
}
