package com.qualenix.dosar.model;

/**
 * Una firma del documento, leida del renglon "revision/total\trazon\tCN\tfecha". La razon de las
 * firmas de esta aplicacion es a su vez "version\trazon\tcodigo\thash"; de ella se muestra la razon.
 */
public class DocumentSignedData {

	private String StrRev;
	private String StrRzn;
	private String StrNam;
	private String StrDat;

	public DocumentSignedData(String StrLine) {
		String[] aStr = StrLine.split("\t");
		StrRev = aStr[0];
		StrDat = aStr[aStr.length - 1];
		StrNam = aStr[aStr.length - 2];
		StrRzn = (aStr.length > 4) ? aStr[2] : aStr[1];
	}

	public String getStrRev() {
		return StrRev;
	}

	public String getStrRzn() {
		return StrRzn;
	}

	public String getStrNam() {
		return StrNam;
	}

	public String getStrDat() {
		return StrDat;
	}
}
