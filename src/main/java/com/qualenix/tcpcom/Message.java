package com.qualenix.tcpcom;

/**
 * Message que es transmitido por el sistema.
 *
 */
public interface Message {
	
	/**
	 * Tipo de Mensaje.
	 */
	public int type();
	
	/**
	 * Objeto a transmitir en el mensaje
	 */
	public Object data();

}
