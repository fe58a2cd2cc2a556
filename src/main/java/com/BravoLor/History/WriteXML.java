/*
 * Serializes a list of Record objects as XML through an Android XmlSerializer writing to the given
 * writer: a Records root with one Record element per entry, each holding seven text child elements
 * in a fixed order.
 */
package com.BravoLor.History;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	/**
	 * The writer is not closed here, so the caller still owns it; an empty list still yields a
	 * document with an empty Records root.
	 */
	public static void Writeback(List<Record> records, OutputStreamWriter out)
			throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(out);
		// The second argument marks the XML declaration as standalone.
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "Records");
		for (Record record : records) {
			serialzer.startTag(null, "Record");
			serialzer.startTag("", "Address");
			// Each getter result passes through String.valueOf, so its string form becomes the
			// element text.
			serialzer.text(String.valueOf(record.getAd()));
			serialzer.endTag("", "Address");

			serialzer.startTag("", "Port");
			serialzer.text(String.valueOf(record.getPt()));
			serialzer.endTag("", "Port");

			serialzer.startTag("", "ShowName");
			serialzer.text(String.valueOf(record.getSn()));
			serialzer.endTag("", "ShowName");

			serialzer.startTag("", "UserName");
			serialzer.text(String.valueOf(record.getUn()));
			serialzer.endTag("", "UserName");

			serialzer.startTag("", "Password");
			serialzer.text(String.valueOf(record.getPw()));
			serialzer.endTag("", "Password");

			serialzer.startTag("", "MaxChannel");
			serialzer.text(String.valueOf(record.getMC()));
			serialzer.endTag("", "MaxChannel");

			serialzer.startTag("", "CurrentChannel");
			serialzer.text(String.valueOf(record.getCurrentC()));
			serialzer.endTag("", "CurrentChannel");

			serialzer.endTag(null, "Record");
		}
		// The root closes only after every Record has been closed, because tags must end in the
		// reverse order they were opened.
		serialzer.endTag(null, "Records");
		serialzer.endDocument();
	}
}
