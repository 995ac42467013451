/*
 * Default Handler. On construction it adds a file log handler to the root logger. setWorkDir
 * creates a work subfolder named by getWorkName, creates an empty properties file there if it
 * cannot be read, and loads that file. getPort later reads the port from it. Each accepted socket
 * gets a DummyListener.
 */
package com.qualenix.tcpcom;

import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class DefaultHandler implements Handler {

	/**
	 * Logger
	 */
	static Logger log = Logger.getLogger("com.qualenix.tcpcom.DefaultHandler");
	
	protected File FlWORK;
	protected Properties PpsConf;
	
	
	public DefaultHandler() {
		try {
			// In the FileHandler pattern, %h is the user home, %u a uniqueness number and %g the
			// rotation generation. A failure here is only printed.
			FileHandler fh = new FileHandler("%h/slg%u_%g.log");
			fh.setFormatter(new SimpleFormatter());		
			Logger.getLogger("").addHandler(fh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public String getWorkName() {		
		return "HDServer";
	}

	@Override
	public void setWorkDir(File asWdir) throws Exception {
		log.info("Fijar work dir en " +asWdir.getAbsolutePath() +"-" +getWorkName() );
		FlWORK = new File(asWdir, getWorkName());
		FlWORK.mkdirs();
		
		PpsConf =new Properties();
		try {
			File flConf = new File ( FlWORK ,   getWorkName()+".properties");
			if (!flConf.canRead())
				flConf.createNewFile();
			try (FileInputStream fisConf  = new FileInputStream(flConf)) {
				PpsConf.load(fisConf);
			}
		} catch (Exception e) {
			System.out.println( "Problema leyendo properties: " +e.getMessage()) ;
			e.printStackTrace();
			throw e;
		}
		
	}

	@Override
	public int getPort() {		
		// Needs setWorkDir to have run first. If the "puerto" key is missing, getProperty returns
		// null and parseInt throws NumberFormatException.
		return Integer.parseInt( PpsConf.getProperty("puerto"));
	}

	@Override
	public Listener createListener(Socket aoSo) {		
		return new DummyListener(aoSo);
	}

}
