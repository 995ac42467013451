package com.qualenix.utils.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * Procesa un archivo de texto línea a línea mediante RandomAccessFile,
 * separando en varias líneas de salida la columna indicada.
*/
public class ProcArchRAF {
	public String archivoPro;
	public int Columna;
	public String Separador;
	public String archivoSal;
	public RandomAccessFile RAFInput;
	public RandomAccessFile RAFSal;

	/**
	 * Properties must load first, because they supply both file names. The output is deleted
	 * before being opened "rw" because that mode does not truncate, so an older, longer output
	 * would otherwise keep its tail.
	 */
	public ProcArchRAF() throws Exception {
		leeArchProperties();
		try {
			RAFInput = CargArchRAF();
			BorraArchSal();
			RAFSal = CargArchSal();
		
		} catch (Exception e) {
			System.err.println("ERROR: " + e.getMessage());
		  	e.printStackTrace();
		  	throw e;
	  	}
	}
	
	/**
	* Este método se encarga de cargar los parámetros escritos en el
	* archivo de configuración ParamRAFDat.properties
	*/
	public void leeArchProperties() throws Exception {
	  	try {
			Properties property = new Properties();
			try (InputStream is = new FileInputStream(new File("ParamRAFDat.properties"))) {
				property.load(is);
			
				archivoPro = property.getProperty("FuenteDat");
				// The property is 1-based and stored 0-based: Columna=3 becomes index 2. A missing
				// or non-numeric value is logged and thrown on, stopping the construction.
				Columna = Integer.parseInt(property.getProperty("Columna")) - 1;
				Separador = property.getProperty("Separador");
				archivoSal = property.getProperty("FuenteSal");
				
			}
	    	// Only "tab", in any case, is translated; any other value is used as a regular
	    	// expression by SepCol.
	    	if (Separador.toLowerCase().equals("tab"))
	      		Separador = "\t";
	
	  	}catch(Exception e) {
		  	System.err.println("ERROR: " + e.getMessage());
		  	e.printStackTrace();
		  	throw e;
	  	}
	}
	
	
	/**
	 * Borra el archivo de salida
	 */
	public void BorraArchSal() {
	  	File fildel = new File(archivoSal);
	  	fildel.delete();
	}
	
	/**
	* Abre el archivo de texto a Procesar
	* @return Un RandomAccessFile con el archivo de entrada (fuente) para Leer
	*/
	public RandomAccessFile CargArchRAF() throws Exception {
	  	try {
		  	return new RandomAccessFile(archivoPro, "r");
	  	} catch (Exception e) {
		  	System.err.println("ERROR: " + e.getMessage());
		  	e.printStackTrace();
		  	throw e;
	  	}
	}
	
	/**
	* Carga el archivo de texto de Salida
	* @return Un RandomAccessFile con el archivo de Salida para escribir
	*/
	public RandomAccessFile CargArchSal() throws Exception {
	  	try{
		  	return new RandomAccessFile(archivoSal,"rw");
	  	}catch(Exception e){
		  	System.err.println("ERROR: "+e.getMessage());
		  	e.printStackTrace();
		  	throw e;
	  	}
	}
	
	/**
	* Verifica las columnas de una linea nueva si cumplen con las condiciones
	* necesarias, las envia a otro m&eacute;todo y devuelve los multiples resultados
	* como un arreglo
	* @return Un arreglo con las nuevas lineas, o con la linea original (null al final del archivo)
	*/
	public String[] NuevasLinea() throws Exception{
		try{
			//capturo linea
			String NLinea = RAFInput.readLine();
			// A "multibie" line and the end-of-file null both pass through unchanged as a
			// one-element array; the null is what ends the main loop.
			if (NLinea != null && !NLinea.trim().toLowerCase().equals("multibie")){
				//cargo las columnas de la linea en un arreglo
				String [] LineaSep = SepCol(NLinea, Separador);
				//evaluo las columnas si cumple con las condiciones necesarias
				if(LineaSep.length > Columna){
					//SEPARO LA COLUMNA DE LOS ESPECIALISTAS
					String [] Especialista = SepColEsp(LineaSep);
					//EVALUO SI EL ESPECIALISTA EXISTE (LUEGO DE HABER SEPARANDO HAY VECES DONDE QUEDA NULL, CUANDO HAYAN COMAS SOBRANTES)
					if (Especialista.length>0){
						// Splits only when there are several specialists or the single one is not
						// blank.
						if((Especialista.length>1) || !(Especialista[0].trim().equals(""))&&(!Especialista[0].trim().equals(null)))
							return GenNueLin(LineaSep, Especialista);
					}
				}
			}
			String[] reto = new String[1];
			reto[0] = NLinea;
			return reto;
		}catch(Exception failure){
			System.err.println("ERROR: "+failure.getMessage());
		  	failure.printStackTrace();
		  	throw failure;
	  	}
	}

