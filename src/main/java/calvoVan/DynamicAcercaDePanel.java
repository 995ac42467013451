/*
 * A Swing panel that shows a logo, prints files and watches a shared file for changes. The
 * constructor copies two images from the classpath to files in the working directory and builds
 * its label and button icons from those files. inicio and the button each create a
 * StatisticsServiceClient for endPoint. run checks the static file every 60 seconds while swHilo
 * is true and calls sendFile whenever the file's length changes; once swHilo turns false it sends
 * one last time and deletes the file. The two imprimir overloads and printPS print either a PDF
 * path or the shared file.
 */
package calvoVan;

import java.awt.BorderLayout;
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
import javax.swing.JPanel;

import org.jpedal.PdfDecoder;

/**
 * The deprecation warning suppressed here comes from the JLabel.enable(boolean) call in the
 * constructor.
 */
@SuppressWarnings("deprecation")
public class DynamicAcercaDePanel extends JPanel  implements ActionListener,Runnable {
    private int newNodeSuffix = 1;
    
    private int codigoDocumento = 0;
    /**
     * This field is static and settable. The button copies its value at construction, so
     * actionPerformed matches only while setADD_COMMAND has not changed it since then.
     */
    private static String ADD_COMMAND = "Apply Changes";
    
    private String rutaFile ="";
    
    private String nombreDoc = "";
    
    /**
     * This is a default path; the applets replace it with their tmp parameter through setRutaDest.
     */
    private String rutaDest ="F:/axis2repositorio/encuesta.doc";
    private String fileCodigo="F:/axis2repositorio/encuesta.doc";
    
    private StatisticsServiceClient statisticsServiceClient =null;
    
    private boolean swBdpostgres;
    
    private String endPoint;
    
    private String numCopias;
	
	private String solicitudimpresion;
	
	private String  user_logueado;
	
	/**
	 * stop and setSwHilo write this flag, and run reads it on another thread; volatile makes the
	 * new value visible to the loop.
	 */
	private volatile boolean swHilo;
	
	/**
	 * Holds the last length seen by run. A value of 0 means no length is recorded yet, so the next
	 * pass takes the current length as the baseline.
	 */
	private long sizeFile = 0;
	
	/**
	 * Because this field is static, every panel shares one file. setFile writes it from any
	 * instance, and run, imprimir(int) and printPS all read it.
	 */
	private static   File file;
	
    /**
     * Static, and reassigned by every constructor that runs the image copy.
     */
    private static File  LOGO_FILE ;
    private static File  BUTTON_ICON_FILE ;
    
    private static final int NUM = 512;
    
    private String solicitudimpresion_user_logueado;
    private JButton addButton;
    private JLabel etiqueta;

