// Stand-in for the fingerprint SDK: entry point that hands out the reader collection.
package com.digitalpersona.uareu;

public class UareUGlobal {
	public static ReaderCollection GetReaderCollection() throws UareUException {
		return new ReaderCollection();
	}
}
