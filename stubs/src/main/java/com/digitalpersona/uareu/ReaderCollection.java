// Stand-in for the fingerprint SDK: the readers found, here the one image-file reader.
package com.digitalpersona.uareu;

import java.util.ArrayList;
import java.util.List;

public class ReaderCollection {
	private final List<Reader> readers = new ArrayList<Reader>();

	public void GetReaders() throws UareUException {
		readers.clear();
		readers.add(new Reader(System.getProperty("uareu.image", "fingerprint.png")));
	}

	public int size() {
		return readers.size();
	}

	public Reader get(int index) {
		return readers.get(index);
	}
}
