/*
 * Splits an MPEG program stream received from a ZsxwSource into whole PES packets, strips their
 * headers and queues the video payloads as TSourceFrame objects on the source's PlayerCore packet
 * queue; it also builds the small binary request messages sent to the device. cmsDemuxDataWrite is
 * the entry point for stream data. It joins leftover bytes to each new block, uses FindNextStart
 * to locate start codes and packet lengths, gathers each packet in cpOut, and passes it to
 * cmsGetPts for header parsing and the timestamp. Parser state lives in static fields, so all
 * instances share one stream position. SetParam must be called before any call that reaches
 * zsxwSource.
 */
package com.Player.Source;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Demultiplexes the MPEG program stream data of a ZsxwSource into frames.
 */
public class ZsxwSourceDemux{

	public static final int PAGESIZE =					0x2000
	,CMS_ALIGN_SIZE =				0x40
	,CMS_ALIGN_MASK =				0x3f
	,CMSMAXFRAMESIZE =				0x24000		// 大帧大小
	,CMSFHEXTLEN =					0x0E
	,FILTER_RESET_MODE =			1
	,REC_DATA_MODE =				2
	,IFRAME_OFF =	  		0
	,IFRAME_FORWARD =				1
	,IFRAME_BACKWARD =				2
	,NAL_SLICE	=			1 		//P Picture
	,NAL_SLICE_DPA	=		2
	,NAL_SLICE_DPB	=		3
	,NAL_SLICE_DPC	=		4
	,NAL_SLICE_IDR	=		5 		//I Picture
	,NAL_SEI	=				6
	,NAL_SPS	=				7 		//Sequence Paramater Set
	,NAL_PPS	=				8 		//Picture Paramater Set
	,NAL_AU_DELIMITER =		9
	;

	public final static int IFRAME_MASK = 					 	0x00400000;

	/**
	 * Parser state carried between calls. cbReq is -1 while searching for a start code, 0 when a
	 * start code is expected at the current position, and otherwise the count of bytes still owed
	 * to the packet being gathered. chanInfo uses bit 0x40000000 for "packet complete", 0x80000000
	 * for "audio" and bit 0 for a video packet holding NAL type 5, 7 or 8.
	 */
	public static
	int         cbReq = -1
	,remBytes = 0
	,chanSkip = 1
	,chanInfo = 0
	,FrameTime = 0
	;

	/**
	 * cpBuf holds carried-over bytes followed by the next block, so remBytes plus the block size
	 * must stay within its 0x48000 bytes. cpOut gathers one packet, with outSize bytes filled so
	 * far.
	 */
	public static
	byte[]		cpBuf = new byte[CMSMAXFRAMESIZE*2]
			,cpOut = new byte[CMSMAXFRAMESIZE]
					;

	public static
	int			outLimit = CMSMAXFRAMESIZE // 0x24000, 147456 bytes
	,outSize = 0
	;

	public static int IFrameMode = 0;
	public static  int Skip2IFrame = -1;
	public static int ResetMode = 0;
	public static int DataMode = 0;
	public static int SpecialPES = 0;

	/**
	 * Presentation time of the last parsed packet, in microseconds; it is a one-element array so
	 * cmsGetPts can update it in place.
	 */
	public static long[] FramePts = new long[1];

	public static int dataOutPara = 0;

	boolean CamFlag;

	boolean isExit;

	public static int DeadCircleIndex = 0;

	public static int lasttnSize = 0;

	public static int count = 0;

	public static int SChannel = 0;

	static boolean FormatInfoExist = false;

	static boolean IFrameExist = false;

	boolean loginFlag;

	Thread  thread = null;

	private boolean iBlnFirstTicket = true;

	/**
	 * Static, so the last SetParam call on any instance decides which source every instance feeds
	 * frames to and reads settings from.
	 */
	static ZsxwSource zsxwSource = null;

	public void SetParam(ZsxwSource obj)
	{
		zsxwSource = obj;
		return;
	}

	// 求逆序,eg：1101 0110 --> 0110 1011
	public int Reflect(int ref, byte ch) {
		int value = 0;
		int i;
		int intch = ch & 0xFF;

		// Reverses the low ch bits of ref, so Reflect(1, 8) sets only bit 7 and returns 0x80. The
		// loop bound uses the unsigned byte value, so ch = 32 covers a full int.
		for (i = 1; i <= intch; i++) {
			if ((ref & 1) == 1) {
				value |= 1 << ((ch) - i);
			}
			ref >>= 1;
		}
		return value;
	}

	/**
	 * Lookup table for the reflected CRC-32. It is filled lazily on the first cmsCrcGet call, and
	 * gInitFlag records that this has been done.
	 */
	static int[] gCRC32Table = new int[256];
	static int gInitFlag = 0;

