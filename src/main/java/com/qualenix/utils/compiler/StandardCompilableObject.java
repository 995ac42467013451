package com.qualenix.utils.compiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import javax.tools.SimpleJavaFileObject;

/**
 * Un archivo fuente .java para compilar, escrito a disco a partir de su código o leído desde él.*/
public class StandardCompilableObject extends SimpleJavaFileObject {

	/** Directorio donde residen para compilación las fuentes; cada archivo tendrá el árbol de su paquete.
	 *  Por tanto si tenemos un archivo Beauty.java en el paquete Clases el arbol será /Clases/Beauty.java y 
	 *  este directorio será el padre de todas las estructuras como Clases */
	private File FlFather;
	/**Un archivo fuente java dentro del directorio*/
	private File FlJava;
	/**El código fuente*/
	private String StrSource;

	/**
	 * Escribe el código sobre el archivo que traerá el árbol de estructura de su paquete y lo guarda para compilarlo
	 * @param sourceDir Directorio de lectura/compilación de los javas de TODO el programa -fuentes-
	 * @param dotpackage El paquete separado por . que tendrá éste código
	 * @param fileName El nombre del archivo sin la extensión .java
	 * @param sourceCode El código fuente
	 * */
	public StandardCompilableObject(File sourceDir, String dotpackage, String fileName, String sourceCode) throws Exception {
		// The path is sourceDir plus the package as directories: sourceDir /src, dotpackage "a.b",
		// fileName "C" gives /src/a/b/C.java.
		super(new File(sourceDir.getAbsoluteFile() + File.separator + dotpackage.replace(".", File.separator), fileName + ".java").toURI(), Kind.SOURCE);
		StrSource = sourceCode;
		// uri is the field set by the superclass from the path above.
		FlJava = new File(uri);
		FlFather = sourceDir;
		// Package directories are not created here; if /src/a/b is missing, FileNotFoundException
		// is thrown. An existing file is overwritten, encoded with the platform charset.
		try (FileOutputStream fos = new FileOutputStream(FlJava)) {
			try (FileChannel file_channel = fos.getChannel()) {
				file_channel.write (ByteBuffer.wrap(sourceCode.getBytes()));
			}
		}
	}
	
	/**
	 * @param f Un archivo fuente java dentro de sourceDir 
	 * @param sourceDir Directorio de lectura/compilación de los javas de TODO el programa -fuentes-
	 * @throws Exception Si no existe el archivo f.*/
	public StandardCompilableObject(File sourceDir, File f) throws Exception {
		super(f.toURI(), Kind.SOURCE);
		FlJava = f;
		FlFather = sourceDir;
		// A missing f fails here with FileNotFoundException.
		try (FileInputStream fis = new FileInputStream(FlJava)) {
			try (FileChannel file_channel = fis.getChannel()) {
				// Maps the whole file; an empty file yields an empty string, and the bytes are
				// decoded with the platform charset.
				MappedByteBuffer mbb = file_channel.map(FileChannel.MapMode.READ_ONLY, 0, file_channel.size());
				byte[] bytes = new byte[mbb.remaining()];
				mbb.get(bytes);
				StrSource = new String(bytes);
			}
		}
	}

	//TODO Detectar los andentes en el code (dentro del mismo directorio del source code; o incrustados por el tag directiva correspondiente -include?--)
	public String getSourceCode() {
		// The text captured at construction; later changes to the file on disk are not reflected.
		return StrSource;
	}
	
	public File getFatherDirectory() {
		return FlFather;
	}
}
