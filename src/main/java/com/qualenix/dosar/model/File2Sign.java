/*
 * Holds one entry of the signing list, built either from a local file or from a name, destination
 * and piece metadata with no file. Status, the SgnD value, the action and the signed-document
 * value change through setters after construction, while the other fields stay fixed. getFileOpen
 * picks the local absolute path when there is a file, else the stored name.
 */
package com.qualenix.dosar.model;

import java.io.File;

/**
 * Documento de la lista de firmado: archivo local o pieza del servicio de expedientes.
 */
public class File2Sign {

	private File fileToSign;
	private String StrFileName;
	private String StrFileDest;
	private String StrFileStat;
	private String StrFileSgnD;
	/**
	 * The empty default survives only the second constructor; the first overwrites it with its
	 * argument.
	 */
	private String StrFileData = "";
	private String StrAction;
	private String StrSignedDoc;
	private PzeMetadata metadata;

	public File2Sign(File f, String StrFileStat, String StrFileSgnD, String StrFileData) {
		this.fileToSign = f;
		this.StrFileName = f.getName();
		// getParent gives null when the File has no directory part, so the destination can be
		// null.
		this.StrFileDest = f.getParent();
		this.StrFileStat = StrFileStat;
		this.StrFileSgnD = StrFileSgnD;
		this.StrFileData = StrFileData;
	}

	/**
	 * fileToSign stays null here, which is how getFileOpen tells the two kinds of entry apart.
	 */
	public File2Sign(String StrFileName, String StrFileDest, String StrFileStat, String StrFileSgnD, PzeMetadata metadata) {
		this.StrFileName = StrFileName;
		this.StrFileDest = StrFileDest;
		this.StrFileStat = StrFileStat;
		this.StrFileSgnD = StrFileSgnD;
		this.metadata = metadata;
	}

	public File getFileToSign() {
		return fileToSign;
	}

	public String getFileName() {
		return StrFileName;
	}

	public String getFileDest() {
		return StrFileDest;
	}

	public String getFileStat() {
		return StrFileStat;
	}

	public void setStrFileStat(String StrFileStat) {
		this.StrFileStat = StrFileStat;
	}

	public String getFileSgnD() {
		return StrFileSgnD;
	}

	public void setStrFileSgnD(String StrFileSgnD) {
		this.StrFileSgnD = StrFileSgnD;
	}

	public String getFileOpen() {
		return fileToSign != null ? fileToSign.getAbsolutePath() : StrFileName;
	}

	public String getFileData() {
		return StrFileData;
	}

	public String getStrAction() {
		return StrAction;
	}

	public void setStrAction(String StrAction) {
		this.StrAction = StrAction;
	}

	public String getStrSignedDoc() {
		return StrSignedDoc;
	}

	public void setStrSignedDoc(String StrSignedDoc) {
		this.StrSignedDoc = StrSignedDoc;
	}

	public PzeMetadata getMetadata() {
		return metadata;
	}
}