	public int cmsCrcInit()
	{
		int i,  j;

		int ulPolynomial = 0x04C11DB7;

		// Each entry reflects the index into the top byte, runs eight shift-and-xor steps with the
		// CRC-32 polynomial, then reflects all 32 bits, giving the table for the
		// least-significant-bit-first form.
		for (i = 255; i >= 0; i--)
		{
			gCRC32Table[i] = 	(Reflect(i, (byte) 8) << 24);
			for (j = 8; j > 0; j--) {
				gCRC32Table[i] = (gCRC32Table[i] << 1) ^ (((0x80000000 & gCRC32Table[i]) != 0) ? ulPolynomial : 0);
			}
			gCRC32Table[i] = Reflect(gCRC32Table[i], (byte) 32);
		}
		return 0;
	}


	public int cmsCrcGet(byte[] source, int length)
	{
		if (gInitFlag == 0)
		{
			gInitFlag = 1;
			cmsCrcInit();
		}

		int nCurrRet = 0xFFFFFFFF;
		int len = length;
		int i = 0;

		while (len-- != 0)
		{
			// Table-driven byte step: the low byte of the running CRC xor the input byte picks the
			// entry, and the CRC is shifted right eight bits with zero fill. It starts from all
			// ones, and the result is complemented on return.
			nCurrRet = gCRC32Table[((nCurrRet & 0xFF) ^ source[i++]) & 0xFF] ^ ((nCurrRet >> 8)&0x00FFFFFF);
		}

		return ~nCurrRet;
	}

	/**
	 * Packs each int little-endian, so 0x11223344 becomes 44 33 22 11. An empty input returns an
	 * empty array.
	 */
	public byte[] intArrayTobyteArray(int[] intArray){
		byte[]       byteArray = new byte[intArray.length*4];
		int i, intArraylen, byteArraylen;
		intArraylen = intArray.length;
		byteArraylen = byteArray.length;

		if(intArraylen == 0 || byteArraylen == 0 || (intArraylen * 4) != byteArraylen)
			return byteArray;
		else
		{
			for(i = 0; i < intArraylen; i++)
			{
				byteArray[i*4] = (byte)(intArray[i] & 0xFF);
				byteArray[i*4 + 1] = (byte)((intArray[i] >> 8) & 0xFF);
				byteArray[i*4 + 2] = (byte)((intArray[i] >> 16) & 0xFF);
				byteArray[i*4 + 3] = (byte)((intArray[i] >> 24) & 0xFF);
			}
		}
		return byteArray;
	}

	public byte[] Getptzcontrol(byte Ptzcmd, int DChannel) throws IOException{
		ZS_cmsPTZ_tag tmpPTZdata;
		ByteArrayOutputStream byte_Out = new ByteArrayOutputStream();
		DataOutputStream data_Out = new DataOutputStream(byte_Out);

		try{
			tmpPTZdata = new ZS_cmsPTZ_tag();
			// The device channel on the wire is one more than DChannel, so DChannel 0 is sent as
			// channel 1.
			byte activeChanel = (byte)(DChannel+1);

			tmpPTZdata.nCommandId = ClientData.PtzMainCmd;
			tmpPTZdata.nChannel = activeChanel;
			tmpPTZdata.nPTZStep = 1;
			tmpPTZdata.nSize = 3;
			tmpPTZdata.reserve = 0;
			// Maps the caller's command byte to the device's sub-command id. A value not listed
			// here leaves nSubCommandId as the tag object set it.
			if(Ptzcmd == 0x09)
				tmpPTZdata.nSubCommandId = 1;
			else if(Ptzcmd == 0x0a)
				tmpPTZdata.nSubCommandId = 2;
			else if(Ptzcmd == 0x0b)
				tmpPTZdata.nSubCommandId = 3;
			else if(Ptzcmd == 0x0c)
				tmpPTZdata.nSubCommandId = 4;
			else if(Ptzcmd == 0x06)
				tmpPTZdata.nSubCommandId = 7;
			else if(Ptzcmd == 0x05)
				tmpPTZdata.nSubCommandId = 8;
			else if(Ptzcmd == 0x07)
				tmpPTZdata.nSubCommandId = 5;
			else if(Ptzcmd == 0x08)
				tmpPTZdata.nSubCommandId = 6;
			else if(Ptzcmd == 0x0d)
				tmpPTZdata.nSubCommandId = 9;
			else if(Ptzcmd == 0x0e)
				tmpPTZdata.nSubCommandId = 10;
			else if(Ptzcmd == 0x00)
				tmpPTZdata.nSubCommandId = 0x11;

			// Message layout: command, sub-command, the size field from
			// Utility.IntShort2byteArray, then channel, step and reserve.
			data_Out.write(tmpPTZdata.nCommandId);
			data_Out.write(tmpPTZdata.nSubCommandId);
			data_Out.write(Utility.IntShort2byteArray(tmpPTZdata.nSize));
			data_Out.write(tmpPTZdata.nChannel);
			data_Out.write(tmpPTZdata.nPTZStep);
			data_Out.write(tmpPTZdata.reserve);

		}catch(IndexOutOfBoundsException e){
			System.err.println(e.getMessage());
			return null;
		}catch(ArrayStoreException e){
			System.err.println(e.getMessage());
			return null;
		}catch(NullPointerException e){
			System.err.println(e.getMessage());
			return null;
		}
		return byte_Out.toByteArray();
	}


