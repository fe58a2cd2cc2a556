/*
 * Parses an XML stream into a list of Record objects, one for each "Record" element found under
 * the root. The text of each known child element goes into the matching Record setter. A missing
 * or empty value falls back to a per-field default. The stream is closed on both the success and
 * the failure path. If parsing fails, the records collected so far are returned, which may be an
 * empty list.
 */
package com.BravoLor.History;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {
	public static List<Record> ReadoutXML(FileInputStream inStream) {
		List<Record> records = new ArrayList<Record>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance(); // 1.得到解析器工厂
			// Do not expand entity references from the parsed file
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder(); // 2.通过解析器工厂得到解析器
			Document dom = builder.parse(inStream);
			// 3得到文档
			// (document代表xml)
			NodeList items = dom.getDocumentElement()
					.getElementsByTagName("Record");
			
			// getElementsByTagName searches all descendants in document order, so Record elements
			// nested at any depth are read, not only direct children of the root.
			for (int i = 0; i < items.getLength(); i++) {
				Record record = new Record();
				Element recordNode = (Element) items.item(i);
				NodeList childNodes = recordNode.getChildNodes();
				// Only direct children of a Record are examined; the element-type check below
				// skips whitespace text and comment nodes between them.
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("Address".equals(childNode.getNodeName())) {
							// For an empty element such as <Address/>, getFirstChild returns null,
							// so the NullPointerException is caught and the field falls back to
							// "".
							try {
								record.setAd(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setAd("");
							}
						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSn("");
							}
						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.SetUn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.SetUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							try {
								record.setMC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								// The fallback "16" applies only when a MaxChannel element exists
								// but has no text; a record with no MaxChannel element keeps the
								// constructor default "4".
								record.setMC("16");
							}
						} else if ("CurrentChannel".equals(childNode.getNodeName())) {
							try {
								record.setCurrentC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setCurrentC("0");
							}
						}
					}
				}
				// Child elements with unrecognised names are ignored. A Record with no recognised
				// children is still added and keeps all its constructor defaults.
				records.add(record);
			}
			inStream.close();
			return records;
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an exception, returning whatever records were added before the
		// failure.
		return records;
	}
}