	public DynamicAcercaDePanel() {
        super(new BorderLayout());
        // The resource names resolve relative to DynamicImpPanel's package. A missing resource
        // gives null, which fileDesdeStream rejects with an exception.
        InputStream fuente =DynamicImpPanel.class.getResourceAsStream("logo.jpg");
        InputStream fuenteImprimir =DynamicImpPanel.class.getResourceAsStream("impresora.jpg");
    	// If either copy throws, the catch only logs it and the static fields keep their earlier
    	// values. On a first construction they stay null, and the icon lines below then throw
    	// NullPointerException.
    	try {
			LOGO_FILE =fileDesdeStream (fuente,"logo","jpg");
			BUTTON_ICON_FILE =fileDesdeStream (fuenteImprimir,"impresora","jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
        addButton = new JButton(new ImageIcon(BUTTON_ICON_FILE.getAbsolutePath()) );
        addButton.setActionCommand(ADD_COMMAND);
        addButton.addActionListener(this);
        etiqueta = new JLabel("", new ImageIcon(LOGO_FILE.getAbsolutePath()), JLabel.CENTER);
        etiqueta.enable(false);
        add(etiqueta, BorderLayout.CENTER);
        JPanel panel = new JPanel(new GridLayout(0, 1));
	}
	
	
	
	/**
	 * Builds a bare panel with JPanel's default layout: no images are copied and no label or
	 * button is made.
	 */
	public DynamicAcercaDePanel(boolean swHilo) {
      this.swHilo=swHilo;
	}
	
	/**
	 * Only sets the flag. run notices the change after its current 60 second sleep, then does the
	 * final send and deletes the file.
	 */
	public void stop(boolean swHilo) {
		this.swHilo=swHilo;
	}
	
	public void inicio(){
 statisticsServiceClient = new StatisticsServiceClient(endPoint);
	}
	
	
    public void populateTree(DynamicTree treePanel) {
    	String p1Name = new String(fileCodigo);
        treePanel.addObject(null,p1Name);
       
    }



    /**
     * Action event handler
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (ADD_COMMAND.equals(command)) {
        	 // Replaces the client with a new one for the current endPoint; a click does nothing
        	 // else.
        	 statisticsServiceClient = new StatisticsServiceClient(endPoint);
        	 
        }

    }


	public void imprimir(String fileName){
		PdfDecoder pdf = null;

		try {
			// Uses the first print service found. If there is none, service[0] throws
			// ArrayIndexOutOfBoundsException, which the catch below only logs.
			PrintService[] service = PrinterJob.lookupPrintServices();

			PrinterJob printJob = PrinterJob.getPrinterJob();

			printJob.setPrintService(service[0]);

			Paper pap = new Paper();

			double margin = 0;

			// Sizes are in points of 1/72 inch, so 595 x 842 is an A4 sheet. A margin of 0 makes
			// the whole sheet printable.
			pap.setSize(595, 842);
			pap.setImageableArea(margin, margin, pap.getWidth(), pap
					.getHeight());

			PageFormat pf = printJob.defaultPage();
			pf.setPaper(pap);

			pdf = new PdfDecoder(true);

			pdf.openPdfFile(fileName);
			pdf.setPageFormat(pf);
			// PdfDecoder serves as the Pageable, so the print job takes its pages from the opened
			// PDF.
			printJob.setPageable(pdf);

			printJob.print();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the PDF whether printing worked or threw.
			if (pdf != null) {
				pdf.closePdfFile();
			}
			pdf = null;
		}
	}
	

	
	/**
	 * Sends the shared file as raw bytes to the default printer. AUTOSENSE leaves format detection
	 * to the print service. No default printer or a failed print throws.
	 */
	public static void imprimir(int numCopias) throws PrintException {
		System.out.println("numCopias="+numCopias);
		PrintService service = PrintServiceLookup.lookupDefaultPrintService(); // imprimir en impresora por defecto
		if (service == null) {
			throw new PrintException("No hay impresora por defecto.");
		}
		DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE; // esto no se modifica para imprimir
		DocPrintJob pj = service.createPrintJob();
		String mensaje = new String("Aquí lo que vamos a imprimir.");
		// The bytes come from a DynamicImpPanel helper applied to the shared static file, not from
		// this class's own converter.
		DynamicImpPanel d = new DynamicImpPanel(false);
		byte[] bytes =d.convertirFileADataBinariaDinamico(file);// file es el fichero que vamos a imprimir.
		
		Doc doc = new  SimpleDoc(bytes, flavor, null);
		
     	PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
     	// Copies rejects values below 1 with IllegalArgumentException, which is not caught here.
     	aset.add(new Copies(numCopias));
         try {
			pj.print(doc, aset);
		} catch (PrintException e) {

			e.printStackTrace();
			// The exception is rethrown after logging so the caller still sees the failure.
			throw e;
		}
         
	}
	
	
	
	

	  public void printPS(int numCopias) {
		    DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
		    PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		    aset.add(MediaSizeName.ISO_A4);
		    aset.add(new Copies(numCopias));
            aset.add(Sides.TWO_SIDED_LONG_EDGE);
            aset.add(Finishings.STAPLE);

		    // requests postscript printing services to print postscript data
		    PrintService[] pservices = PrintServiceLookup.lookupPrintServices(
		        flavor, aset);
		    // The lookup returns only services that accept PostScript streams and all four
		    // attributes: A4, the copy count, two-sided and staple. With none, the method does
		    // nothing and reports nothing.
		    if (pservices.length > 0) {
		      System.out.println("selected printer " + pservices[0].getName());
		      DocPrintJob pj = pservices[0].createPrintJob();

		      // determines input of data
		      FileInputStream fis;
		      
		      try {
		        fis = new FileInputStream(file);
		        Doc doc = new SimpleDoc(fis, flavor, null);
		        pj.print(doc, aset);
		      } catch (IOException ie) {
		        System.err.println(ie);
		      } catch (PrintException e) {
		        System.err.println(e);
		      }
		    }
		  }
	
	public  byte[] convertirFileADataBinariaDinamico(File archivo) {

		byte[] dataBinaria = null;
		FileInputStream streamArchivo = null;

		try {

			// If the file cannot be opened, the catch logs the error and the method returns null.
			streamArchivo = new FileInputStream(archivo);
			dataBinaria = new byte[(int) archivo.length()];
			streamArchivo.read(dataBinaria); // convertir  archivo a bytes
			streamArchivo.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		finally{
			// The finally closes the stream again on every path; closing an already closed
			// FileInputStream has no effect.
			if(streamArchivo!=null){
				try {
					streamArchivo.close();
				} catch (IOException ex) {
				}
			}
		}
		return dataBinaria;
	}
	
    
    private static void createAndShowGUI() {
     
        JFrame frame = new JFrame("DynamicImpPanel");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the content pane and add a custom component.
        DynamicImpPanel newContentPane = new DynamicImpPanel();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window
        
        frame.pack();
        frame.setVisible(true);
    }

	public void run() {
		 while (swHilo) {
	            try {
					// The loop sleeps first, so the first check comes 60 seconds after start. An
					// interrupt is only logged, and the loop goes straight on to the check.
					Thread.sleep(60000);
	                System.out.println("actualizo cada 60 segundos el documento a editar..");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	            // The first pass records the baseline length, so it never triggers a send. A file
	            // of length 0 is re-baselined on every pass.
	            if(sizeFile==0){
	            	sizeFile = file.length();
	            }
	         
	            // Any change in length triggers a send. For example, a baseline of 2048 and a
	            // current length of 2100 give -52. An edit that keeps the same length goes
	            // unnoticed.
	            if(sizeFile-file.length()!=0){
	            	statisticsServiceClient = new StatisticsServiceClient(endPoint);
	            	try {
	            		String tabla="";
	            		String usuario="";
						// The table and user arguments are always empty strings here.
						statisticsServiceClient.sendFile(rutaFile,fileCodigo,rutaDest,swBdpostgres,tabla,usuario);
						// The baseline moves only after sendFile returns. If sendFile throws, the
						// old length stays and the next pass tries again.
						sizeFile=file.length();
						System.out.println("Esto se ejecuta en  hilo");
					} catch (Exception e) {
						e.printStackTrace();
					}	
	            }
	        }
	        
	        // Reached once the loop ends. If run starts with swHilo already false, it skips the
	        // loop and comes straight here.
	        if(!swHilo){
	        	statisticsServiceClient = new StatisticsServiceClient(endPoint);
            	try {
            		String tabla="";
            		String usuario="";
					statisticsServiceClient.sendFile(rutaFile,fileCodigo,rutaDest,swBdpostgres,tabla,usuario);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
            	
            	// The file is deleted even when the final send threw.
            	file.delete();
            	System.out.println("stop  hilo");
	            
	        }
		
	}
	/**
	 * Copies a stream to a file named nombre.extension in the working directory, dropping anything
	 * from the first dot in nombre: "logo.v2" with "jpg" gives "logo.jpg". A null stream throws.
	 * An IOException is swallowed, and the possibly partial file is still returned.
	 */
	public static final File fileDesdeStream (InputStream fuente, String nombre, String extension) throws Exception {
		int len=0;
    	byte[] buf = new byte[NUM];
    	File archivo = null;

    	if (fuente == null)
    		throw new Exception("error.sis.fuente_invalida"+", fuente nula");

    	try {
    		if (nombre.indexOf(".") != -1)
    			nombre = nombre.substring(0, nombre.indexOf("."));
    		archivo = new File(nombre + "." + extension);
    		// deleteOnExit removes the copy when the JVM exits normally.
    		archivo.deleteOnExit(); // borrar el archivo al terminar el programa
    		OutputStream out = new FileOutputStream(archivo);
    		while ((len = fuente.read(buf)) > 0) {
    			out.write(buf, 0, len);
    		}
    		out.close();
    	} catch (IOException ioe) {
    	}
    	return archivo;
    } 
	
	
	public boolean isSwHilo() {
		return swHilo;
	}



	public void setSwHilo(boolean swHilo) {
		this.swHilo = swHilo;
	}



	public int getNewNodeSuffix() {
		return newNodeSuffix;
	}


	public void setNewNodeSuffix(int newNodeSuffix) {
		this.newNodeSuffix = newNodeSuffix;
	}


	public int getCodigoDocumento() {
		return codigoDocumento;
	}


	public void setCodigoDocumento(int codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}


	public static String getADD_COMMAND() {
		return ADD_COMMAND;
	}


	public static void setADD_COMMAND(String aDD_COMMAND) {
		ADD_COMMAND = aDD_COMMAND;
	}


	public String getRutaFile() {
		return rutaFile;
	}


	public void setRutaFile(String rutaFile) {
		this.rutaFile = rutaFile;
	}


	public String getNombreDoc() {
		return nombreDoc;
	}


	public String getNumCopias() {
		return numCopias;
	}



	public void setNumCopias(String numCopias) {
		this.numCopias = numCopias;
	}



	public String getSolicitudimpresion() {
		return solicitudimpresion;
	}



	public void setSolicitudimpresion(String solicitudimpresion) {
		this.solicitudimpresion = solicitudimpresion;
	}



	public String getUser_logueado() {
		return user_logueado;
	}



	public void setUser_logueado(String user_logueado) {
		this.user_logueado = user_logueado;
	}



	public File getFile() {
		return file;
	}



	/**
	 * This instance setter writes the static field, so it changes the file for every panel.
	 */
	public void setFile(File file) {
		DynamicAcercaDePanel.file = file;
	}



	public static File getLOGO_FILE() {
		return LOGO_FILE;
	}



	/**
	 * Setting this later does not change the icon already shown on the label.
	 */
	public static void setLOGO_FILE(File lOGO_FILE) {
		LOGO_FILE = lOGO_FILE;
	}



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

	/**
	 * Setting 0 makes run take a new baseline on its next pass.
	 */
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

	public JButton getAddButton() {
		return addButton;
	}

	public void setAddButton(JButton addButton) {
		this.addButton = addButton;
	}
	
	
}
