/*
 * Checks over HTTP whether a p2p license is held. It downloads a response body into memory with a
 * GET and reads an integer from the value attribute of a Result or result XML element. parseXml
 * drives a pull parser and hands each start tag to startElement, which stores the tag name in the
 * shared static key field. An RC4 helper and a second connection opener sit alongside the download
 * and parse path, and Getp2pLicense returns a constant.
 */
package com.BravoLor;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * Network
 * 查询是否拥有支持p2p的license
 */
public class P2plicense {
	
	//当前解析的xml tag
   private static String key = null;
   static final String decode_key="DECODE_KEY_PLACEHOLDER";
   public static InputStream is = null;
   public static HttpURLConnection httpConnection = null;
   
   
   /**
    * Encrypts the input with RC4, using the key string's default-charset bytes as the key. It
    * returns null when the key is null or when the cipher throws, because that exception is
    * swallowed.
    */
   private static byte[] getRC4(byte[] contenx, String key) {
		if(key == null){
			return null;
		}
		byte[] arr = null;
		try {
			RC4 temprc4 = new RC4();
			temprc4.setKey(key.getBytes());
			arr = temprc4.encrypt(contenx);
		} catch (Exception e) {
		}
		return arr;
	}
	
	/**
	 * Performs a blocking GET with a 15-second connect timeout and buffers the whole body in
	 * 1024-byte reads. A non-200 status raises an IOException inside the try, and the handler only
	 * logs it, so the caller gets null instead of an exception. An IOException from parsing the
	 * URL or opening the connection still propagates.
	 */
	public static byte[] BeginToDown(String url) throws IOException {
		byte[] data = null;
		URL mURL = new URL(url);
		Log.d("Network", "BeginToDown url is:" + url);
		URLConnection conn = mURL.openConnection();
		HttpURLConnection httpConn = (HttpURLConnection) conn;

		try {
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(15 * 1000);

			httpConn.connect();
			int response = httpConn.getResponseCode();

			if (response != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + response);
			}

			InputStream in = httpConn.getInputStream();

			byte[] databuffer = new byte[1024];
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(result);
			int count = 0;
			while ((count = in.read(databuffer)) != -1) {
				dos.write(databuffer, 0, count);
			}
			dos.close();
			in.close();

			byte[] oridata = result.toByteArray();
			data = oridata;

		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}
	
	 /**
	  * Returns the response stream only for status 200 and null for any other status. Any failure
	  * while connecting is rethrown as a generic IOException that drops the original cause.
	  */
	 private static InputStream OpenHttpConnection(final String URL_Address) throws IOException
	    {
	        InputStream in = null;
	        URL url = new URL(URL_Address);
	        URLConnection conn = url.openConnection();

	        if (!(conn instanceof HttpURLConnection))
	            throw new IOException("Not an HTTP connection");

	        try
	        {
	            HttpURLConnection httpConn = (HttpURLConnection) conn;
	            httpConn.setAllowUserInteraction(false);
	            httpConn.setInstanceFollowRedirects(true);
	            httpConn.setRequestMethod("GET");                
	            httpConn.connect();                
	            int response_code = httpConn.getResponseCode();
	            if (response_code == HttpURLConnection.HTTP_OK)
	            {
	                in = httpConn.getInputStream();
	            }                
	        }
	        catch (Exception e)
	        {
	            throw new IOException("Error connecting");
	        }

	        return in;
	    } 
	 
	  //返回是否是P2P 版本
	 public static int Getp2pLicense()
	 {
		 // Reports 0 unconditionally, without consulting the network or the parsed XML.
		 return 0;
	 }
	 
	/**
	 * Returns the first nonzero value that startElement yields and stops parsing there. Null
	 * input, a document with no matching tag, a value of 0 and any parse error all give 0, so a 0
	 * result cannot be told apart from a failure.
	 */
	public static int parseXml(byte[] xmldata) {		
			if(xmldata==null)
			{
				return 0;
			}
			int parseret=0;
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xmldata);
			try {
					InputStreamReader isr = new InputStreamReader(inputStream,"UTF-8");
					XmlPullParser parser= Xml.newPullParser();                //由android.util.Xml创建一个XmlPullParser实例
					parser.setInput(isr);           
					int eventType = parser.next();
		
					while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
							System.out.println("KXmlParser起始节点："+parser.getName());            
							break;
					case XmlPullParser.START_TAG:
							parseret=startElement(parser);
							if(parseret!=0)		
							{
								return parseret;
							}
							break;
					case XmlPullParser.END_TAG:           
					
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {		
				parseret=0;
			}
			return parseret;	
	}

	
		/**
		 * For a Result or result tag, returns the integer of the first attribute named value; for
		 * example, value="3" gives 3. Other tags, or a Result tag without that attribute, give 0.
		 * A non-numeric value throws NumberFormatException, which parseXml turns into 0.
		 */
		public static int startElement(XmlPullParser parser)
			throws Exception {
								
			int tempapduser=0;
			
				key=parser.getName();
				if(key.equals("Result") || key.equals("result"))
				{
					int count=parser.getAttributeCount();
					Log.d("KXmlParser", "count"+""+count);
					for(int i=0;i<count;i++)
					{
						String attrname =parser.getAttributeName(i);
				
						if(attrname.equals("value"))
						{
							String value = parser.getAttributeValue(i);
							tempapduser=Integer.parseInt(value);
							return tempapduser;
						}
					}				    
				}
			return 0;
	}

}
