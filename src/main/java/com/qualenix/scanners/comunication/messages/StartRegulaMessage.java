/*
 * Request that asks the scanner server to run a scan: type 1, which the listener handles as START,
 * with fixed text.
 */
package com.qualenix.scanners.comunication.messages;

import com.qualenix.tcpcom.Message;

import java.io.Serializable;

/**
 * Message to start a regula scanner MRZ
 */
public class StartRegulaMessage implements Message, Serializable {

	private static final long serialVersionUID = 1;

	@Override
	public int type() {
		return 1;
	}

	@Override
	public Object data() {
		return "Start UI";
	}

}
