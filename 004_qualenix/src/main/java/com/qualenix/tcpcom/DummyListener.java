package com.qualenix.tcpcom;

import java.net.Socket;

public class DummyListener extends Listener {

	public DummyListener(Socket aoSocky) {
		super(aoSocky);
	}

	public class DummyMessage implements Message {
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