	public byte[] do_channel_requestlogin(int DChannel)throws IOException{

		return null;

	}

	public byte[] getLoginRequest(int password){

		ZS_cmsLogin_tag al = new ZS_cmsLogin_tag();

		al.nCommandId = 0x45;
		al.nSubCommandId = 1;
		al.nSize = 4;
		al.nPwd = password;

		// Eight bytes: command 0x45, sub-command 1, payload size 4 as little-endian in bytes 2 and
		// 3, then the four bytes that Utility.htonl returns for the password.
		byte[] data=new byte[8];
		data[0]=al.nCommandId;
		data[1]=al.nSubCommandId;
		data[3]=(byte)((al.nSize>>8)&0xff);
		data[2]=(byte)(al.nSize&0xff);

		int value=al.nPwd;
		byte temp[]=Utility.htonl(value);
		for(int i=4;i<8;i++)
		{
			data[i]=temp[i-4];
		}
		return data;
	}

	public byte[] GetZSDeviceRequest(){
		byte[] acData =new byte[4] ;
		ZS_cmsGetDvrSysInfo_tag ZS_GetDvrInofTag;

		ZS_GetDvrInofTag = new ZS_cmsGetDvrSysInfo_tag();

		ZS_GetDvrInofTag.nCommandId = 0x46;
		ZS_GetDvrInofTag.nSubCommandId = 3;
		ZS_GetDvrInofTag.nSize = 0;

		// Header-only request: command, sub-command, and a zero payload size written low byte
		// first.
		acData[0] = ZS_GetDvrInofTag.nCommandId;
		acData[1] = ZS_GetDvrInofTag.nSubCommandId;
		acData[2] = (byte)((ZS_GetDvrInofTag.nSize) & 0XFF);
		acData[3] = (byte)((ZS_GetDvrInofTag.nSize>>8) & 0xFF);

		return acData;
	}  

	/**
	 * Needs zsxwSource from SetParam for the quality and frame-rate values. Without it, the
	 * NullPointerException is caught and null is returned.
	 */
	public byte[] GetSeeVideo(int password, int ChannelID){
		int      tCheckSum;
		ByteArrayOutputStream byte_Out;

		try{
			byte_Out = new ByteArrayOutputStream();
			DataOutputStream data_Out = new DataOutputStream(byte_Out);
			int tRequest[] = new int[16];

			tRequest[0] = 0xDBFACE03;
			tRequest[1] = Utility.Int2inthtonl(password);
			// Channels are sent as a bitmask, so ChannelID 2 becomes 1 << 2 = 4.
			tRequest[2] = Utility.Int2inthtonl(1 << ChannelID);
			tRequest[3] = Utility.Int2inthtonl(3);

			tRequest[4] = Utility.Int2inthtonl(zsxwSource.PlayerCore.VideoQuality);
			tRequest[5] = Utility.Int2inthtonl(0);
			tRequest[6] = Utility.Int2inthtonl(zsxwSource.PlayerCore.FrameRate * 10);

			tRequest[7] = 0;
			tRequest[8] = 0;
			tRequest[9] = 0;
			tRequest[10] = 0;
			tRequest[11] = 0;
			tRequest[12] = 0;
			tRequest[13] = 0;
			tRequest[14] = 0;
			// CRC over the first 15 words
			tCheckSum = cmsCrcGet(intArrayTobyteArray(tRequest), 0x3c);
			tRequest[15] = tCheckSum;

			Log.e("tCheckSum", "tCheckSum is:"+Integer.toHexString(tCheckSum));

			data_Out.write(Utility.IntShort2byteArray(tRequest[0]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[1]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[2]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[3]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[4]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[5]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[6]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[7]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[8]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[9]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[10]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[11]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[12]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[13]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[14]));
			data_Out.write(Utility.IntShort2byteArray(tRequest[15]));

		}catch(IndexOutOfBoundsException e){
			System.err.println(e.getMessage());
			return null;
		}catch(ArrayStoreException e){
			System.err.println(e.getMessage());
			return null;
		}catch(NullPointerException e){
			System.err.println(e.getMessage());
			return null;
		}catch (IOException e){
			System.err.println(e.getMessage());
			return null;
		}
		return byte_Out.toByteArray();
	}

