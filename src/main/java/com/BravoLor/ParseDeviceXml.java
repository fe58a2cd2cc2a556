/*
 * Parses an XML string of Device elements into a list of DeviceInfo with a SAX parser. The
 * constructor runs the whole parse, and GetList returns the result afterwards. The handler shares
 * the fields current, currentElement and text across its callbacks: startElement starts a new
 * DeviceInfo on Device and resets the text, characters fills the field named by the latest
 * element, and endElement adds the device to the list on Device. Any parse error is only printed,
 * and the list keeps the devices completed before the failure.
 */
package com.BravoLor;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseDeviceXml {
	private List<DeviceInfo> list;
	private DeviceInfo current;
	private String currentElement;
	private StringBuilder text = new StringBuilder();
	public ParseDeviceXml(String Content) {// 构造函数,初始化数据

		try {			
			list = new ArrayList<DeviceInfo>();
			// getBytes uses the platform default charset to turn the content into bytes.
			ByteArrayInputStream in = new ByteArrayInputStream(Content
					.getBytes());
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which every element check below
			// uses.
			spfactory.setNamespaceAware(true);

			SAXParser parser = spfactory.newSAXParser();
			parser.parse(in, new EventHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DeviceInfo> GetList() {
		return this.list;
	}

	// 继承DefaultHandler,用来解析xml
	class EventHandler extends DefaultHandler {

		// 不加载外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Every external entity resolves to empty input, so nothing outside the string is
			// read.
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (localName.equalsIgnoreCase("Device")) {
				current = new DeviceInfo();
			}
			currentElement = localName;
			// The buffer is cleared on every start tag, so each text value belongs to the
			// innermost element that opened last.
			text.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// SAX may deliver one text value in several chunks, so the buffer grows and the field
			// is reassigned each time; "80" arriving as "8" then "0" sets WebPort to 8 and then
			// 80.
			text.append(ch, start, length);
			String theValue = text.toString().trim();
			// Whitespace-only text is skipped; a port that is not a number is printed and the
			// field keeps its earlier value.
			if (!theValue.equalsIgnoreCase("")) try {
				if (currentElement.equalsIgnoreCase("DeviceID")) {
					current.Id = theValue;
					return;
				}

				if (currentElement.equalsIgnoreCase("DeviceIP")) {
					current.Ip = theValue;
					return;
				}

				if (currentElement.equalsIgnoreCase("WebPort")) {
					current.WebPort = Integer.parseInt(theValue);
					return;
				}

				if (currentElement.equalsIgnoreCase("MediaPort")) {
					current.MediaPort = Integer.parseInt(theValue);
					return;
				}

				if (currentElement.equalsIgnoreCase("MobilePort")) {
					current.MobilePort = Integer.parseInt(theValue);
					return;
				}

				if (currentElement.equalsIgnoreCase("UPNPWebPort")) {
					current.UpnpWebPort = Integer.parseInt(theValue);
					return;
				}

				if (currentElement.equalsIgnoreCase("UPNPMediaPort")) {
					current.UpnpMediaPort = Integer.parseInt(theValue);
					return;
				}

				if (currentElement.equalsIgnoreCase("UPNPMobilePort")) {
					current.UpnpMobilePort = Integer.parseInt(theValue);
					return;
				}

				if (currentElement.equalsIgnoreCase("UserName")) {
					current.UserName = theValue;
					return;
				}

				if (currentElement.equalsIgnoreCase("Password")) {
					current.Password = theValue;
					return;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName.equalsIgnoreCase("Device")) {
				// The same DeviceInfo object stays in current until the next Device start tag
				// replaces it.
				list.add(current);
			}
		}

	}
}
