// Stand-in for the hash-conservation service client: it reads the service's records from a file.
package com.qualenix.dosar.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Client of the hash-conservation service. The records are "FINALHASH=HASH" lines in the file
 * named by the constructor argument, or when it is null by the key sig.ef.cfg.cdd.records of
 * ~/HDSAgent/config.properties. FINALHASH is the upper-case SHA-256 of a final signed file.
 */
public class CDDTimestamp {

	private final String StrRecords;

	public CDDTimestamp(String StrRecords) {
		this.StrRecords = StrRecords;
	}

	/** Returns the hash the service holds for the final file with this hash, or null. */
	public String verifyFinalHash(String StrFinalHash) throws IOException {
		String StrFile = StrRecords;
		if (StrFile == null) {
			Properties prop = load(new File(System.getProperty("user.home"), "HDSAgent/config.properties"));
			StrFile = prop.getProperty("sig.ef.cfg.cdd.records");
		}
		if (StrFile == null)
			return null;
		return load(new File(StrFile)).getProperty(StrFinalHash);
	}

	private static Properties load(File f) throws IOException {
		Properties prop = new Properties();
		if (f.exists()) {
			try (InputStream is = new FileInputStream(f)) {
				prop.load(is);
			}
		}
		return prop;
	}
}
