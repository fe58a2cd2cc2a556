package com.Player.Source;

/** One frame handed from a source to the decoder: Framekind 1 I-frame, 0 P-frame. */
public class TSourceFrame {
	public byte[] iData;
	public int iLen;
	public int iPTS;
	public int Framekind;
}
