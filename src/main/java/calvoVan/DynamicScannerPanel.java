/*
 * Shows a Swing panel with a logo and a scan button, runs a scanner acquisition and uploads the
 * result through StatisticsServiceClient. The button handler builds a second instance through the
 * String constructor, which registers as the device listener and calls acquire; that instance
 * receives update, saves the image as documento.png in the temp directory and sends it. The
 * listener instance never sees the values given to inicio(...), so the two instances pass them
 * through parametros.txt in the temp directory. The static addButton and file are shared by every
 * instance, and run() separately watches file and re-uploads it when its length changes.
 */
package calvoVan;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import uk.co.telvera.device.scanner.Scanner;
import uk.co.telvera.device.scanner.ScannerDevice;
import uk.co.telvera.device.scanner.ScannerIOException;
import uk.co.telvera.device.scanner.ScannerIOMetadata;
import uk.co.telvera.device.scanner.ScannerListener;

public class DynamicScannerPanel extends JPanel
          implements ActionListener,Runnable, ScannerListener{
	private int newNodeSuffix = 1;
	private int codigoDocumento=0;
	/**
	 * Matched in actionPerformed; the button keeps the string it was given at construction, so a
	 * later setADD_COMMAND makes presses of an existing button stop matching.
	 */
	private static String ADD_COMMAND = "Apply Changes";
	private String rutaFile= "";
	private String nombreDoc= "";
	/**
	 * Default destination; inicio(...) writes it as the sixth field of parametros.txt.
	 */
	private String rutaDest= "F:/axis2repositorio/encuesta.doc";
	/**
	 * Upload name, replaced after a scan by scanner_TreePadre + "_" + the sixth field read back
	 * from parametros.txt, so root and dest give root_dest.
	 */
	private String fileCodigo= "F:/axis2repositorio/encuesta.doc";
	private StatisticsServiceClient statisticsServiceClient = null;
	private boolean swBdpostgres;
	private String endPoint;
	private String numCopias ;
	private String solicitudimpresion;
	private String user_logueado;
	private String tabla="";
	private String usuarioid="";
	/**
	 * Keeps the run() loop going; cleared by stop(false) or setSwHilo(false).
	 */
	private boolean swHilo;
	/**
	 * Last length recorded by run(); zero means not yet recorded.
	 */
	private long  sizeFile= 0;
	/**
	 * Static, so run() and every instance share the single file given to setFile.
	 */
	private static File file;
	private boolean swFinalizoScanear;
	private static File LOGO_FILE;
	private static File BUTTON_ICON_FILE;
	private static final int NUM = 512;
	private String solicitudimpresion_user_logueado;
	
	/**
	 * Static so the listener instance, which builds no widgets, can re-enable the button built by
	 * the no-argument constructor.
	 */
	private static JButton addButton;
	static DynamicScannerPanel app;
	private FileWriter fichero = null;
    private PrintWriter pw = null;
	private String scanner_TreePadre;
	Scanner scanner;
	private JLabel etiqueta;
	
	
	
	@Override
	public void update(ScannerIOMetadata.Type type, ScannerIOMetadata metadata) {
		
		// The image goes to a fixed temp name, so each scan overwrites the previous one.
		if (type.equals(ScannerIOMetadata.ACQUIRED)) {
			BufferedImage image = metadata.getImage();
			System.out.println("Have an image now!");
			try {
				
				File fileScanner =new File(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+"documento"+".png");
				ImageIO.write(image, "png", fileScanner);
				
				
				swFinalizoScanear= true;
				System.out.println("FINALIZO SCANEAR");
				
				//Lee los parametros que inicio(...) dejo en parametros.txt
				File archivo = null;
				FileReader fr = null;
				BufferedReader br = null;
				 try {
					 // This instance was created by actionPerformed with no configuration, so the
					 // values inicio(...) wrote are read back here; a missing file makes the
					 // FileReader constructor throw, and the catch leaves the fields as they were.
					 archivo = new File(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+"parametros"+".txt");
				      
					 fr = new FileReader(archivo);
				     BufferedReader entrada = new BufferedReader(fr);
				     String linea="";
				     
				     if(archivo.exists()){
					    	  linea=entrada.readLine();
							  // StringTokenizer skips empty fields, so all six values must be
							  // non-empty; with an empty tabla, later values shift left by one and
							  // the sixth nextToken throws before fileCodigo is updated.
							  StringTokenizer parametros = new StringTokenizer(linea, "|");
							  endPoint=parametros.nextToken();
							  // Only the text true, in any letter case, gives true.
							  swBdpostgres=new Boolean(parametros.nextToken()).booleanValue();
							  tabla=parametros.nextToken();
							  usuarioid=parametros.nextToken();
							  scanner_TreePadre=parametros.nextToken();
							  String RutaDestino=parametros.nextToken();
							  fileCodigo=scanner_TreePadre+"_"+RutaDestino;
					      }
				 } catch (Exception e) {
					e.printStackTrace();
				     
				}finally{
					  try{
					     if(null != fr){   
					        fr.close();     
					     }                  
					   }catch (Exception e2){ 
					      e2.printStackTrace();
					   }
				}
				 
				// If reading failed, endPoint keeps its previous value, which is null on a freshly
				// built listener instance.
				statisticsServiceClient = new StatisticsServiceClient(endPoint);
	            try {
	            	System.out.println("fileScanner.getAbsolutePath()=>"+fileScanner.getAbsolutePath());
	            	String MB= String.valueOf(  ((fileScanner.length()) / 1024) / 1024 ); 
					String bytes=String.valueOf(fileScanner.length()); 
					 // Integer division truncates: 3,500,000 bytes prints MB=3.
					 System.out.println("MB="+fileScanner.length()/1024/1024);
					// rutaDest is not taken from the file, so this sends this instance's own
					// rutaDest; the sixth field only feeds fileCodigo.
					String resp=statisticsServiceClient.sendFile(fileScanner.getAbsolutePath(),fileCodigo,rutaDest,swBdpostgres,tabla,usuarioid);
					Thread.sleep(2000);
					System.out.println("Esto se ejecuto y actualizo en  hilo.."+resp);
					
					JOptionPane.showMessageDialog(this,"Finished."+" BYTES="+ bytes,"www.docscan.example",JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception e) {
					e.printStackTrace();
				}
	            
				System.out.println("file="+fileScanner.getAbsolutePath());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals(ScannerIOMetadata.NEGOTIATE)) {
			ScannerDevice device = metadata.getDevice();
			try {
				device.setShowUserInterface(true);
				device.setShowProgressBar(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals(ScannerIOMetadata.STATECHANGE)) {
			System.err.println(metadata.getStateStr());
			// The button is re-enabled here only once the state reports finished, or on an
			// exception below.
			if (metadata.isFinished()) {
				addButton.setEnabled(true);
			}
		} else if (type.equals(ScannerIOMetadata.EXCEPTION)) {
			addButton.setEnabled(true);
			metadata.getException().printStackTrace();
		}
		
		
	}
	
	/**
	 * Starts acquisition at once: gets the default device, registers this instance for callbacks
	 * before calling acquire, and builds no widgets; the argument is not used.
	 */
	public DynamicScannerPanel(String scaner) throws ScannerIOException {
		scanner = Scanner.getDevice();
		scanner.addListener(this);
		scanner.acquire();
		
		
	}
	
	public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if(ADD_COMMAND.equals(command)){
	        try {
	        	
	        	// Each press starts a new acquisition with a new listener kept in the static app;
	        	// an exception from the device lookup or acquire is shown in a dialog.
	        	app = new DynamicScannerPanel("scanner");
				
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null,e1.toString(),"www.docscan.example",JOptionPane.INFORMATION_MESSAGE);
				e1.printStackTrace();
				
			}
        }
    }

	/**
	 * Builds the visible panel: the logo label in the centre and the scan button in a one-column
	 * grid below. Both images are resources looked up next to DynamicImpPanel and copied to files
	 * so ImageIcon can load them by path.
	 */
	public DynamicScannerPanel() {
		super(new BorderLayout());
		
		InputStream fuente = DynamicImpPanel.class.getResourceAsStream("logo.jpg");
		InputStream fuenteImprimir = DynamicImpPanel.class.getResourceAsStream("scanner.png");
		
		try {
			DynamicScannerPanel.LOGO_FILE = fileDesdeStream(fuente,"logo","jpg");
			DynamicScannerPanel.BUTTON_ICON_FILE = fileDesdeStream(fuenteImprimir,"scanner","png");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        
		 addButton = new JButton(new ImageIcon(DynamicScannerPanel.BUTTON_ICON_FILE.getAbsolutePath()));
         
		
        addButton.setActionCommand(ADD_COMMAND);
        addButton.addActionListener(this);
        etiqueta = new JLabel("", new ImageIcon(DynamicScannerPanel.LOGO_FILE.getAbsolutePath()), JLabel.CENTER);
        // enable(false) is the deprecated form of setEnabled(false), so the label is drawn
        // disabled.
        etiqueta.enable(false);
        add(etiqueta,BorderLayout.CENTER);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(addButton);
        add(panel,BorderLayout.SOUTH);
		
	}

	/**
	 * Instance with no widgets and no scanner, holding only the run() flag.
	 */
	public DynamicScannerPanel(boolean swHilo) {
		this.swHilo = swHilo;
	}
	/**
	 * Clearing the flag ends run() after its current sleep, up to 60 seconds later, followed by
	 * one final upload.
	 */
	public void stop(boolean swHilo) {
		this.swHilo = swHilo;
	}

	public void inicio() {

	}
	/**
	 * Stores the configuration and writes it to parametros.txt as the single line
	 * endPoint|swBdpostgres|tabla|usuarioid|scanner_Tree|rutaDest, in the order update reads it;
	 * ep, true, docs, 7, root gives ep|true|docs|7|root followed by the current rutaDest.
	 */
	public void inicio(String endPoint,Boolean swBdpostgres,String tabla,String usuarioid,String scanner_Tree) {
	this.endPoint=endPoint;
	this.swBdpostgres=swBdpostgres;
	this.tabla=tabla;
	this.usuarioid=usuarioid;
	this.scanner_TreePadre=scanner_Tree;
	
	//Elimino si es que existe el archivo parametros.txt
	File fileParametros =new File(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+"parametros"+".txt");
	// Deleting first means that if opening the writer fails, no line from an earlier call is left
	// for update to read.
	fileParametros.delete();
	fichero = null;
    pw = null;
    try {
    	 fichero = new FileWriter(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+"parametros"+".txt");
         pw = new PrintWriter(fichero);
    	
        //Cada a parametro sera separado por |
        
    	 String parametros=endPoint+"|"+swBdpostgres+"|"+tabla+"|"+usuarioid+"|"+scanner_Tree+"|"+rutaDest;
    	 pw.println(parametros);
    	
        

    } catch (Exception e) {
        e.printStackTrace();
    } finally {
       try {           
          
          // Closing the FileWriter pushes out the line written through pw; without it the file may
          // stay empty.
          if (null != fichero)
             fichero.close();
          
       } catch (Exception e2) {
          e2.printStackTrace();
       }
    }
	
    System.out.println("---------I---------------------------");
	System.out.println("endPoint="+endPoint);
	System.out.println("swBdpostgres="+swBdpostgres);
	System.out.println("tabla="+tabla);
	System.out.println("usuarioid="+usuarioid);
	System.out.println("scanner_TreePadre="+scanner_TreePadre);
	System.out.println("----------II--------------------------");
	
	
	
	}
	/**
	 * Adds one node labelled with this instance's fileCodigo, which is the default path until a
	 * scan in this instance replaces it.
	 */
	public void populateTree(DynamicTree treePanel) {
		String p1Name =new  String(fileCodigo);
		
		
		treePanel.addObject(null, p1Name);
		
	
	}
	
	/**
	 * Reads the file with one read call into an array sized from its length; returns null if the
	 * file cannot be opened, and a length over Integer.MAX_VALUE wraps in the int cast.
	 */
	public byte[] convertirFileADataBinariaDinamico(File archivo){
		FileInputStream streamArchivo = null;
		byte[] dataBinaria = null;
		try {
			streamArchivo = new FileInputStream(archivo);
			dataBinaria = new byte[(int) archivo.length()];
			streamArchivo.read(dataBinaria);
			streamArchivo.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}finally{
			if(streamArchivo != null){
				try {
					streamArchivo.close();
				} catch (IOException e) {
					
				}
			}
		}
		return dataBinaria;
	}
	
	/**
	 * Opens a standalone window whose content is a DynamicImpPanel, not this class; closing it
	 * exits the JVM.
	 */
	private static void createAndShowGUI() {
		//Create and set up the window.
		JFrame frame = new JFrame("DynamicImpPanel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		//Add content to the window.
		DynamicImpPanel newContentPane = new DynamicImpPanel();
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);
		
		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}
	
	
	/**
	 * While swHilo is true, wakes every 60 seconds and uploads rutaFile when file's length differs
	 * from the recorded one; setFile must have been called first. Example: the first wake records
	 * 1000, a later wake sees 1200, 1000-1200 is not zero, so it uploads and records 1200.
	 */
	public void run() {
		while(swHilo){
			try {
				Thread.sleep(60000); 
				System.out.println("actualizo cada 60 segundos el documento a editar..");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Zero also means not yet recorded, so growth from an empty file is taken as the new
			// baseline instead of being uploaded.
			if(sizeFile==0)
				sizeFile=file.length();
			if(sizeFile-file.length()!=0){
				statisticsServiceClient = new StatisticsServiceClient(endPoint);
				
	            try {
	            	// These locals shadow the fields, so the periodic uploads send empty table and
	            	// user values.
	            	String tabla="";
					String usuario="";
					statisticsServiceClient.sendFile(rutaFile,fileCodigo,rutaDest, swBdpostgres,tabla,usuario);
					sizeFile=file.length();
					System.out.println("Esto se ejecuta en  hilo");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached once the loop ends: one last upload, then the watched file is deleted.
		if(!swHilo){
			statisticsServiceClient = new StatisticsServiceClient(endPoint);
			
            try {
            	String tabla="";
				String usuario="";
				statisticsServiceClient.sendFile(rutaFile,fileCodigo,rutaDest, swBdpostgres,tabla,usuario);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			file.delete();
			System.out.println("stop  hilo");
		}
		
		
	}
	/**
	 * Copies the stream into nombre.extension relative to the working directory, marked for
	 * deletion at JVM exit; anything from the first dot of nombre on is dropped, so logo.v2 with
	 * jpg gives logo.jpg. A null stream throws, while an IOException during the copy is swallowed
	 * and the file is returned as far as written.
	 */
	public static final File fileDesdeStream(InputStream fuente ,String nombre,String extension) throws Exception{
		byte[] buf = new byte[NUM];
		File archivo = null;
		
		if (fuente == null ) {
			  throw new Exception("error.sis.fuente_invalida, fuente nula");
		}
		try {
			if(nombre.indexOf(".") != -1){ 
			  nombre = nombre.substring(0, nombre.indexOf("."));//Recupera solo el nombre sin incluir la extension
	    	
			}
			
			archivo = new File(nombre+"."+extension);
			archivo.deleteOnExit();
			
				OutputStream out = new FileOutputStream(archivo);
				int len;
			 
				while ((len = fuente.read(buf)) > 0) {
					out.write(buf, 0, len);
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

	public void setFile(File file) {
		DynamicScannerPanel.file = file;
	}

	public static File getLOGO_FILE() {
		return LOGO_FILE;
	}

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
	public void setStatisticsServiceClient(StatisticsServiceClient statisticsServiceClient) {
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
	public void setSolicitudimpresion_user_logueado(String solicitudimpresion_user_logueado) {
		this.solicitudimpresion_user_logueado = solicitudimpresion_user_logueado;
	}
	public JButton getAddButton() {
		return addButton;
	}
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
	public boolean isSwFinalizoScanear() {
		return swFinalizoScanear;
	}
	public void setSwFinalizoScanear(boolean swFinalizoScanear) {
		this.swFinalizoScanear = swFinalizoScanear;
	}
	public String getScanner_TreePadre() {
		return scanner_TreePadre;
	}
	public void setScanner_TreePadre(String scanner_TreePadre) {
		this.scanner_TreePadre = scanner_TreePadre;
	}
	public FileWriter getFichero() {
		return fichero;
	}
	public void setFichero(FileWriter fichero) {
		this.fichero = fichero;
	}
	public PrintWriter getPw() {
		return pw;
	}
	public void setPw(PrintWriter pw) {
		this.pw = pw;
	}

	
}