	public byte[] DoSendTicket()
	{

		byte[]       acData;

		// Only the first ticket carries a payload: size 4 and the value 60 in little-endian bytes
		// 4 to 7. Later tickets are a 4-byte header with size 0. The flag is per instance.
		if (iBlnFirstTicket)
		{
			ZS_cmsTicket_tag cmdTicket = new ZS_cmsTicket_tag();

			acData = new byte[8];

			acData[0] = ClientData.ZS_TICKET;
			acData[1] = 0x00;

			cmdTicket.nSize = 1 * 4;
			acData[3] = (byte)((cmdTicket.nSize>>8) & 0xFF);
			acData[2] = (byte)(cmdTicket.nSize & 0XFF);

			int tSec = 60;

			acData[7] = (byte)(0XFF  & (tSec>>24));
			acData[6] = (byte)(0XFF  & (tSec>>16));
			acData[5] = (byte)(0XFF  & (tSec>>8));
			acData[4] = (byte)(0XFF  & tSec);

			iBlnFirstTicket = false;

		}
		else
		{
			ZS_cmsTicketOther_tag cmdTicket = new ZS_cmsTicketOther_tag();


			cmdTicket.nCommandId = ClientData.ZS_TICKET;
			cmdTicket.nSubCommandId = 0;
			cmdTicket.nSize = 0;
			acData = new byte[4];

			acData[0] = cmdTicket.nCommandId;
			acData[1] = cmdTicket.nSubCommandId;
			acData[2] = (byte)((cmdTicket.nSize) & 0XFF);
			acData[3] = (byte)((cmdTicket.nSize>>8) & 0xFF);

		}

		return acData;

	}

	public static int B2I(byte picpBlock)
	{
		// Unsigned value of a byte, so -1 gives 255 and 0x7f stays 127.
		return (picpBlock + 256)%256;
	}

	/**
	 * Slides a four-byte window over the buffer until it finds 00 00 01 followed by a pack (0xba),
	 * system header (0xbb), stream map (0xbc) or audio/video stream id (0xc0 to 0xef). It returns
	 * the bytes left from the match onward, or 0 if none is found. ponpOff[0] plus ponpSize[0] is
	 * then the length of the structure found. For a PES packet with length field 1000 and
	 * header-data byte 5, tnSVM = 14, the offset is 23 and the size is 983, so the sum is 1006,
	 * the length field plus its six-byte prefix.
	 */
	public static int FindNextStart(byte[] picpBlock, int piBufSize, int[] ponpOff, int[] ponpSize) {
		int tbChar0, tbChar1, tbChar2, tbChar3, tbChar4, tbChar5, tbChar8;
		int tnPES = 0;
		int piBufSizetmp = piBufSize;
		int tempbCharindex = 0;
		int tnSVM = 0;

		if (picpBlock.length < 4) {
			return piBufSizetmp;
		}
		tbChar0 = B2I(picpBlock[tempbCharindex]);
		tbChar1 = B2I(picpBlock[tempbCharindex + 1]);
		tbChar2 = B2I(picpBlock[tempbCharindex + 2]);
		tbChar3 = B2I(picpBlock[tempbCharindex + 3]);

		// search for the next 00 00 01 start code
		while (piBufSize > 0) {
			if (tbChar0 == 0 && tbChar1 == 0 && tbChar2 == 1 && (tbChar3 == 0xba || tbChar3 == 0xbb || tbChar3 == 0xbc || (tbChar3 >= 0xc0 && tbChar3 <= 0xef))) {
				break;
			}
			tbChar0 = tbChar1;
			tbChar1 = tbChar2;
			tbChar2 = tbChar3;

			if (tempbCharindex + 4 < piBufSizetmp) {
				tbChar3 = B2I(picpBlock[tempbCharindex + 4]);
			}
			tempbCharindex++;
			piBufSize--;
		}

		if (tbChar3 == 186) {
			if (picpBlock.length > tempbCharindex + 13) {
				// A pack header is 14 bytes plus the stuffing count held in the low three bits of
				// byte 13.
				ponpOff[0] = (B2I(picpBlock[tempbCharindex + 13]) & 7) + 14;
				ponpSize[0] = 0;
			}

		}
		else if (tbChar3 == 187 || tbChar3 == 188) {
			if (picpBlock.length > tempbCharindex + 5) {
				tnPES = (B2I(picpBlock[tempbCharindex + 4]) << 8) | B2I(picpBlock[tempbCharindex + 5]);
				ponpOff[0] = tnPES + 6;
				ponpSize[0] = 0;
			}
		} else if (tbChar3 >= 192 && tbChar3 <= 239) {
			if (picpBlock.length > tempbCharindex + 8) {
				tbChar4 = 0;
				tbChar5 = 0;
				tbChar8 = 0;
				if (tempbCharindex + 4 < piBufSizetmp) {
					tbChar4 = B2I(picpBlock[tempbCharindex + 4]);
				}

				if (tempbCharindex + 5 < piBufSizetmp) {
					tbChar5 = B2I(picpBlock[tempbCharindex + 5]);
				}

				if (tempbCharindex + 8 < piBufSizetmp) {
					tbChar8 = B2I(picpBlock[tempbCharindex + 8]);
				}

				tnPES = (tbChar4 << 8) | tbChar5;
				tnSVM = tbChar8 + 9;

				ponpOff[0] = tnSVM + 9;
				ponpSize[0] = tnPES - tnSVM - 3;
			}
		}
		return piBufSize;
	}

