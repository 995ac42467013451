package calvoVan;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Finishings;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.Sides;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jpedal.PdfDecoder;

/**
 * Panel with a logo and a print button that prints the file resolved by inicio; run() re-uploads
 * that file while swHilo is true.
 */
public class DynamicImpPanel extends JPanel implements ActionListener,Runnable {

	private int newNodeSuffix = 1;
	private int codigoDocumento =0;
	private static String ADD_COMMAND = "Apply Changes";
	private String rutaFile="",nombreDoc="";
	private String rutaDest="F:/axis2repositorio/encuesta.doc";
	private String fileCodigo="F:/axis2repositorio/encuesta.doc";
	private StatisticsServiceClient statisticsServiceClient=null; 
	private boolean swBdpostgres;
	private String endPoint ,numCopias,solicitudimpresion,user_logueado;
	private String tabla="",usuarioid="";
	private volatile boolean swHilo;
	private long sizeFile =0;
	/**
	 * file is static, so every instance shares one target; inicio, setFile and the static
	 * imprimir(int) all use the same field.
	 */
	private static File file,LOGO_FILE,BUTTON_ICON_FILE;
	private static final int NUM=512;
	private String solicitudimpresion_user_logueado;
	private JButton addButton;
	private JLabel etiqueta;

	public DynamicImpPanel() {
		super(new BorderLayout());

		// The images are copied to files first because the ImageIcons below are built from a file
		// path, not a stream.
		InputStream fuente=DynamicImpPanel.class.getResourceAsStream("logo.jpg");
		InputStream fuenteImprimir=DynamicImpPanel.class.getResourceAsStream("impresora.jpg");
		
	        // If either resource is missing the exception is only printed, and the getAbsolutePath
	        // calls below then throw, so both images must be on the classpath next to this class.
	        try {
	        	LOGO_FILE=fileDesdeStream(fuente,"logo","jpg");
	        	BUTTON_ICON_FILE=fileDesdeStream(fuenteImprimir,"impresora","jpg");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }    
		addButton = new JButton(new javax.swing.ImageIcon(BUTTON_ICON_FILE.getAbsolutePath()));
		addButton.setActionCommand(ADD_COMMAND);
		addButton.addActionListener(this);
		etiqueta=new JLabel("",
				new javax.swing.ImageIcon(LOGO_FILE.getAbsolutePath()), JLabel.CENTER);
		etiqueta.enable(false);
		add(etiqueta,BorderLayout.CENTER);	
		JPanel panel = new JPanel(new GridLayout(0,1));
		panel.add(addButton);
		
		add (panel,BorderLayout.SOUTH);
	}

	/**
	 * Builds no components, so addButton and etiqueta stay null; this instance is meant to be used
	 * as the Runnable only.
	 */
	public DynamicImpPanel(boolean swHilo) {
		this.swHilo=swHilo;
	}
	
	/**
	 * run() checks the flag only after each 60 second sleep, so the final upload and delete can
	 * come up to a minute after this call.
	 */
	public void stop(boolean swHilo) {
		this.swHilo = swHilo;
		}

