/*
 * Ping request and reply for the scanner server: type 0, which the listener handles as PING, with
 * the text "true".
 */
package com.qualenix.scanners.comunication.messages;

import com.qualenix.tcpcom.Message;

import java.io.Serializable;

/**
 * 
 * Use to ping scanner server 
 */
public class ScanPingMessage implements Message, Serializable{
	private static final long serialVersionUID = 0;


	@Override
	public int type() {
		return 0;
	}

	@Override
	public Object data() {
		return "true";
	}

}
