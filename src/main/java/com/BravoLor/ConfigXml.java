/*
 * Loads a small XML configuration. getXml reads a file into a string, and parseXml walks that
 * string with a pull parser, copying attributes of Item elements into the public server, port,
 * username, password and information fields. The key field holds the current tag name and is
 * cleared on text events. Callers read the fields after parseXml returns; any attribute that never
 * appears leaves its field at the empty-string default.
 */
package com.BravoLor;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
	
	public String server = "";
	public String port = "";
	public String username = "";
	public String password = "";
	public String information = "";
	
	private String key = null;
    public String getXml(String fileName) throws IOException{
    	String result = null;
    	InputStream Configfilestream = null;
        try{
        	File Configfile = new File(fileName);
        	Configfilestream = new FileInputStream(Configfile);
        	
            ByteBuffer inBuffer = ByteBuffer.allocate(10 * 1024);  
            
            ((Buffer) inBuffer).position(0);
            // A single read of at most 10 KB, so longer files are cut off; a read at end of stream
            // returns -1, which is clamped to 0 and gives an empty string.
            int datalength = Math.max(Configfilestream.read(inBuffer.array(), inBuffer.position(), 10 * 1024), 0);
            
            ((Buffer) inBuffer).position(0);
            byte[] bdata = new byte[datalength];
            inBuffer.get(bdata, 0, datalength);
            
			// Decoded with the platform default charset.
			result = new  String(bdata);
		}catch(Exception e){
			e.printStackTrace();
			// The exception is logged and rethrown; the finally block closes the stream on both
			// the normal and the failing path.
			throw e;
		}finally{
			if(Configfilestream != null)
				Configfilestream.close();
		}

       return result;
     }
    
    public void parseXml(String xml) throws IOException {
		ByteArrayInputStream bytes = new ByteArrayInputStream(xml.getBytes());
		XmlPullParser parser;
		try {
			InputStreamReader reader = new InputStreamReader(bytes);
			parser = Xml.newPullParser();
			parser.setInput(reader);

			boolean keepParsing = true;

			while (keepParsing) {
				// Events are pulled until END_DOCUMENT; end tags and other event types pass
				// through the switch unhandled.
				int eventType = parser.next();

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					Log.d("KXmlParser", "起始节点：" + parser.getName());
					break;

				case XmlPullParser.END_DOCUMENT:
					keepParsing = false;
					break;

				case XmlPullParser.START_TAG:
					startElement(parser);
					break;

				case XmlPullParser.TEXT:
					characters(parser);
					break;

				}

			}
		} catch (Exception e) {
			// Any parser or reader error is wrapped, so callers see only IOException.
			throw new IOException("Malformed config", e);
		}


	}
    
  public void startElement(XmlPullParser parser) throws Exception {
		
		
  	 String xmlName = parser.getName();
         key = xmlName;
         // Only Item tags carry settings. If several Item elements appear, later ones overwrite
         // fields set by earlier ones, and unknown attributes are ignored.
         if (key.equals("Item")) {

              // 获取Item节点的属性
              int count = parser.getAttributeCount();

              Log.d("KXmlParser", "count" + count);
              for (int i = 0; i < count; i++) {
                        String AttributeName = parser.getAttributeName(i);

                         if (AttributeName.equals("server")) {
                            server = parser.getAttributeValue(i);

                         } else if (AttributeName.equals("port")) {
                        	port = parser.getAttributeValue(i);
                     

                         } else if (AttributeName.equals("username")){   	
                        	username = parser.getAttributeValue(i);            

                          }else if (AttributeName.equals("password")){         

                        	password = parser.getAttributeValue(i);                             
                          }else if (AttributeName.equals("information")){    	
                        	  information = parser.getAttributeValue(i);                          
                         }
                    

               }         	
  	}
  }
  
  	public void endElement(XmlPullParser parser) {
	}
  
	public void characters(XmlPullParser parser) {
		// The text value is read but not stored; only key is cleared.
		parser.getText();
		key = null;
	}
}
