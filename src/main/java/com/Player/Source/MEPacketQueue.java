package com.Player.Source;

import java.util.LinkedList;

/** A bounded queue of frames: when full, the oldest frame gives way. */
public class MEPacketQueue {
	private final LinkedList<TSourceFrame> frames = new LinkedList<TSourceFrame>();
	private final int capacity;

	public MEPacketQueue(int capacity) {
		this.capacity = capacity;
	}

	public synchronized void enQueue(TSourceFrame frame) {
		if (frames.size() >= capacity)
			frames.removeFirst();
		frames.addLast(frame);
	}

	/** The oldest frame, or null when there is none. */
	public synchronized TSourceFrame deQueue() {
		return frames.pollFirst();
	}

	public synchronized int size() {
		return frames.size();
	}

	public synchronized boolean isEmpty() {
		return frames.isEmpty();
	}

	public synchronized void clear() {
		frames.clear();
	}
}
