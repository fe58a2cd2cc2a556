/*
 * Sends one XML request over TCP to port 15888 of the given host and returns the XML payload of
 * the reply as a string. Each message in both directions is a 16-byte header of four big-endian
 * 32-bit words followed by XML. The words are a fixed first value, a command type, the payload
 * length and a last word that requests always set to zero. The two getXml overloads build an
 * account request or a device-ID request, and requestData opens a new socket for each call, polls
 * for the reply and then closes the socket. Failures come back as the string sentinels below, not
 * as exceptions.
 */
package com.BravoLor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class XmlClient {
	
	private String host;
	
	/**
	 * Sentinel results of requestData: CONNECT_FAIL when any exception occurs, GET_DATA_FAIL when
	 * no usable header arrived.
	 */
	public static final String CONNECT_FAIL = "-2";
	
	public static final String GET_DATA_FAIL = "-1";
	
	/**
	 * Polling limits: up to 20 idle checks 300 ms apart, which is about 6 seconds of waiting with
	 * no data; time spent reading is not counted.
	 */
	private static final int CONNECT_TIMES = 20;
	
	private static final int SLEEP_TIME = 300;
	
	public XmlClient(String host) {
		super();
		this.host = host;
	}
	
	/**
	 * Builds the 16-byte header. For a payload length of 120 and type 0x412, bytes 4 to 7 are 00
	 * 00 04 12, bytes 8 to 11 are 00 00 00 78, and bytes 12 to 15 stay zero from the new temp
	 * array.
	 */
	private byte[] getHead(int length, int type) {
		byte[] head = new byte[4*4];
		byte[] version = BigEndian32(0xC9);
		byte[] command = BigEndian32(type);
		byte[] attribute = BigEndian32(length);
		byte[] temp = new byte[4];
		System.arraycopy(version, 0, head, 0, version.length);
		System.arraycopy(command, 0, head, 4, command.length);
		System.arraycopy(attribute, 0, head, 8, attribute.length);
		System.arraycopy(temp, 0, head, 12, temp.length);
		return head;
	}
	
	private String getDeviceXml(String id) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<DeviceMessage>";
		xml += "<DeviceID>" + escapeXml(id) + "</DeviceID>";
		xml += "</DeviceMessage>";
		return xml;
	}
	
	private String getAccountXml(String name, String passWord) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<DeviceMessage>";
		xml += "<UserName>" + escapeXml(name) + "</UserName>";
		xml += "<Password>" + escapeXml(passWord) + "</Password>";
		xml += "</DeviceMessage>";
		return xml;
	}
	
	/**
	 * Replaces the five XML special characters with entities, so user input cannot break the
	 * element structure. A null value passes through, and string concatenation then inserts the
	 * text null into the element.
	 */
	private String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Frame for the account request: header with type 0x414 and the UTF-8 length of the XML,
	 * followed by the XML bytes.
	 */
	public byte[] getAccountRequest(String userName, String userPass) {
		String accout = getAccountXml(userName, userPass);
		byte[] xml = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch does not fire in
			// practice and xml is never null afterwards.
			xml = accout.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] head = getHead(xml.length, 0x414);
		byte[] command = new byte[head.length + xml.length];
		System.arraycopy(head, 0, command, 0, head.length);
		System.arraycopy(xml, 0, command, head.length, xml.length);
		return command;
	}
	
	public byte[] getDeviceRequest(String id) {
		String device = getDeviceXml(id);
		byte[] xml = null;
		try {
			xml = device.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] head = getHead(xml.length, 0x412);
		byte[] command = new byte[head.length + xml.length];
		System.arraycopy(head, 0, command, 0, head.length);
		System.arraycopy(xml, 0, command, head.length, xml.length);
		return command;
	}
	
	public String getXml(String userName, String password) {
		byte[] request = getAccountRequest(userName, password);
		String xml = requestData(request);
		return xml;
	}
	
	public String getXml(String id) {
		byte[] request = getDeviceRequest(id);
		String xml = requestData(request);
		return xml;
	}
	
	/**
	 * Sends an already framed request and collects reply bytes until the header's declared length
	 * is reached, the header proves invalid, or the idle limit runs out.
	 */
	public String requestData(byte[] request) {
		String xml = GET_DATA_FAIL;
		Socket socket = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			// Connects to port 15888. Each read blocks for at most 10 seconds before throwing,
			// which ends in CONNECT_FAIL.
			socket = new Socket(host, 15888);
			socket.setSoTimeout(10000);
			out = socket.getOutputStream();
			out.write(request);
			int offset = 0;
			int length = -1;
			byte[] info = new byte[8 << 10];
			boolean flag = false;
			in = socket.getInputStream();
			DataInputStream dis = new DataInputStream(in);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int temp = 0;
			while (temp < CONNECT_TIMES) {
				if (dis.available() > 0) {
					offset = dis.read(info);
					baos.write(info, 0, offset);
					byte[] bays = baos.toByteArray();
					// Until the 16-byte header is complete, the loop runs again without counting
					// an idle period.
					if (bays.length < 16) {
						continue;
					}
					if (!flag) {
						// If the header's last word is all zero, the loop ends with flag false, so
						// the result stays GET_DATA_FAIL.
						if (bays[12] == 0 && bays[13] == 0 && bays[14] == 0 && bays[15] == 0) {
							System.out.println("获取的数据无效");
							break;
						}
						byte[] temps = new byte[4];
						System.arraycopy(bays, 8, temps, 0, temps.length);
						// The payload length is taken once, from header bytes 8 to 11; later
						// chunks only add to the buffer.
						length = bytesToInt(temps);
						flag = true;
					}
					// Stops once exactly header plus payload is buffered, for example 216 bytes
					// for a declared length of 200.
					if (flag && bays.length == (16 + length)) {
						break;
					}
				} else {
					Thread.sleep(SLEEP_TIME);
					System.out.println("第" + temp + "休眠" + SLEEP_TIME);
					temp++;
				}
			}
			// Only the payload after the 16 header bytes becomes the result.
			if (flag)
				xml = new String(baos.toByteArray(), 16, length);
			System.out.println("服务器获取数据：\n" + xml);
		} catch (Exception e) {
			xml = CONNECT_FAIL;
			System.out.println("发送出错");
			e.printStackTrace();
		} finally {
			// Closing the socket also closes its streams; the later close calls only add their own
			// error handling.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return xml;
	}
	
	/**
	 * Writes the most significant byte first, so 0x414 becomes 00 00 04 14.
	 */
	private byte[] BigEndian32(int num) {
		byte[] bytes = new byte[4];
		int temp = num & 0xff;// 最低位
		bytes[3] = (byte) temp;
		temp = (num & 0xff00) >> 8;// 次低位
		bytes[2] = (byte) temp;
		temp = (num & 0xff0000) >> 16;// 次高位
		bytes[1] = (byte) temp;
		temp = (num & 0xff000000) >> 24;// 最高位
		bytes[0] = (byte) temp;
		return bytes;
	}
	
	/**
	 * Inverse of BigEndian32. Each byte is masked with 0xff before shifting, so a byte such as
	 * 0x80 adds 128 instead of sign-extending into the high bits; 00 00 00 C8 gives 200.
	 */
	private int bytesToInt(byte[] bArr)
	{
	   int iOutcome = 0;
	   iOutcome = (bArr[3] & 0xff) |
		  ((bArr[2] & 0xff) << 8) | 
		  ((bArr[1] & 0xff) << 16) |
		  ((bArr[0] & 0xff) << 24);
	   return iOutcome;
	}
}
