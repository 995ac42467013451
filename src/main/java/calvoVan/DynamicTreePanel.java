/*
 * Opens a local file whose path comes from a StatisticsServiceClient in the desktop's default
 * application, then sends it back when the user presses Apply Changes or when its modification
 * time changes. Callers set endPoint, codigoDocumento, swBdpostgres, tabla and usuarioid, then
 * call inicio. inicio builds a key from those fields, asks the client for the document's name and
 * path, opens the file and starts run on a new thread. run polls the file once a second until
 * swHilo turns false, then deletes it. The watcher thread and the button handler both replace
 * statisticsServiceClient and read rutaFile and fileCodigo.
 */
package calvoVan;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DynamicTreePanel extends JPanel implements ActionListener,Runnable
{
	private int newNodeSuffix = 1;
    private int codigoDocumento=0;

	private static String ADD_COMMAND = "Apply Changes";

	private String rutaFile = "";
	private String nombreDoc="";
	/**
	 * Destination handed to sendFile; inicio leaves it unchanged, so this default applies unless
	 * setRutaDest is called.
	 */
	private String rutaDest="F:/axis2repositorio/encuesta.doc";
	/**
	 * Replaced by inicio with codigoDocumento plus the document's extension; it names the upload
	 * and the tree nodes.
	 */
	private String fileCodigo = "F:/axis2repositorio/encuesta.doc";
	private StatisticsServiceClient statisticsServiceClient=null;
	private boolean swBdpostgres;
	private String endPoint;
	private String tabla;
	private String usuarioid;
	/**
	 * volatile, so a false written by stop or setSwHilo on another thread is seen by run's loop.
	 */
	private volatile boolean swHilo; 
	 /**
	  * Zero means no baseline yet; run takes its first nonzero reading as the baseline.
	  */
	 private long lastModified = 0; 
	private File file;
	/**
	 * Static, so every no-arg construction rewrites the one logo copy shared by all panels.
	 */
	private static File LOGO_FILE;
	/**
	 * Chunk size in bytes for the copy in fileDesdeStream.
	 */
	private static final int NUM = 512;
	private JButton addButton = null;
	private JLabel etiqueta;

	public DynamicTreePanel() {
		
		super(new BorderLayout()); 
		java.io.InputStream fuente =DynamicTreePanel.class.getResourceAsStream("logo.jpg");
		try {
			// ImageIcon needs a file path, so the logo resource is first copied to a file. If this
			// throws, LOGO_FILE keeps its previous value, which is null on first use.
			LOGO_FILE = fileDesdeStream(fuente,"logo","jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		addButton = new JButton("Apply Changes");
		addButton.setActionCommand(ADD_COMMAND);

		addButton.addActionListener(this); 

		etiqueta = new JLabel("", new ImageIcon(LOGO_FILE.getAbsolutePath()), JLabel.CENTER);
		// A disabled JLabel paints a greyed version of its icon.
		etiqueta.enable(false);
		add(etiqueta,BorderLayout.CENTER);
				

		//Create a panel that uses GridLayout.
		JPanel panel = new JPanel(new GridLayout(0,1));
		panel.add(addButton); 
		add(panel,BorderLayout.SOUTH);

	}

	/**
	 * Sets only the watcher flag; no logo, label or button is built, and the panel keeps JPanel's
	 * default layout.
	 */
	public DynamicTreePanel(boolean swHilo) {
		this.swHilo = swHilo;


	}
	/**
	 * Passing false makes run leave its loop after the current one-second sleep, or after a
	 * pending send and its two-second wait, and then delete the file.
	 */
	public void stop(boolean swHilo) {
		this.swHilo = swHilo;


	}
	public void inicio(){
		statisticsServiceClient = new StatisticsServiceClient(endPoint);
		try {
			// The key is codigoDocumento|swBdpostgres, then tabla and usuarioid, each appended
			// only when not empty; 7, true, "t", "" gives 7|true|t, and 7, true, "", "u" gives
			// 7|true|u.
			StringBuffer tablaUsuario=new StringBuffer("");
			boolean swHay=false;
			// A null tabla or usuarioid passes this test, and StringBuffer then appends the text
			// null, so both must be set before inicio.
			if(!"".equalsIgnoreCase(tabla)){
				tablaUsuario.append(tabla);
				swHay=true;
			}
			if(!"".equalsIgnoreCase(usuarioid)){
				if(swHay)
					tablaUsuario.append("|");
				tablaUsuario.append(usuarioid);
				swHay=true;
			}
			StringBuffer codigoInterpretar=new StringBuffer(codigoDocumento+"|"+swBdpostgres);
			if(swHay)
				codigoInterpretar.append("|").append(tablaUsuario);
			// Any failure here, including a null name, is only printed, and fileCodigo keeps its
			// earlier value.
			nombreDoc = StatisticsServiceClient.getNombreDocumento(codigoInterpretar.toString());
			String ext=nombreDoc;
			// The extension is taken after the last dot, so a.b.pdf gives pdf and fileCodigo
			// 7.pdf; a name with no dot is used whole as the extension.
			if(nombreDoc.lastIndexOf(".")!=-1)
			ext=nombreDoc.substring(nombreDoc.lastIndexOf(".")+1);
            fileCodigo=codigoDocumento+"."+ext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same key is rebuilt outside the try, so a failure in the path lookup propagates to
		// the caller instead of being printed.
		StringBuffer tablaUsuario=new StringBuffer("");
		boolean swHay=false;
		if(!"".equalsIgnoreCase(tabla)){
			tablaUsuario.append(tabla);
			swHay=true;
		}
		if(!"".equalsIgnoreCase(usuarioid)){
			if(swHay)
				tablaUsuario.append("|");
			tablaUsuario.append(usuarioid);
			swHay=true;
		}
		StringBuffer codigoInterpretar=new StringBuffer(codigoDocumento+"|"+swBdpostgres);
		if(swHay)
			codigoInterpretar.append("|").append(tablaUsuario);
		                
		rutaFile= statisticsServiceClient.llamarPathFile(codigoInterpretar.toString());
		System.out.println("rutaFile="+rutaFile);
		 file = new File(rutaFile);
		try {
			// abre el archivo segun la ruta
			Desktop.getDesktop().open(file);

			// The watcher starts only when opening the file succeeds; after an IOException no
			// change is ever sent automatically.
			Thread hilo=new Thread(this);
			hilo.start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Call after inicio so the nodes carry the document's code and extension; both nodes get the
	 * same text, the second added under the node returned for the first.
	 */
	public void populateTree(DynamicTree treePanel) {
	        String p1Name = new String(fileCodigo);
	        String c1Name = new String(fileCodigo);

	        DefaultMutableTreeNode p1 = null;  
	        
	        p1 = treePanel.addObject(null, p1Name);            

	        treePanel.addObject(p1, c1Name);
	        
	    }
	        
	 
	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Each press builds a fresh client and sends the current file; a failed send is only
		// printed.
		if (ADD_COMMAND.equals(command)) {
			statisticsServiceClient = new StatisticsServiceClient(endPoint);
			try {
				statisticsServiceClient.sendFile( rutaFile, fileCodigo,rutaDest,swBdpostgres,tabla,usuarioid);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	 /**
	  * Create the GUI and show it.  For thread safety,
	  * this method should be invoked from the
	  * event-dispatching thread.
	  */
	 private static void createAndShowGUI() {
		//Create and set up the window.
		JFrame frame = new JFrame("DynamicTreePanel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//Create and set up the content pane.
		DynamicTreePanel newContentPane = new DynamicTreePanel();
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	

	/**
	 * Needs inicio first, since file is set there; if swHilo is still false when the thread
	 * starts, the loop is skipped and the file is deleted at once.
	 */
	public void run() {
		while (swHilo) {
			try {
				// An interrupt only cuts the sleep short; the loop ends only when swHilo turns
				// false.
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
			// File.lastModified returns 0 for a missing file, so the baseline stays unset until
			// the file exists.
			if (lastModified == 0) {
				lastModified = file.lastModified();
		  
			}

			// Any change of timestamp, earlier or later, triggers a send: with baseline 1000 and a
			// new reading of 5000 the difference is -4000, so the file goes out.
			if (lastModified - file.lastModified() != 0) {
				 System.out.println("file.lastModified()="+file.lastModified());
				 System.out.println("lastModified="+lastModified);
				 System.out.println("lastModified - file.lastModified()="+(lastModified - file.lastModified()));
				statisticsServiceClient = new StatisticsServiceClient(endPoint);
				try {
					
					statisticsServiceClient.sendFile( rutaFile, fileCodigo,rutaDest,swBdpostgres,tabla,usuarioid);
					// The baseline is read only after the two-second wait, so a save made during
					// the send or the wait is folded into it and not sent on its own.
					Thread.sleep(2000);
					 lastModified = file.lastModified();
					System.out.println("Esto se ejecuto y actualizo en  hilo..");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			} 
		// Reached only when the loop ends, so the local file is removed after a stop.
		if (!swHilo) {
			file.delete();
			System.out.println("stop  hilo");
		}
		
	}
	
	/**
	 * Copies the stream to a file in the working directory, named from nombre cut at its first dot
	 * plus extension: logo.png with jpg gives logo.jpg. A null stream throws; an IOException
	 * during the copy is swallowed and the file, possibly partial, is still returned.
	 */
	public static final File fileDesdeStream(InputStream fuente, String nombre, String extension) throws Exception
	{ 
	  byte[] buf = new byte[NUM];
	  File archivo = null;
	  	  
	  if (fuente != null)
	  {
	   try 
	   {
	    if(nombre.indexOf(".")!=-1)
	     nombre = nombre.substring(0,nombre.indexOf("."));
	    //se crea el archivo con el nombre recibido más su extension y se marca para borrarlo al cerrar la VM
	    archivo = new File(nombre + "." + extension);
	    // deleteOnExit removes the copy when the JVM shuts down normally.
	    archivo.deleteOnExit();
	    OutputStream out = new FileOutputStream(archivo);
	     
	    int len;
	    //Abre el stream en modo lectura y lo va volcando al archivo
	    while ((len = fuente.read(buf)) > 0) {
	     out.write(buf, 0, len);
	    }
	    out.close();
	   } catch (IOException e) 
	   {
	   }
	  }
	   else
	    throw new Exception("error.sis.fuente_invalida, fuente nula");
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

	/**
	 * Changing it affects every panel; a button already built keeps the command it was given,
	 * while actionPerformed compares against the new value.
	 */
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

	public JLabel getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(JLabel etiqueta) {
		this.etiqueta = etiqueta;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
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
