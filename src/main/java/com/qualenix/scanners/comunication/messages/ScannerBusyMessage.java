/*
 * Reply the listener sends while a scan is running: type 3, with a fixed busy text as its data.
 */
package com.qualenix.scanners.comunication.messages;

import com.qualenix.tcpcom.Message;

import java.io.Serializable;

/**
 * Response when the scanner is busy
 */
public class ScannerBusyMessage implements Message, Serializable{
	private static final long serialVersionUID = 3;


	@Override
	public int type() {
		return 3;
	}
	
	@Override
	public Object data() {
		return "Scanner is bussy";
	}

}
