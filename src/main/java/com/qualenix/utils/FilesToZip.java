package com.qualenix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FilesToZip {

	
	/**
	 * Comprime los archivos en zf, o en un temporal si zf es nulo
	 * @param files
	 * @param zf
	 * @throws Exception
	 */
	public static File toZip( File [] files , File zf ) throws Exception {
	  if( zf== null )
		  zf = File.createTempFile("HDS", ".zip");
	  
	  try( FileOutputStream  fos = new FileOutputStream(zf) ) {
		  
		  try (ZipOutputStream  zos = new ZipOutputStream( fos)) {
			  for( File f: files) {
				  zippea( f,  zos );
			  }
		  }
	  }
	  return zf;
	  }
	
	/**
	 * 
	 * @param fileName
	 * @param zos
	 * @throws Exception
	 */
	private static void zippea( File fileName, ZipOutputStream  zos ) throws Exception {
		// open the file we want to turn into a ZIP file
		try (FileInputStream fis = new FileInputStream(fileName)) { 
			
			// store the file in the zip file
			ZipEntry ze = new ZipEntry(fileName.getName());
			zos.putNextEntry(ze);
			
			// read from the input stream and store as
			// bytes in the zip file
			byte[] buf = new byte[10240];
			int len;
			while( (len = fis.read(buf)) >=0)
				zos.write(buf, 0, len);
			// finish storing the file in the zip file
			zos.closeEntry();
		}

	}
	
	

	
	/**
	 * Descomprime
	 * @param fil
	 * @throws Exception 
	 */
	public static Vector<File> deszippea( File fil ) throws Exception  {
		byte[] buf = new byte[10240];
		Vector<File> vecFl = new Vector<File>();
		
		try(ZipFile zipFile = new ZipFile(fil);)
		{
			// get an enumeration of the ZIP file entries
			Enumeration<? extends ZipEntry> zeEnu = zipFile.entries();
			
			while (zeEnu.hasMoreElements()) {
				ZipEntry entry = zeEnu.nextElement();
				if (entry.isDirectory())
					continue;
				
				// get an input stream for the entry
				 try (InputStream entryStream = zipFile.getInputStream(entry);) {
					 
					 int nc;
					 
					String[] astFil =new File(entry.getName()).getName().split("\\.(?=[^.]+$)");
					File fl = File.createTempFile("HDS" + astFil[0],  astFil.length>1? "." + astFil[1] :".hds"); 
					
					try (FileOutputStream fos2 = new FileOutputStream(fl)) {
						while( (nc = entryStream.read(buf) ) >0	) {
							fos2.write( buf, 0, nc);
						}
						System.out.println( "Se descomprimio archivo " + fl.getAbsolutePath() );
						vecFl.add(fl);
					}
					
				}
			}
			
			
		}
		
		return vecFl;		
	}
	
	/**
	 * Descomprime en el directorio aotro
	 * @param fil
	 * @param aotro
	 * @throws Exception 
	 */
	public static Vector<File> deszippea( File fil , String aotro ) throws Exception  {
		byte[] buf = new byte[1024];
		Vector<File> vecFl = new Vector<File>();
		if( aotro== null)
			throw new Exception("Ruta para descomprimir nula.");
		
		String destDir = new File(aotro).getCanonicalPath() + File.separator;
		try(ZipFile zipFile = new ZipFile(fil);)
		{
			Enumeration<? extends ZipEntry> zeEnu = zipFile.entries();
			
			while (zeEnu.hasMoreElements()) {
				ZipEntry entry = zeEnu.nextElement();
				
				try (InputStream entryStream = zipFile.getInputStream(entry);) {
					 
					 int nc;
					 
					File fl = new File( aotro+ File.separator   + entry.getName());
					// evita que una entrada escriba fuera del directorio destino
					if (!fl.getCanonicalPath().startsWith(destDir))
						throw new Exception("Entrada fuera de la ruta destino: " + entry.getName());
					// las carpetas se crean, y tambien las de cada archivo
					if (entry.isDirectory()) {
						fl.mkdirs();
						continue;
					}
					fl.getParentFile().mkdirs();
					try (FileOutputStream fos2 = new FileOutputStream(fl)) {
						while( (nc = entryStream.read(buf) ) >0	) {
							fos2.write( buf, 0, nc);
						}
						System.out.println( "Se descomprimio archivo " + fl.getAbsolutePath() );
						vecFl.add(fl);
					}
					
				}
			}
			
			
		}
		
		return vecFl;		
	}
	
}
