/*
 * Contract the Server relies on: set the work directory, then read the port, then create one
 * Listener per accepted socket.
 */
package com.qualenix.tcpcom;

import java.io.File;
import java.net.Socket;

public interface Handler {
	String getWorkName();
	
	void setWorkDir(File asWdir) throws Exception;
	int getPort();
	
	Listener createListener(Socket aoSo);
	
}
