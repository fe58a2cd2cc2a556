package com.stream;

import com.Player.Source.ZsxwSourceDemux;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Takes the H.264 frames out of an MPEG program stream: each pack (from one pack start code to
 * the next) holds one frame in its video PES packet; packs of other streams are passed over.
 */
public class ZxStreamParser {
	private byte[] buffer = new byte[0];
	private long[] pts = new long[1];

	public void InputData(ByteBuffer in) {
		int length = buffer.length;
		buffer = Arrays.copyOf(buffer, length + in.remaining());
		in.get(buffer, length, buffer.length - length);
	}

	/** Puts the next whole frame at the buffer's position and answers its length, 0 when none is whole. */
	public int GetOneFrame(ByteBuffer out) {
		while (true) {
			int start = NextPack(0);
			int end = start < 0 ? -1 : NextPack(start + 4);
			if (end < 0)
				return 0;
			byte[] pack = Arrays.copyOfRange(buffer, start, end);
			buffer = Arrays.copyOfRange(buffer, end, buffer.length);
			int[] size = { pack.length };
			int[] streamId = { 0 };
			int offset = ZsxwSourceDemux.cmsGetPts(pack, size, streamId, pts);
			if (offset > 0 && streamId[0] >= 0xe0 && streamId[0] <= 0xef) {
				out.put(pack, offset, size[0]);
				return size[0];
			}
		}
	}

	private int NextPack(int from) {
		for (int i = from; i + 3 < buffer.length; i++) {
			if (buffer[i] == 0 && buffer[i + 1] == 0 && buffer[i + 2] == 1 && ZsxwSourceDemux.B2I(buffer[i + 3]) == 0xba)
				return i;
		}
		return -1;
	}
}
