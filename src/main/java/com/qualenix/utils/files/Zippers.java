/*
 * Packs a directory tree into a zip archive. work first stores the root path's length, then
 * collects each readable file recursively with its name relative to the root, and finally writes
 * every collected file as one entry.
 */
package com.qualenix.utils.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zippers {
 
	private int iOri;
	private List<Data> fileList = new ArrayList<>();
 
	public static void main( String[] args ) {
		new Zippers().work(new File(args[0]), args[1]);
	}
 
	public void work(File o, String output) {
		// The +1 skips the separator after the root, so root /a/b and file /a/b/c/d.txt give entry
		// name c/d.txt.
		iOri = o.getAbsolutePath().length() + 1;
		generateFileList(o);
		zipIt(output);
	}
 
	private void generateFileList(File o) {
		if (o.isFile()) {
			if (o.canRead())
				fileList.add(new Data(o,  o.getAbsolutePath().substring(iOri)));
		} else if (o.isDirectory()) {
			File[] files = o.listFiles();
			// Directorio ilegible: se omite
			if (files == null)
				return;
			for (File file : files) {
				generateFileList(file);
			}
		}
	}
 
	private void zipIt(String zipFile) {
		// Every file is copied in 10240-byte chunks through this one reused buffer.
		byte[] buffer = new byte[10240];
		try {
			try (FileOutputStream fos = new FileOutputStream(zipFile)) {
				try (ZipOutputStream zos = new ZipOutputStream(fos)) {
					FileInputStream in = null;
					for (Data file : fileList) {
						ZipEntry ze= new ZipEntry(file.StrFile);
						zos.putNextEntry(ze);
						try {
							in = new FileInputStream(file.Fl);
							int len;
							while ((len = in.read(buffer)) > 0)
								zos.write(buffer, 0, len);
						} finally {
							if (in != null)
								in.close();
						}
						zos.closeEntry();
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Pairs a file with its entry name relative to the root.
	 */
	public class Data {
		File Fl;
		String StrFile;
		Data(File f, String filename) {
			Fl = f;
			StrFile = filename;
		}
	}
}
