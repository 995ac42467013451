package com.qualenix.scanners.comunication;

import com.qualenix.tcpcom.Server;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Implemenation of ScannersServer, server for scanners reault get
 */
public class ScannersServer extends Server{


	/**
	 * Server constructor
	 * 
	 * @param dir Directory of work
	 */
	public ScannersServer(File dir) {
		super(new ScannersHandler(),dir);
	}

	
	/**
	 * Starts a single server
	 * 
	 * @param strWorkDir
	 */
	public static void startServer(String strWorkDir){
		//Initilializing the server
		if(strWorkDir==null||strWorkDir.trim().equals("")){
			System.err.println("No Work directory provided, i will take default user.home");
			strWorkDir = System.getProperty("user.home");
		}
		File flInstall = new File(strWorkDir);
		System.out.println("Using: "+flInstall.getAbsolutePath()+" as work directory");
		ScannersServer HDSS = new ScannersServer(flInstall);
		HDSS.listen();
	}
	
	/**
	 * Starts the server
	 * 
	 * @param args args[0]=work directory, optional; user.home is used when missing
	 */
	public static void main(String[] args) {
		
		//Initilializing the server
		String strWorkDir = null;
		if(args.length==0){
			System.err.println("No Work directory provided, i will take default user.home");
			strWorkDir = System.getProperty("user.home");
		} else {
			strWorkDir = args[0];
		}
		File flInstall = new File(strWorkDir);
		System.out.println("Using: "+flInstall.getAbsolutePath()+" as work directory");
		ScannersServer HDSS = new ScannersServer(flInstall);
		HDSS.listen();
	}
	
	
	//La instalacion se debe indicar manualmente
	@SuppressWarnings("unused")
	static class InstallUI extends JFrame{
		
		private static final long serialVersionUID = 1L;
		
		public InstallUI() {
		}
		
		public String getInstallDir(){
			String s = JOptionPane.showInputDialog("Introduzca la ruta de instalacion");
			if(s==null || s.trim().equals(""))
				s = JOptionPane.showInputDialog("Introduzca la ruta valida");
			return s;
		}
	}
}