	/**
	 * Parses the headers at the start of one gathered packet in order: pack header, system header,
	 * stream map, then the PES header. It returns the offset of the payload and stores the stream
	 * id and timestamp. On success pPSSize[0] becomes the payload length. When the offsets reach
	 * the end of the data, it returns 0 and leaves pPSSize unchanged.
	 */
	public static int cmsGetPts(byte[] pBuf, int[] pPSSize, int[] pStreamID, long[] pPts)
	{
		int     tnOff = 0, tnSize,pBufindex=0;
		int     tnExtraLen = 0, tnPayloadOff, tHeadLen, tSysLen;
		int     tPSSize = pPSSize[0];
		int     tbChar0, tbChar1, tbChar2, tbChar3, tbChar8,tbChar13, tbChar4,tbChar5 ;
		long    tPts;

		// pack header
		if ((tbChar0 = B2I(pBuf[pBufindex + 0])) == 0 && (tbChar1 = B2I(pBuf[pBufindex + 1])) == 0 && (tbChar2 = B2I(pBuf[pBufindex + 2])) == 1 && (tbChar3 = B2I(pBuf[pBufindex + 3])) == 0xba && (tnOff + 14) < tPSSize)
		{
			tbChar13 = B2I(pBuf[pBufindex + 13]);
			tnSize = (tbChar13 & 0x7) + 14;
			tnOff += tnSize;
			pBufindex += tnSize;
		}

		// system header
		if ((tbChar0 = B2I(pBuf[pBufindex + 0])) == 0 && (tbChar1 = B2I(pBuf[pBufindex + 1])) == 0 && (tbChar2 = B2I(pBuf[pBufindex + 2])) == 1 && (tbChar3 = B2I(pBuf[pBufindex + 3])) == 0xbb && (tnOff + 6) < tPSSize)
		{
			tbChar4 = B2I(pBuf[pBufindex + 4]);
			tnSize = ((tbChar4 << 8) | (tbChar5 = B2I(pBuf[pBufindex + 5]))) + 6;

			tnOff += tnSize;
			pBufindex += tnSize;
		}

		// program stream map
		if ((tbChar0 = B2I(pBuf[pBufindex + 0])) == 0 && (tbChar1 = B2I(pBuf[pBufindex + 1])) == 0 && (tbChar2 = B2I(pBuf[pBufindex + 2])) == 1 && (tbChar3 = B2I(pBuf[pBufindex + 3])) == 0xbc && (tnOff + 6) < tPSSize)
		{
			tbChar4 = B2I(pBuf[pBufindex + 4]);
			tnSize = ((tbChar4 << 8) | (tbChar5 = B2I(pBuf[pBufindex + 5]))) + 6;

			tnOff += tnSize;
			pBufindex += tnSize;
		}

		// audio or video PES packet
		if ((tbChar0 = B2I(pBuf[pBufindex + 0])) == 0 && (tbChar1 = B2I(pBuf[pBufindex + 1])) == 0 && (tbChar2 = B2I(pBuf[pBufindex + 2])) == 1 && ((tbChar3 = (B2I(pBuf[pBufindex + 3]) & 0xff)) >= 0xc0 && tbChar3 <= 0xdf || tbChar3 >= 0xe0 && tbChar3 <= 0xef) && (tnOff + 14) < tPSSize)
		{
			pStreamID[0] = (tbChar3);
			tbChar4 = B2I(pBuf[pBufindex + 4]);
			tnSize = (tbChar4 << 8) | (tbChar5 = B2I(pBuf[pBufindex + 5]));
			tHeadLen = 9 + (tbChar8 = B2I(pBuf[pBufindex + 8]));
			if ((pBuf[pBufindex + 7] & 0x80) != 0)
			{
				// PTS present
				tPts = ((long) (pBuf[pBufindex + 9] & 0x0E)) << 29 |
						((long) B2I(pBuf[pBufindex + 10]) << 22) |
						((long) (B2I(pBuf[pBufindex + 11]) & 0xFE) << 14) |
						((long) B2I(pBuf[pBufindex + 12]) << 7) |
						((long) (B2I(pBuf[pBufindex + 13]) & 0xFE) >> 1);

				tPts *= 100;
				pPts[0] = tPts / 9;
			}
			else
			{
				// no PTS
				pPts[0] += 40000;

			}

			tnOff += tHeadLen;
			pBufindex += tHeadLen;
			tnPayloadOff = tnOff;

			// a large frame is split across several PES packets
			while (tnSize >= 65500)
			{
				// The PES length counts bytes after the six-byte prefix, so the header length
				// minus 6 is the header part inside that count. Adding tnSize minus it to the
				// payload offset reaches the end of this packet.
				tHeadLen -= 6;
				tnOff += tnSize - tHeadLen;

				if ((tnOff + 9) >= tPSSize)
				{
					break;
				}

				pBufindex += tnSize - tHeadLen;

				if (!(pBuf[pBufindex + 0] == 0 && pBuf[pBufindex + 1] == 0 &&
						pBuf[pBufindex + 2] == 1 && B2I(pBuf[pBufindex + 3]) >= 0xc0 &&
						B2I(pBuf[pBufindex + 3]) <= 0xef))
				{
					break;
				}

				tSysLen = B2I(pBuf[pBufindex + 8]) + 9;
				if ((tnOff + tSysLen) >= tPSSize)
				{
					tPSSize = tnOff;
					break;
				}

				// The header length of each continuation packet is added to tnExtraLen, and that
				// total is subtracted from the reported payload length.
				tnExtraLen += tSysLen;
				tnSize = (B2I(pBuf[pBufindex + 4]) << 8) | B2I(pBuf[pBufindex + 5]);
				tHeadLen = B2I(pBuf[pBufindex + 8]) + 9;
				pBufindex += tSysLen + tHeadLen;
			}
		}
		else
		{
			// no PTS
			pPts[0] += 40000;
			tnPayloadOff = tnOff;
		}

		if ((tnPayloadOff + tnExtraLen) < tPSSize)
		{
			pPSSize[0] = tPSSize - tnPayloadOff - tnExtraLen;
		}
		else
		{

			tnPayloadOff = 0;
		}
		return tnPayloadOff;

	}

