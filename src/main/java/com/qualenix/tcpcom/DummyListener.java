/*
 * Listener that ignores each request's content and only prints it. It answers with a DummyMessage
 * of type 0 carrying a fixed text.
 */
package com.qualenix.tcpcom;

import java.io.Serializable;
import java.net.Socket;

public class DummyListener extends Listener {

	public DummyListener(Socket aoSocky) {
		super(aoSocky);
	}

	public static class DummyMessage implements Message, Serializable {
		/**
		 * Fixed serial id, so client and server must share this exact class.
		 */
		private static final long serialVersionUID = 0;

		@Override
		public int type() {			
			return 0;
		}

		@Override
		public Object data() {					
			return "I did nothing!!!!" +"\n" ;
		}		
	}
	
	@Override
	public Message handleRequest(Message aoMsg) {		
		System.out.println("I got a message to do nothing!!!! "  + aoMsg );
		return new DummyMessage();
	}

}
