package com.qualenix.scanners.comunication;

import com.qualenix.scanners.comunication.messages.ScanPingMessage;
import com.qualenix.scanners.comunication.messages.StartRegulaMessage;
import com.qualenix.tcpcom.Client;
import com.qualenix.tcpcom.Message;

/**
 * Dummy Client, only for testing purposes
 */
public class ClientDummy extends Client{

	/**
	 * 
	 * @param host Host name
	 * @param port Port to connect
	 */
	public ClientDummy(String host, String port) {
		super(host, port);
	}



	public static void main(String[] args) {
		ClientDummy cd = new ClientDummy("192.168.100.35", "5001");
		Message m = cd.communication(new ScanPingMessage());
		System.out.println("Respuesta _> "+m.data());
		m = cd.communication(new StartRegulaMessage());
		System.out.println("Respuesta  > "+m.data());
	}
}