	/**
	 * Feeds one block of stream data through the parser. Each loop pass either searches for a
	 * start code and measures the packet, or copies the bytes still owed to the current packet. A
	 * finished video packet is turned into a queued frame. State is kept in local copies and
	 * written back to the static fields before each normal return. The method always returns 0.
	 */
	public int cmsDemuxDataWrite(byte[] picpBlock, int piSize) {

		int  tnRet = 0;
		int tbChar0, tbChar1, tbChar2, tbChar3;

		byte[]      tcpBuf = picpBlock;

		int[]   tnStreamID = new int[1], tnOff = new int[1], tnStreamSize = new int[1], tnSVMSize = new int[1];
		int picpBlockIndex = 0;

		tnStreamSize[0] = 0;

		int IFrameMode_t = IFrameMode;
		// the bytes kept from the last call go in front of this block
		if (remBytes > 0) {
			// The new block is placed after the bytes kept last time, which already sit at the
			// front of cpBuf.
			System.arraycopy(picpBlock, 0, cpBuf, remBytes, piSize);
			tcpBuf = picpBlock = cpBuf;
		}
		int tnSize = remBytes + piSize;
		remBytes = 0;
		int tcbReq = cbReq;
		int tSkip2IFrame = Skip2IFrame;
		int tchanInfo = chanInfo;

		// Fourteen bytes (CMSFHEXTLEN) are held back from each search so that header fields up to
		// offset 13 of a match can still be read. The loop also stops as soon as the player thread
		// is no longer running.
		while ((tnSize > CMSFHEXTLEN || (tcbReq > 0 && tnSize > 0)) && zsxwSource.PlayerCore.ThreadisTrue == true) {

			// 防止死循环
			if (tnSize > 0 && tnSize < (CMSFHEXTLEN+16)) {
				DeadCircleIndex++;

				Log.e("cmsDemuxDataWrite", "tnSize is:"+tnSize);

				if (DeadCircleIndex > 20) {
					cmsDemuxReset();
					return 0;
				}
			}
			else {
				DeadCircleIndex = 0;
			}

			int tnDataSize = tnSize;

			lasttnSize = tnSize;

			if (tcbReq > 0) {
				if (tnSize > tcbReq) {
					tnDataSize = tcbReq;
				}

				tcbReq -= tnDataSize;

				if (tcbReq == 0) {
					tchanInfo |= 0x40000000;

				}
			}
			else {
				if (tcbReq == 0)
				{

					// check for a start code at the current position
					tbChar0 = tbChar1 = tbChar2 = tbChar3 = 0;
					if (tcpBuf.length > picpBlockIndex + 3) {
						tbChar0 = B2I(tcpBuf[picpBlockIndex + 0]);
						tbChar1 = B2I(tcpBuf[picpBlockIndex + 1]);
						tbChar2 = B2I(tcpBuf[picpBlockIndex + 2]);
						tbChar3 = B2I(tcpBuf[picpBlockIndex + 3]);
					}
					// If no valid start code follows the end of the previous packet, the parser
					// falls back to searching, and bit 0 is set in Skip2IFrame.
					if (tbChar0 != 0 || tbChar1 != 0 || tbChar2 != 1 || (tbChar3 != 0xba && tbChar3 != 0xbb && tbChar3 != 0xbc && (tbChar3 < 0xc0 || tbChar3 > 0xef)))
					{
						tcbReq = (-1);

						tSkip2IFrame |= 1;

						continue;
					}
				}

				//BUFFER FIND NEXT START
				byte[] tempbuf = new byte[tnSize - CMSFHEXTLEN];
				System.arraycopy(picpBlock, picpBlockIndex, tempbuf, 0, tnSize - CMSFHEXTLEN);
				int tnLeftSize = FindNextStart(tempbuf, tnSize - CMSFHEXTLEN, tnOff, tnStreamSize);

				if (tnLeftSize == 0) {

					// Nothing was found. The last 14 bytes are kept only if one of them is zero,
					// since a start code needs a zero.
					picpBlockIndex += tnSize - CMSFHEXTLEN;

					// no start code found, keep the last bytes
					if (tcpBuf.length > picpBlockIndex + 13) {
						if (tcpBuf[picpBlockIndex + 0] == 0 || tcpBuf[picpBlockIndex + 1] == 0 || tcpBuf[picpBlockIndex + 2] == 0 || tcpBuf[picpBlockIndex + 3] == 0 || tcpBuf[picpBlockIndex + 4] == 0 || tcpBuf[picpBlockIndex + 5] == 0 || tcpBuf[picpBlockIndex + 6] == 0 || tcpBuf[picpBlockIndex + 7] == 0 || tcpBuf[picpBlockIndex + 8] == 0 || tcpBuf[picpBlockIndex + 9] == 0 || tcpBuf[picpBlockIndex + 10] == 0 || tcpBuf[picpBlockIndex + 11] == 0 || tcpBuf[picpBlockIndex + 12] == 0 || tcpBuf[picpBlockIndex + 13] == 0) {

							System.arraycopy(picpBlock, picpBlockIndex, cpBuf, 0, CMSFHEXTLEN);
							remBytes = CMSFHEXTLEN;
						}
					}

					cbReq = (tcbReq);
					Skip2IFrame = (tSkip2IFrame);
					chanInfo = (tchanInfo);
					return 0;
				}

				// Skips the bytes before the start code; tnSize is then the data from the start
				// code on, including the 14 held-back bytes.
				picpBlockIndex += tnSize - tnLeftSize - CMSFHEXTLEN;

				tnSize = tnLeftSize + CMSFHEXTLEN;

				SpecialPES = 0;
				tchanInfo = 0;
				tnSVMSize[0] =(tnStreamSize[0] + tnOff[0]);

				if (tnSVMSize[0] == 0xFFFFF)
				{
					tnSVMSize[0] = 0;
				}

				chanSkip = 0;

				// If the whole packet is already here it is taken at once and marked complete.
				// Otherwise the available bytes are taken, and cbReq records how many more bytes
				// later calls must supply.
				if (tnSize >= tnSVMSize[0])
				{
					tnDataSize = tnSVMSize[0];

					tcbReq = 0;

					if (tnStreamSize[0] > 0)
					{
						tchanInfo |= 0x40000000;
					}

				}
				else
				{
					tnDataSize = tnSize;

					tcbReq = tnSVMSize[0] - tnDataSize;
				}

			}

			if ((chanSkip & 1) == 0 && tnDataSize != 0) {
				if (picpBlock.length >= (picpBlockIndex + tnSize)) {
					System.arraycopy(picpBlock, picpBlockIndex, cpOut, outSize, tnDataSize);
					outSize += tnDataSize;
				}
				//得完整的一帧的数据就要put进VideoPacket buffer

				if ((0x40000000 & tchanInfo) > 0 && SpecialPES == 0) {
					tchanInfo &= 0x3fffffff;

					tnSVMSize[0] = outSize;

					// cmsGetPts replaces tnSVMSize[0] with the payload length and returns where
					// the payload starts in cpOut.
					int tnExtraLen = cmsGetPts(cpOut, tnSVMSize, tnStreamID, FramePts);

					// audio stream
					if (tnStreamID[0] >= 0xc0 && tnStreamID[0] <= 0xdf) {
						tchanInfo |= 0x80000000;
					}

					// Sets bit 0 when the video packet's NAL type (low five bits of the byte after
					// the stream id position) is 5, 7 or 8.
					if (tcpBuf.length > (tnExtraLen + 4 + picpBlockIndex) && (B2I(tcpBuf[tnExtraLen + 3 + picpBlockIndex]) >= 0xe0 && B2I(tcpBuf[tnExtraLen + 3 + picpBlockIndex]) <= 0xef) && ((B2I(tcpBuf[tnExtraLen + 4 + picpBlockIndex]) & 0x1f) == 5 ||
							((B2I(tcpBuf[tnExtraLen + 4 + picpBlockIndex]) & 0x1f) == 7 || ((B2I(tcpBuf[tnExtraLen + 4 + picpBlockIndex]) & 0x1f) == 8)))) {
						tchanInfo |= 1;
					}

					if ((0x80000000 & tchanInfo) == 0) {


						try {
							TSourceFrame mFrame = new TSourceFrame();

							mFrame.iData = new byte[tnSVMSize[0]];
							System.arraycopy(cpOut,tnExtraLen, mFrame.iData, 0, tnSVMSize[0]);
							mFrame.iLen = tnSVMSize[0];
							mFrame.iPTS = 25;

							// Framekind is 1 when the fifth payload byte has NAL type 7 or 8, and
							// 0 otherwise.
							if (((mFrame.iData[4] & 0x1f) == NAL_SPS) || ((mFrame.iData[4] & 0x1f) == NAL_PPS))
								mFrame.Framekind = 1;
							else
								mFrame.Framekind = 0;

							// Applies back-pressure: it waits in 20 ms steps while the queue holds
							// 100 or more packets and the player thread is still running.
							while ((zsxwSource.PlayerCore.mPacket.size() >= 100 ) && (zsxwSource.PlayerCore.ThreadisTrue == true))
							{
								Thread.sleep(20);
							}
							zsxwSource.PlayerCore.mPacket.enQueue(mFrame);

						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while building or queuing the frame sets the source
							// state to -9. The frame is lost, but the parsing goes on.
							zsxwSource.SetSourceState(-9);
						}

					}

					outSize = 0;

					// Clears the per-packet key and audio bits so they do not carry into the next
					// packet.
					tchanInfo = ((tchanInfo & (~1)) & (~0x80000000));

				}
			}

			picpBlockIndex += tnDataSize;
			tnSize -= tnDataSize;
		}

		int tnLeftSize = 0;
		// Looks for a zero byte in the unparsed tail. If there is one, the whole tail is kept for
		// the next call; otherwise it is dropped, because no start code can begin in it.
		while (tnLeftSize < tnSize && (tcpBuf.length <= picpBlockIndex + tnLeftSize || tcpBuf[picpBlockIndex + tnLeftSize] != 0)) {
			tnLeftSize++;
		}

		// keep the remaining bytes for the next call
		if (tnLeftSize < tnSize) {
			if (picpBlock.length >= (picpBlockIndex + tnSize)) {
				System.arraycopy(picpBlock, picpBlockIndex, cpBuf, 0, tnSize);
			}

			remBytes = tnSize;
		}

		cbReq = tcbReq;
		Skip2IFrame = tSkip2IFrame;
		chanInfo = tchanInfo;

		return  tnRet;
	}

	public void cmsDemuxReset()
	{
		// Puts the parser back into search mode with an empty output buffer and a zero timestamp.
		// Old bytes in cpBuf are ignored because remBytes is 0. Skip2IFrame, IFrameMode and
		// SpecialPES are not touched.
		cbReq = -1;
		remBytes = 0;
		chanSkip = 1;
		chanInfo = 0;
		FrameTime = 0;
		outSize = 0;

		FramePts[0] = 0;

		DeadCircleIndex = 0;
	}

}