	/**
	* Separa los especialistas en el mismo patr&oacute;n de las columnas
	* @param Linea las columnas de la linea
	* @return un arreglo de los especialistas
	*/
	public String [] SepColEsp(String[] Linea){
		// Quotes are removed before splitting on commas: "\"A,B\"" gives ["A","B"].
		if (Linea.length > Columna)
			return SepCol(Linea[Columna].replaceAll("\"", ""), ",");
		else
			return (new String[]{""});
	}

	/**
	* Separa las columnas mediante el separador indicado
	* @param Linea
	* @param sep
	* @return un arreglo con las columnas, 1 por arreglo.
	*/
	public static String[] SepCol(String Linea,String sep){
		// sep is a regular expression, and trailing empty columns are dropped: "a\tb\t\t" gives
		// ["a","b"], which can leave fewer columns than Columna needs.
		return Linea.split(sep);
	}

	/**
	* Genera las multiples lineas resultado de los especialistas que contenga.
	* @param Linea las columnas de la linea
	* @param Esp los especialistas
	* @return un arreglo con las lineas
	*/
	public String[] GenNueLin(String [] Linea, String [] Esp) throws Exception{
		try{
			//creo arreglo con los vectores
			String[] SArray = new String[Esp.length];
			boolean Marca = false;

			//generó las múltiples lineas de salida
			for(int x=0 ; x<Esp.length ; x++){
				SArray[x] = "";
				for(int y=0 ; y<Linea.length ; y++){
					// Once any specialist is exactly two characters long (untrimmed), that entry
					// and every later one stay empty; earlier entries are kept.
					if (Marca||(Esp[x].length()==2)){
						Marca = true;
						SArray[x]="";
						break;
					}
					//si no es la primera columna agrega el separador
					if(y != 0) SArray[x] += Separador;
					if(y != Columna ) SArray[x]+=Linea[y].trim();
					else SArray[x]+=Esp[x].trim();
				}
			}
			return SArray;
		}catch(Exception e){
			System.err.println("ERROR: "+e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Graba un arreglo de lineas en un archivo de texto plano
	 * @param SArray ArregloString
	 * @return verdadero cuanto el archivo ha llegado a su fin
	 */
	public boolean GrabaNueLin(String [] SArray)throws Exception{
		try{
			// A null first element is the end-of-file marker: both files are closed and true stops
			// the loop.
			if (SArray[0] != null){
		  		for(int i = 0; i< SArray.length ; i++){
					// Blank entries, such as those emptied for two-character specialists, are not
					// written. writeBytes keeps only the low byte of each char.
					if(SArray[i].trim() != null && SArray[i].trim().length() > 0)
						RAFSal.writeBytes(SArray[i] + "\n");
				}
				return false;
			}else{
				RAFSal.close();
				RAFInput.close();
				return true;
			}
		}catch(Exception e){
			System.err.println("ERROR: "+e.getMessage());
		  	e.printStackTrace();
		  	throw e;
		}
	}

	public static void main(String[] args) throws Exception {
		ProcArchRAF ProcArch = new ProcArchRAF();
	  	boolean fin = false;
	  	do {
		  	try {
			  	String[] ArrayVectores = ProcArch.NuevasLinea();
			  	fin = ProcArch.GrabaNueLin(ArrayVectores);
		  	} catch(Exception e) {
			  	System.err.println("ERROR: " + e.getMessage());
			  e.printStackTrace();
				throw e;
		  	}
	  	} while(fin != true);
	}
}
