// Stand-in for the login service that AcLogin asks through XmlClient (TCP 15888 on
// login.service.example, which cannot be had here). On loopback it reads the 16-byte header and the
// XML of a request, looks the device id, or the account's user and password, up in its data file
// (stubs/data/login-service.xml) and answers with the header and one <Device> per device; an unknown
// device or a refused account gets a header whose bytes 12..15 are zero.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class LoginStandIn {
	private static final int DEVICE_REQUEST = 0x412;
	private static final int ACCOUNT_REQUEST = 0x414;

	private final int port;
	private final Document data;
	private ServerSocket server;
	private Thread accept;

	public LoginStandIn(int port, File dataFile) throws Exception {
		this.port = port;
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
	}

	public LoginStandIn start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		accept = DvrStandIn.Listen(server, socket -> {
			try (Socket connection = socket) {
				Serve(connection);
			} catch (Exception e) {
				System.out.println("login stand-in: bad request: " + e);
			}
		});
		System.out.println("login service stand-in on 127.0.0.1:" + port);
		return this;
	}

	/** Returns once the port is free: the accept thread holds the socket until it leaves accept. */
	public void stop() throws Exception {
		server.close();
		accept.join();
	}

	private void Serve(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] header = new byte[16];
		in.readFully(header);
		ByteBuffer head = ByteBuffer.wrap(header);
		int command = head.getInt(4);
		byte[] xml = new byte[head.getInt(8)];
		in.readFully(xml);
		Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		List<Element> devices = new ArrayList<Element>();
		boolean known = false;
		if (command == DEVICE_REQUEST) {
			String id = Text(request, "DeviceID");
			System.out.println("login stand-in: device " + id);
			known = Device(id) != null;
			if (known)
				devices.add(Device(id));
		} else if (command == ACCOUNT_REQUEST) {
			String user = Text(request, "UserName");
			System.out.println("login stand-in: account " + user);
			NodeList accounts = data.getElementsByTagName("Account");
			for (int i = 0; i < accounts.getLength() && !known; i++) {
				Element account = (Element) accounts.item(i);
				known = account.getAttribute("UserName").equals(user)
						&& account.getAttribute("Password").equals(Text(request, "Password"));
				for (String id : account.getAttribute("Devices").split(" "))
					if (known && Device(id) != null)
						devices.add(Device(id));
			}
		}
		if (!known) {
			socket.getOutputStream().write(ByteBuffer.allocate(16).putInt(0xC9).putInt(command).array());
			return;
		}
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><DeviceList>");
		for (Element device : devices) {
			reply.append("<Device>");
			NamedNodeMap fields = device.getAttributes();
			for (int i = 0; i < fields.getLength(); i++)
				reply.append('<').append(fields.item(i).getNodeName()).append('>').append(fields.item(i).getNodeValue())
						.append("</").append(fields.item(i).getNodeName()).append('>');
			reply.append("</Device>");
		}
		byte[] body = reply.append("</DeviceList>").toString().getBytes(StandardCharsets.UTF_8);
		ByteBuffer answer = ByteBuffer.allocate(16 + body.length).putInt(0xC9).putInt(command).putInt(body.length).putInt(1).put(body);
		socket.getOutputStream().write(answer.array());
	}

	private Element Device(String id) {
		NodeList devices = data.getElementsByTagName("Device");
		for (int i = 0; i < devices.getLength(); i++)
			if (((Element) devices.item(i)).getAttribute("DeviceID").equals(id))
				return (Element) devices.item(i);
		return null;
	}

	private static String Text(Element request, String name) {
		NodeList nodes = request.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
