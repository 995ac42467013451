// Stand-in for the fingerprint SDK: error raised by a reader call, with its error code.
package com.digitalpersona.uareu;

public class UareUException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public UareUException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
