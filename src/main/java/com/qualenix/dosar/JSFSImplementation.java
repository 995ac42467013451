package com.qualenix.dosar;

/**
 * Estado del firmado que se entrega a quien invoco la aplicacion: si se firmo y la respuesta.
 */
public class JSFSImplementation {

	private static JSFSImplementation JSFS = new JSFSImplementation();

	private boolean bSign;
	private String StrResponse;

	public static JSFSImplementation instance() {
		return JSFS;
	}

	public void setBSign(boolean bSign) {
		this.bSign = bSign;
	}

	public void setResponse(String StrResponse) {
		this.StrResponse = StrResponse;
	}
}
