/*
 * Sends one serialized Message to the configured host and port over a new TCP socket and returns
 * the single Message read back, or null if any step fails.
 */
package com.qualenix.tcpcom;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class Client {

	/**
	 * Puerto destino
	 */
	private String StrPort;
	private String StrHost;


	public Client(String host, String port) {
		StrHost = host;
		StrPort = port;
	}

	public Message communication(Message msg) {
		ObjectOutputStream out = null;
		ObjectInputStream in = null;
		Message ret = null;
		// The port string is parsed on every call and outside the try, so a non-numeric port
		// throws NumberFormatException instead of returning null.
		int portNumber = Integer.parseInt(StrPort);
		System.out.println("Host " + StrHost + "Puerto " + portNumber);
		try(Socket echoSocket = new Socket(StrHost, portNumber);) {

			out = new ObjectOutputStream(echoSocket.getOutputStream());
			out.writeObject(msg);
			// Flushing before the input stream is opened pushes the request out, because the
			// ObjectInputStream constructor blocks until the server's stream header arrives.
			out.flush();

			in = new ObjectInputStream(echoSocket.getInputStream());

			ret = (Message) in.readObject();

		} catch (Exception e) {
			e.printStackTrace();
			return null;

		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return ret;
	}

}
