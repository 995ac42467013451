package com.qualenix.utils.compiler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Recoge los diferentes flujos de compilación a partir de un nombre propio.
 * Para cada flujo hay un compilador con su propio administrador de archivos y ClassLoader.
 * */
public class Compiler {

	private static Logger log = Logger.getLogger("ccom.qualenix.utils.compiler.Compiler");
	
	/**Las instancias*/
	private static Hashtable<String, Compiler> HstCOMPILERS = new Hashtable<String, Compiler>();

	/**El compilador de Java del sistema*/
	private JavaCompiler JCplr = ToolProvider.getSystemJavaCompiler();
	
	/**El nombre de la instancia*/
	private String StrName;
	
	/**El ClassLoader asociado a este compilador*/
	private ClassLoader CLdr;
	
	/**Referencia a los archivos por compilar*/
	private ArrayList<JavaFileObject> AL;

	/**La referencia al administrador de entradas y salidas de Java para este compilador*/
	private StandardJavaFileManager SJFM;

	/**
	 * Crea una instancia de Compilador.
	 * @param name El nombre del compilador para recuperarlo luego
	 * @param cdr El classLoader asociado a este compilador
	 * @param sourcePath Todos los directorios padre donde puedan encontarse clases fuente .java que deban compilarse
	 * @param classPath Todos los directorios padre y específicos donde puedan encontrarse clases compiladas .class
	 * @param classOutput Los directorios donde guardar los productos compilados -con las estructuras originales de paquetes-
	 * @throws IllegalStateException Si no hay compilador del sistema o no pueden establecerse las rutas
	 */
	private Compiler(String name, ClassLoader cdr, Iterable<? extends File> sourcePath, Iterable<? extends File> classPath, Iterable<? extends File> classOutput) {
		// ToolProvider returns null when the running Java has no compiler, so the check must run
		// before any use of JCplr; the instance is then never built or registered.
		if (JCplr == null) {
			throw new IllegalStateException("No system compiler provided");
		}
		StrName = name;
		CLdr = cdr;
		AL = new ArrayList<JavaFileObject>();
		// With null listener, locale and charset the file manager uses the platform defaults,
		// including the default charset when reading sources.
		SJFM = JCplr.getStandardFileManager(null, null, null);
		try {
			// setLocation throws IOException when the CLASS_OUTPUT entry is not an existing
			// directory. Any failure here aborts construction, so a half-configured compiler is
			// never stored.
			SJFM.setLocation(javax.tools.StandardLocation.SOURCE_PATH, 	sourcePath);
			SJFM.setLocation(javax.tools.StandardLocation.CLASS_PATH, 	classPath);
			//TODO Ver como hago para que coloque además los .class en la misma ruta del
			//código fuente -incrustandose en su árbol de paquetes-; o respondiendo a un tag de include
			SJFM.setLocation(javax.tools.StandardLocation.CLASS_OUTPUT, classOutput);
		} catch (Exception e) {
			log.info("Problema inicializando Compiler: " + e.getMessage());
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Suma la referencia de un archivo .java para ser compilado luego.
	 * @param files La lista de archivos para adicionar
	 * */
	public void addCompilable(File... files) {
		// Only wraps the files as source objects; they are not read until compila, so they may
		// still be written after this call. Adding the same file twice queues it twice.
		Iterator<? extends JavaFileObject> JfIt = SJFM.getJavaFileObjects(files).iterator();
		while (JfIt.hasNext())
			AL.add(JfIt.next());
	}

	/**
	 * Compila los archivos agregados y vacía la lista de pendientes.
	 * @return true si la compilación fue exitosa
	 * @throws Exception
	 */
	public synchronized boolean compila() throws Exception {
		// Clearing in finally empties the pending list even when compilation throws, so a failed
		// batch must be added again before retrying.
		try {
			log.info("Por compilar " + AL.size() + " clases");
			// call() returns true only if every queued file compiled without errors; with a null
			// writer, compiler output goes to System.err.
			return (JCplr.getTask(null, SJFM, null, null, null, AL).call());
		} finally {
			AL.clear();
		}
	}

	public String getName() {
		return StrName;
	}
	
	void checkLoad() {
		// Falla si no hay ClassLoader asignado
		CLdr.getClass();
	}
	
	/**
	 * Establece un compilador que se podrá usar en cualquier lugar utilizando el método estático {@link #getCompiler(String)}
	 */
	public static void setCompiler(String name, ClassLoader cdr, Iterable<? extends File>
				sourcePath, Iterable<? extends File> classPath, Iterable<? extends File> classOutput) throws Exception {
		// The compiler is built before it is stored, so a failed build leaves any earlier compiler
		// with the same name in place; a successful one replaces it.
		Compiler compiler = new Compiler(name, cdr, sourcePath, classPath, classOutput);
		// Hashtable rejects null keys, so a null name throws NullPointerException here.
		HstCOMPILERS.put(name, compiler);
	}
	
	/**
	 * Recupera la instancia de compilador por su nombre
	 * @param name El nombre del compilador 
	 * @return El compilador de este nombre o null si no existe uno
	 */
	public static Compiler getCompiler(String name) {
		// A null name also throws NullPointerException instead of returning null.
		return HstCOMPILERS.get(name);
	}
	
	public static void main(String[] args) {
	final String source = "" +
			"import org.pdfbox.util.PDFTextStripper;\n" +
			"class MyCompTest { void doSomething() { try {PDFTextStripper test = new PDFTextStripper();} catch(Exception e) { e.printStackTrace();} } }\n";
        try {
    	//Pruebas------------------
        File dir = new File(args[0]);
        File dirCompiled = new File(dir, "class");
        // The class directory must exist before setCompiler, because CLASS_OUTPUT only accepts an
        // existing directory.
        dirCompiled.mkdir();
        File dirFuentes = new File(dir, "src");
        dirFuentes.mkdir();
        File jClass = new File(dirFuentes, "MyCompTest.java");
        if (jClass.canRead()) jClass.delete();
        jClass.createNewFile();
        File jar = new File("/home/usuario/lib/PDFBox-0.7.3.jar");
        System.out.println("Classpath is readable?: " + jar.canRead());
        ArrayList<File> sp = new ArrayList<File>();
        sp.add(dirFuentes);
        ArrayList<File> clp = new ArrayList<File>();
        clp.add(jar);
        ArrayList<File> co = new ArrayList<File>();
        co.add(dirCompiled);
        // The class loader is null here, so checkLoad on this instance fails.
        setCompiler("test", null, sp, clp, co);
        //creamos el archivo
        try (FileOutputStream Fos = new FileOutputStream(jClass)) {
        	// getBytes uses the platform charset, the same one the file manager uses to read it
        	// back.
        	Fos.write(source.getBytes());
        	Fos.flush();
        }
        
        //compilamos
        System.out.println("Ok Everything is ready");
        Compiler test = getCompiler("test");
        test.addCompilable(jClass);
        if (test.compila())
        	System.out.println("success!!");
        else
        	System.out.println("failure!!");
        } catch (Exception e) {
			// Any failure is only printed; main still returns normally.
			e.printStackTrace();
		}
	}
}