	/**
	 * Needs endPoint set first. Resolves the document name and local path from a key shaped
	 * "codigo|swBdpostgres[|tabla][|usuarioid]".
	 */
	public void inicio(){
		statisticsServiceClient = new StatisticsServiceClient(endPoint); 
		try {
			StringBuffer tablaUsuario = new StringBuffer("");
			boolean swHay = false;
			if(!"".equalsIgnoreCase(this.tabla)){
				tablaUsuario.append(this.tabla);
				swHay = true;
			}
			if(!"".equalsIgnoreCase(this.usuarioid)){
				if(swHay){
					tablaUsuario.append("|");	
				}
				tablaUsuario.append(this.usuarioid);
				swHay = true;
			}
			// Example: codigoDocumento 12, swBdpostgres false, tabla "t", usuarioid "" gives
			// "12|false|t"; with usuarioid "u" it gives "12|false|t|u".
			StringBuffer codigoInterpretar = new StringBuffer(codigoDocumento+"|"+swBdpostgres);
			if(swHay){
				codigoInterpretar.append("|").append(tablaUsuario);		
			}
			
			
			nombreDoc=StatisticsServiceClient.getNombreDocumento(codigoInterpretar.toString());
			
			//extraer la extension
			String ext = nombreDoc;
			// The extension is the text after the last dot; a name with no dot is used whole as
			// the extension. Example: "informe.final.pdf" gives "pdf" and fileCodigo "12.pdf".
			if(nombreDoc.lastIndexOf(".") != -1){
				ext = nombreDoc.substring(nombreDoc.lastIndexOf(".")+1);
			}
			
			fileCodigo=""+codigoDocumento+"."+ext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The key is rebuilt outside the try so the path lookup still runs when the name lookup
		// failed.
		boolean swHay = false;
		StringBuffer tablaUsuario = new StringBuffer("");
		if(!"".equalsIgnoreCase(this.tabla)){
			tablaUsuario.append(this.tabla);
			swHay = true;
		}
		if(!"".equalsIgnoreCase(this.usuarioid)){
			if(swHay){
				tablaUsuario.append("|");	
			}
			tablaUsuario.append(this.usuarioid);
			swHay = true;
		}
		StringBuffer codigoInterpretar = new StringBuffer(codigoDocumento+"|"+swBdpostgres);
		
		if(swHay){
			codigoInterpretar.append("|").append(tablaUsuario);		
		}
		//busca que quiere imprimir
		rutaFile=statisticsServiceClient.llamarPathFile(codigoInterpretar.toString());
		file = new File(rutaFile);
	}
	
	/**
	 * Uses fileCodigo, so inicio should run first.
	 */
	public void populateTree(DynamicTree treePanel) {
		String nodeName = new String(fileCodigo);
		treePanel.addObject(null, nodeName);
    	
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (ADD_COMMAND.equals(command)) {
			//Add button clicked
			statisticsServiceClient = new StatisticsServiceClient(endPoint); 
			try {
				Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
				if (desktop != null) {
					// A null or non-numeric numCopias throws here; the dialog below shows it, no
					// print report is sent and the button stays enabled.
					int num = new Integer(numCopias).intValue();					
					// One copy goes through the desktop's default application; any other count
					// goes to imprimir(int) with a Copies attribute.
					if(num==1){
						for(int i=0;i<num;i++){
							desktop.print(file);
							for( int retardo=6000; retardo>0; retardo--);
						}
					}else{
						// No default printer, a count below 1 or a failed print throws, and the
						// dialog below shows it instead of the report.
						imprimir(num);
					}
				}
				else{
					JOptionPane.showMessageDialog(this,"El sistema no soporta los procedimientos.","Error",JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Reported once the document was handed to the printer; disabling the button
				// keeps it to one report per panel.
				statisticsServiceClient.sendFilePrint(solicitudimpresion_user_logueado, swBdpostgres);
				System.out.println("update successful.");
				addButton.setEnabled(false);
				

			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null,
						e1.toString(),
						"www.docportal.example", JOptionPane.INFORMATION_MESSAGE);
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Prints a PDF through JPedal on the first service found. 595 x 842 points is A4 at 72 points
	 * per inch, with zero margins. With no printer installed, indexing service[0] throws and the
	 * error is only printed.
	 */
	public void imprimir(String fileName){
		PdfDecoder pdf = null;
		 try {
			 	// Get the default Lookup Service from the Printer Job
				PrintService[] service = PrinterJob.lookupPrintServices();
				PrinterJob printJob = PrinterJob.getPrinterJob();
				// Add the print service to the print job
				printJob.setPrintService(service[0]);
				Paper paper = new Paper();
				// Define the dimensions of the paper
				double margin = 0;
				paper.setSize(595,842);
				// 595, 842 - All the points
				paper.setImageableArea(margin, margin,
				paper.getWidth() - margin,paper.getHeight() - margin);
				// Get A default page format from the printer job
				PageFormat pf = printJob.defaultPage();
				// Specify the paper size
				pf.setPaper(paper);
				pdf = new PdfDecoder(true);
				// Open pdf file
				pdf.openPdfFile(fileName);
				// Set the page format for the pdf decoder
				pdf.setPageFormat(pf);
				// Pass the pdf decoder as a printable object
				printJob.setPageable(pdf);
				printJob.print();
		} 
		catch (Exception e) { e.printStackTrace(); }
		finally{
			  // Closes the PDF even when printing fails.
			  if (pdf != null) {
				  pdf.closePdfFile();
			  }
		}
	}
	

	/**
	 * Static, so it prints the shared file. Only the default printer is used; AUTOSENSE lets the
	 * service detect the format. No default printer, a missing file, a count below 1 or a failed
	 * print throws.
	 */
	public static void imprimir(int numCopias) throws Exception {
	      DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
	      PrintService service = PrintServiceLookup.lookupDefaultPrintService();
	      if (service != null) {
		      try {
		          DocPrintJob job = service.createPrintJob();
		          
		          DocAttributeSet das = new HashDocAttributeSet();
		          FileInputStream fis = new FileInputStream(file);
		          //general attributes...
		          PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
				
		          aset.add(new Copies(numCopias));

		          Doc doc = new SimpleDoc(fis, flavor, das);
		          job.print(doc, aset);
		      } catch (Exception e) { throw e; }  
	      } else {
	          throw new PrintException("No hay impresora por defecto.");
	      }
}  

/**
 * Prints only on a service that accepts PostScript with A4, two-sided and stapling together; if
 * none matches, nothing is printed and nothing is reported.
 */
public void printPS(int numCopias) {
	  DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
	   PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
	   aset.add(MediaSizeName.ISO_A4);
	   aset.add(new Copies(numCopias));
	   aset.add(Sides.TWO_SIDED_LONG_EDGE);
	   aset.add(Finishings.STAPLE);
	   PrintService[] pservices = PrintServiceLookup.lookupPrintServices(flavor, aset);
	   if (pservices.length > 0) {
	       System.out.println("selected printer " 
	           + pservices[0].getName());
	       DocPrintJob pj = pservices[0].createPrintJob();
	       try {
	         FileInputStream fis 
	           = new FileInputStream(file);
	         Doc doc = new SimpleDoc(fis, flavor, null);
	         pj.print(doc, aset);
	       } catch (java.io.IOException ie) {
	         System.err.println(ie);
	       } catch (PrintException e) {
	         System.err.println(e);
	       }
	   }
	}


	/**
	 * Reads the whole file into an array sized by its length, so it must be under 2 GB. Returns
	 * null when the file cannot be opened.
	 */
	public byte[] convertirFileADataBinariaDinamico(File archivo){
		byte[] dataBinaria=null;
		FileInputStream streamArchivo=null;
		try {
			streamArchivo=new FileInputStream(archivo);
			dataBinaria= new byte[(int)archivo.length()];
			streamArchivo.read(dataBinaria);
			streamArchivo.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if(streamArchivo!=null)
			try {
				streamArchivo.close();
			} catch (IOException ex) {
			}
		}
		return dataBinaria;
	}
	
	/**
	 * Create the GUI and show it.  For thread safety,
	 * this method should be invoked from the
	 * event dispatch thread.
	 */				
	private static void createAndShowGUI() {
		//Create and set up the window.
		JFrame frame = new JFrame("DynamicImpPanel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//Create and set up the content pane.
		DynamicImpPanel newContentPane = new DynamicImpPanel();
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	//hilo para grabar mientras se está editando
	
	public void run() {
		
		// Each pass sleeps 60 seconds before checking, so the first upload can come no sooner than
		// a minute after start.
		while(swHilo==true){
			
			try {
				Thread.sleep(60000);//cada 60 segundos actualizo el doc
				System.out.println("actualizo cada 60 segundos el documento a editar..");
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// The first pass records the size as the baseline.
			if(sizeFile==0)
				sizeFile = file.length();
			// Changes are detected by size only; an edit that keeps the same length is not
			// uploaded.
			if(sizeFile-file.length()!=0){
				statisticsServiceClient = new StatisticsServiceClient(endPoint); 
				try {
					// These locals shadow the fields, so uploads always send empty tabla and
					// usuario.
					String tabla ="";
					String usuario="";
					statisticsServiceClient.sendFile(rutaFile,fileCodigo,rutaDest,swBdpostgres,tabla,usuario);
					sizeFile=file.length();					
					System.out.println("Esto se ejecuta en  hilo");
				} catch (Exception e1) {
					e1.printStackTrace();
				}		
			}
		}
		// Reached once the flag is false, also when it was false at start: one last upload, then
		// the local file is deleted whatever the upload's outcome.
		if(swHilo==false){
			statisticsServiceClient = new StatisticsServiceClient(endPoint); 
			try {
				String tabla="";
				String usuario="";
				statisticsServiceClient.sendFile(rutaFile,fileCodigo,rutaDest,swBdpostgres,tabla,usuario);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			file.delete();
			System.out.println("stop  hilo");
		}
	}
	
	/**
	 * Metodo que devuelve desde un inputstream un File
	 * con el nombre pasado como parametro
	 * @param fuente Stream origen (no puede ser nulo)
	 * @param nombre nombre del archivo destino
	 * @param extension debe coincidir con la extensión del archivo
	 * @return File con el archivo almacenado
	 * @throws Exception En caso de error
	 */		  		
	public static final File fileDesdeStream(final InputStream fuente,
			   String nombre, final String extension)
			         throws Exception {
		
			  byte[] buf = new byte[NUM];
			  File archivo = null;
			        
				if (fuente == null) {
					throw new Exception("error.sis.fuente_invalida, fuente nula" );
				}
			        
				try {
					// The name is cut at its first dot, so "logo.v2" with "jpg" gives "logo.jpg".
					if(nombre.indexOf(".") != -1){
						nombre = nombre.substring(0, nombre.indexOf("."));
					}
					// A relative name, so the file lands in the process working directory and is
					// removed when the JVM exits.
					archivo = new File(nombre + "."  + extension);
					archivo.deleteOnExit();
					OutputStream out = new FileOutputStream(archivo);
					int len;
					while ((len=fuente.read(buf))>0){
						out.write(buf,0,len);
					}
					out.close();
				
				} catch (IOException e) {
				
				}
			  return archivo;
			 }


	public boolean isSwHilo() {
		return swHilo;
	}


	public void setSwHilo(boolean swHilo) {
		this.swHilo = swHilo;
	}



	/**
	 * @return the newNodeSuffix
	 */
	public int getNewNodeSuffix() {
		return newNodeSuffix;
	}



	/**
	 * @param newNodeSuffix the newNodeSuffix to set
	 */
	public void setNewNodeSuffix(int newNodeSuffix) {
		this.newNodeSuffix = newNodeSuffix;
	}



	/**
	 * @return the codigoDocumento
	 */
	public int getCodigoDocumento() {
		return codigoDocumento;
	}



	/**
	 * @param codigoDocumento the codigoDocumento to set
	 */
	public void setCodigoDocumento(int codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}



	/**
	 * @return the aDD_COMMAND
	 */
	public static String getADD_COMMAND() {
		return ADD_COMMAND;
	}



	/**
	 * @param aDD_COMMAND the aDD_COMMAND to set
	 */
	public static void setADD_COMMAND(String aDD_COMMAND) {
		// Static. Changing it after a panel is built leaves that button's action command
		// unchanged, so actionPerformed would ignore its clicks.
		ADD_COMMAND = aDD_COMMAND;
	}



	/**
	 * @return the rutaFile
	 */
	public String getRutaFile() {
		return rutaFile;
	}



	/**
	 * @param rutaFile the rutaFile to set
	 */
	public void setRutaFile(String rutaFile) {
		this.rutaFile = rutaFile;
	}



	/**
	 * @return the nombreDoc
	 */
	public String getNombreDoc() {
		return nombreDoc;
	}



	/**
	 * @return the numCopias
	 */
	public String getNumCopias() {
		return numCopias;
	}



	/**
	 * @param numCopias the numCopias to set
	 */
	public void setNumCopias(String numCopias) {
		this.numCopias = numCopias;
	}



	/**
	 * @return the solicitudimpresion
	 */
	public String getSolicitudimpresion() {
		return solicitudimpresion;
	}

	/**
	 * @param solicitudimpresion the solicitudimpresion to set
	 */
	public void setSolicitudimpresion(String solicitudimpresion) {
		this.solicitudimpresion = solicitudimpresion;
	}



	/**
	 * @return the user_logueado
	 */
	public String getUser_logueado() {
		return user_logueado;
	}



	/**
	 * @param user_logueado the user_logueado to set
	 */
	public void setUser_logueado(String user_logueado) {
		this.user_logueado = user_logueado;
	}



	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}



	/**
	 * @param file the file to set
	 */
	public void setFile(File file) {
		// Writes the static field, which changes the target for every instance.
		DynamicImpPanel.file = file;
	}



	/**
	 * @return the lOGO_FILE
	 */
	public static File getLOGO_FILE() {
		return LOGO_FILE;
	}



	/**
	 * @param lOGO_FILE the lOGO_FILE to set
	 */
	public static void setLOGO_FILE(File lOGO_FILE) {
		LOGO_FILE = lOGO_FILE;
	}



	/**
	 * @return the num
	 */
	public static int getNum() {
		return NUM;
	}


	public void setNombreDoc(String nombreDoc) {
		this.nombreDoc = nombreDoc;
	}

	public String getRutaDest() {
		return rutaDest;
	}

	public void setRutaDest(String rutaDest) {
		this.rutaDest = rutaDest;
	}

	public String getFileCodigo() {
		return fileCodigo;
	}

	public void setFileCodigo(String fileCodigo) {
		this.fileCodigo = fileCodigo;
	}

	public StatisticsServiceClient getStatisticsServiceClient() {
		return statisticsServiceClient;
	}

	public void setStatisticsServiceClient(
			StatisticsServiceClient statisticsServiceClient) {
		this.statisticsServiceClient = statisticsServiceClient;
	}

	public boolean isSwBdpostgres() {
		return swBdpostgres;
	}

	public void setSwBdpostgres(boolean swBdpostgres) {
		this.swBdpostgres = swBdpostgres;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public long getSizeFile() {
		return sizeFile;
	}

	public void setSizeFile(long sizeFile) {
		this.sizeFile = sizeFile;
	}

	public JLabel getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(JLabel etiqueta) {
		this.etiqueta = etiqueta;
	}

	public String getSolicitudimpresion_user_logueado() {
		return solicitudimpresion_user_logueado;
	}

	public void setSolicitudimpresion_user_logueado(
			String solicitudimpresion_user_logueado) {
		this.solicitudimpresion_user_logueado = solicitudimpresion_user_logueado;
	}

	/**
	 * @return the addButton
	 */
	public JButton getAddButton() {
		return addButton;
	}

	/**
	 * @param addButton the addButton to set
	 */
	public void setAddButton(JButton addButton) {
		this.addButton = addButton;
	}

	public String getTabla() {
		return tabla;
	}

	public void setTabla(String tabla) {
		this.tabla = tabla;
	}

	public String getUsuarioid() {
		return usuarioid;
	}

	public void setUsuarioid(String usuarioid) {
		this.usuarioid = usuarioid;
	}

	

	
}
