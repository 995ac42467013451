/*
 * Carries a scan result as a string, using type 4. The data starts empty, and the listener fills
 * it through setData after a scan.
 */
package com.qualenix.scanners.comunication.messages;

import com.qualenix.tcpcom.Message;

import java.io.Serializable;

/**
 * Message to send a Scan Result
 */
public class ScannerAnswerMessage implements Message, Serializable{
	private static final long serialVersionUID = 4;
	String StrData="";
	

	@Override
	public int type() {
		return 4;
	}
	
	@Override
	public Object data() {
		return StrData;
	}
	
	public void setData(String data){
		this.StrData=data;
	}

}
