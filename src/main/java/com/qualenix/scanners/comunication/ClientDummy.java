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



	/**
	 * @param args args[0]=host, args[1]=port; 192.168.100.35 and 5001 when missing
	 */
	public static void main(String[] args) {
		ClientDummy cd = new ClientDummy(args.length > 0 ? args[0] : "192.168.100.35", args.length > 1 ? args[1] : "5001");
		Message m = cd.communication(new ScanPingMessage());
		System.out.println("Respuesta _> "+m.data());
		m = cd.communication(new StartRegulaMessage());
		System.out.println("Respuesta  > "+m.data());
	}
}
