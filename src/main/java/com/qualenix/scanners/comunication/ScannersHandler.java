package com.qualenix.scanners.comunication;

import com.qualenix.tcpcom.Handler;
import com.qualenix.tcpcom.Listener;
import com.ralnevio.test.ReaderDemo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Handler of the scanners server, with a shared instance
 */
public class ScannersHandler implements Handler {
	private static Logger log = Logger.getLogger("com.qualenix.comunication.ScannersHandler");
	protected File FlWORK;
	protected Properties PpsConf;//Properties file handler
	protected static ScannersHandler SH; //Reference variable
	
	/**
	 * Get the static reference of the ScannersHandler
	 * 
	 * @return
	 */
	public static ScannersHandler instance(){
		if(SH==null)
			SH = new ScannersHandler();
		return SH;
	}
	
	/**
	 * Constructor
	 */
	public ScannersHandler() {
		try {
			// This block configure the logger with handler and formatter  
			FileHandler fh = new FileHandler("%h/slg%u_%g.log");
			// Create the formatter
			SimpleFormatter formatter = new SimpleFormatter();
			fh.setFormatter(formatter);
			Logger.getLogger("").addHandler(fh);
		} catch (Exception e){
			log.warning("Something is bad: "+e.getMessage());
			e.printStackTrace();
		}
	}


	@Override
	public String getWorkName() {
		return "HDScannersServer";
	}

	@Override
	public void setWorkDir(File dir) throws Exception {
		log.info("Set work dir in: "+dir.getAbsolutePath() + "-"+getWorkName());
		FlWORK = new File(dir, getWorkName());
		
		if(!FlWORK.exists()){
			FlWORK.mkdirs();
		}
		PpsConf = new Properties();
		
		try{
			File fl = new File (FlWORK, getWorkName()+".properties");
			if(!fl.canRead()){
				fl.createNewFile();
			}
			FileInputStream fis = new FileInputStream(fl);
			PpsConf.load(fis); //Load properties file
			fis.close();
		}catch (Exception e) {
			log.warning("An error ocurred mean try to read properties file: "+e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public int getPort() {
		int iport;
		try{
			iport = Integer.parseInt(PpsConf.getProperty("port"));
		}catch (NumberFormatException e) {
			log.warning("Imposible leer el puerto del archivo de propiedades: "+e.getMessage());
			iport = Integer.parseInt(new PortUI().getPort());
			updateProperties(iport); //Si el puerto no existe entonces creamos uno nuevo
		}
		return iport;
	}

	@Override
	public Listener createListener(Socket s) {
		return new ScannerComunicationListener(s);
	}
	
	//Actualiza archivo de configuracion
	private void updateProperties(int iport){
		try{
			PpsConf.setProperty("port", iport+"");
			File fl = new File (FlWORK, getWorkName()+".properties");
			FileOutputStream fos = new FileOutputStream(fl);
			PpsConf.store(fos, "Properties");
		}catch (Exception e) {
			//Si no se puede crear no obstante igual se usa el puerto solo que el usuario debe llevar el control eso si debe pensar otra manera de actualizar archivo de conf
		}
	}
	
	//Pide al usuario el puerto del HDSScannersServer
	static class PortUI extends JFrame{
		private static final long serialVersionUID = 1L;
		public PortUI() { }
		
		public String getPort(){
			String s = JOptionPane.showInputDialog("No se pudo cargar el puerto de conexion por favor introuzca el puerto al cual se conectr:");
			try{
				Integer.parseInt(s);
			}catch (Exception e) {
				s="";
			}
			while (s == null || s.trim().equals("")) {
				s = JOptionPane.showInputDialog("Introduzca la ruta valida");
				try{
					Integer.parseInt(s);
				}catch (Exception e) {
					s="";
				}
			}
			return s;
		}
	}
	
	//Runs the Regula scanner UI and waits until it returns data
	public String runScannerAndGetData(){
		// Starts MRZ scanner
		ReaderDemo rd = ReaderDemo.instance();
		rd.startScannerUI();
		try {
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { } }); // the window is shown
		} catch (Exception e) {
			log.warning("Something is bad: "+e.getMessage());
		}
		String data = (String)rd.getDataFromScanner();
		
		//Get the data; closing the window without it ends the wait
		boolean bShown = true;
		while((data.trim().equals("") || data.trim().equals("-")) && bShown){
			bShown = rd.isVisible();
			data = (String)rd.getDataFromScanner();
		}
		rd.stopScannerUI();
		return data;
	}
}
