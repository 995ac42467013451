package com.qualenix.dosar.model;

import java.math.BigDecimal;

/**
 * Datos de la pieza recibidos como parametros: URL del servidor, ids de pieza, documento,
 * organizacion y expediente, en ese orden.
 */
public class PzeMetadata {

	private String StrURLSrvr;
	private BigDecimal BgdIdPze;
	private BigDecimal BgdIdDoc;
	private BigDecimal BgdIdOrg;
	private BigDecimal BgdIdExp;

	public PzeMetadata(String[] aStrData) {
		StrURLSrvr = aStrData[0];
		BgdIdPze = new BigDecimal(aStrData[1].trim());
		BgdIdDoc = new BigDecimal(aStrData[2].trim());
		BgdIdOrg = new BigDecimal(aStrData[3].trim());
		BgdIdExp = new BigDecimal(aStrData[4].trim());
	}

	public String getStrURLSrvr() {
		return StrURLSrvr;
	}

	public BigDecimal getBgdIdPze() {
		return BgdIdPze;
	}

	public BigDecimal getBgdIdDoc() {
		return BgdIdDoc;
	}

	public BigDecimal getBgdIdOrg() {
		return BgdIdOrg;
	}

	public BigDecimal getBgdIdExp() {
		return BgdIdExp;
	}
}
