/*
 * Fingerprint scanner window behind the HDSScanner interface, holding the last scan as Base64
 * text. One instance is built when the class loads; building it sets the look and feel, lays out a
 * PrincipalPanel and shows the window at once. setDataFromScanner encodes raw bytes, while
 * stopScannerUI sets the text to "-" and hides the window. Both refresh the shared image through
 * PrincipalPanel.
 */
package com.qualenix.scanners.fingerprint.uareu;

import com.qualenix.scanners.HDSScanner;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.codec.binary.Base64;

/**
 * Implemenation of Fingerprint
 */
public class FingerPrintScanner extends JFrame implements HDSScanner {
	
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger("com.qualenix.scanners.fingerprint.uareu");
	
	private static FingerPrintScanner FPS=new FingerPrintScanner();
	

	private String StrFingerBase64;
	
	/**
	 * Constructor
	 */
	private FingerPrintScanner() {
		// Setting window look and feel
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.noire.NoireLookAndFeel");
		} catch (Exception e) {
			log.warning("Problem setting look and feel: "+e.getMessage());
			e.printStackTrace();
		}

		//Setting window
		this.setTitle("QualeNix FingerPrintScan App");
		// Closing hides the window rather than disposing of it, so startScannerUI can show the
		// single instance again.
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		this.add(new PrincipalPanel(), BorderLayout.CENTER);
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		StrFingerBase64="";
	}

	
	
	//Singleton reference
	public static FingerPrintScanner instance(){
		if(FPS==null)
			FPS = new FingerPrintScanner();
		return FPS;
	}

	@Override
	public void startScannerUI() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FPS.setVisible(true);
			}
		});
	}

	@Override
	public void stopScannerUI() {
		StrFingerBase64="-";
		PrincipalPanel.refreshImage();
		FPS.setVisible(false);
	}

	@Override
	public void setDataFromScanner(Object data) {
		// data must be a byte array, or the cast throws ClassCastException.
		StrFingerBase64 = Base64.encodeBase64String((byte[])data);
		PrincipalPanel.refreshImage();
	}

	@Override
	public Object getDataFromScanner() {
		return StrFingerBase64;
	}
	
	//Testing
	public static void main(String[] args) {
		FPS = instance();
		FPS.startScannerUI();
	}
}
