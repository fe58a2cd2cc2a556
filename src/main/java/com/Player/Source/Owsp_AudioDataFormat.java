/*
 * Mutable audio format fields; the six shorts and two ints total 20 bytes.
 */
package com.Player.Source;

final class Owsp_AudioDataFormat {
	short waveFormat;
	short chanelNumber;
	int samplesPerSecond;
	int bitrate;
	short blockAlign;
	short bitsPerSample;
	short frameInterval;
	short reserve;
}
