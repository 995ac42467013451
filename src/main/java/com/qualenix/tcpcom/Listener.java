/*
 * Base class for workers that each handle one connection. run reads one Message from the socket,
 * passes it to handleRequest, writes the reply and closes both streams. Any error, including a
 * null reply, is logged and ends the exchange without an answer.
 */
package com.qualenix.tcpcom;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.logging.Logger;

public abstract class Listener implements Runnable {
	/**
	 * Logger
	 */
	static Logger log = Logger.getLogger("com.qualenix.tcpcom.Listener");
	protected Socket socket = null;

	public Listener(Socket s) {
		socket = s;
	}

	/**
	 * Maneja el request recibido, en caso de error deberia excepcionarse
	 */
	public abstract Message handleRequest( Message aoRequest) ;
	
	public void run() {

		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;		
		try {
			// The output stream is built first, so its header is sent before the input stream's
			// constructor blocks reading the client's header.
			oos = new ObjectOutputStream(socket.getOutputStream());
			ois = new ObjectInputStream(socket.getInputStream());
			// solo se leen clases Message (los textos no pasan por el filtro)
			ois.setObjectInputFilter(info -> info.serialClass() == null ? ObjectInputFilter.Status.UNDECIDED
					: Message.class.isAssignableFrom(info.serialClass()) ? ObjectInputFilter.Status.ALLOWED
							: ObjectInputFilter.Status.REJECTED);
						
			// An incoming class not assignable to Message is rejected by the filter. readObject
			// then throws InvalidClassException, which lands in the catch below with no reply
			// sent.
			Message sendBack = handleRequest((Message) ois.readObject());
			if( sendBack ==null )
				throw new IllegalStateException("No msg ans provided by implementation");
			oos.writeObject(sendBack);			

		} catch (Exception e) {
			log.severe("Problema durante procesamiento de request: "  +e.getMessage() );
			e.printStackTrace();

		} finally {
			try {
				if (oos != null) {
					// Closing the streams also closes the underlying socket, so each Listener
					// serves exactly one request.
					oos.flush();
					oos.close();
				}
				if (ois != null)
					ois.close();

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
