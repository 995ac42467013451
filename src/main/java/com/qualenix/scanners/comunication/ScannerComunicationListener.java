/*
 * Answers each request on a scanner server connection by its message type. A ping gets a busy
 * reply or a ping reply. A start runs one scan through the shared ScannersHandler and returns its
 * text. Any other type gets null.
 */
package com.qualenix.scanners.comunication;

import com.qualenix.scanners.comunication.messages.ScanPingMessage;
import com.qualenix.scanners.comunication.messages.ScannerAnswerMessage;
import com.qualenix.scanners.comunication.messages.ScannerBusyMessage;
import com.qualenix.tcpcom.Listener;
import com.qualenix.tcpcom.Message;

import java.net.Socket;

/**
 * Use to receive message from a client at ScannersServer listener
 */
public class ScannerComunicationListener extends Listener{
	private static final int PING =0;
	private static final int START=1;
	private static final int ERROR=2;
	private static final int RESULT=3;
	private static final int BUSY=4;
	
	// Shared by the listeners of all connections: one scan at a time
	private static volatile boolean bBusy=false;
	
	public ScannerComunicationListener(Socket s) {
		super(s);
	}

	@Override
	public Message handleRequest(Message m) {
		switch (m.type()) {
		case PING:
			if(bBusy)
				return new ScannerBusyMessage();
			else
				return new ScanPingMessage();
		case START:
			// The check and the set are done under one class lock, so two START requests can't
			// both see the flag false. The long scan runs outside that lock.
			synchronized (ScannerComunicationListener.class) {
				if(bBusy)
					return new ScannerBusyMessage();
				bBusy=true;
			}
			String s;
			try {
				s = ScannersHandler.instance().runScannerAndGetData();
			} finally {
				// The finally block clears the flag even when the scan throws, so a failed scan
				// doesn't leave every later request busy.
				bBusy=false;
			}
			ScannerAnswerMessage sam = new ScannerAnswerMessage();
			sam.setData(s);
			return sam;
		}
		return null;
	}

}
