package com.Player.Source;

/** A ring buffer of bytes: what a source has received and not yet parsed. */
public class ArrayQueue {
	public int size;
	private byte[] data;
	private int head = 0;
	private int count = 0;

	public ArrayQueue(int size) {
		this.size = size;
		data = new byte[size];
	}

	public synchronized int length() {
		return count;
	}

	public boolean enqueue(byte[] bytes) {
		return enqueue(bytes, bytes.length);
	}

	/** Adds len bytes; false, and nothing added, when they do not fit. */
	public synchronized boolean enqueue(byte[] bytes, int len) {
		if (len > size - count)
			return false;
		for (int i = 0; i < len; i++)
			data[(head + count + i) % size] = bytes[i];
		count += len;
		return true;
	}

	public synchronized byte dequeue() {
		byte b = data[head];
		head = (head + 1) % size;
		count--;
		return b;
	}

	public synchronized byte[] dequeue(int len) {
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++)
			bytes[i] = dequeue();
		return bytes;
	}

	/** Puts the last n bytes taken back in front. */
	public synchronized void GotoBack(int n) {
		head = (head - n + size) % size;
		count += n;
	}

	public synchronized void clear() {
		head = 0;
		count = 0;
	}
}
