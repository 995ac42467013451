/*
 * Single shared implementation of HDSScanner that opens a Swing frame hosting a PrincipalPanel and
 * holds the result string handed back by the scanning code. startScannerUI clears that result,
 * creates a ScannerApp and finishes its setup on the event thread. stopScannerUI and hideUI act on
 * that frame, so they require startScannerUI to have run first. The document name lives in a
 * static field set by main or setDocName.
 */
package com.qualenix.scanners.twain;

import com.qualenix.scanners.HDSScanner;

import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import uk.co.telvera.util.UtilMainAppFrame;

/**
 * Implementacion de una interfaz grafica para que de acceso a los escaners TWAIN
 */
public class HDTwainScanner implements HDSScanner
{
	/**
	 * Created eagerly, so the null check in instance() only matters if TWS is cleared.
	 */
	private static HDTwainScanner TWS = new HDTwainScanner();
	ScannerApp SA;
	private static String STRDOCNM;
	private String StrEncodedData;
	
	private HDTwainScanner()
	{
		
	}
	public static HDTwainScanner instance()
	{
		if(TWS == null)
		{
			TWS = new HDTwainScanner();
		}
		return TWS;
	}

	@Override
	public void startScannerUI() 
	{
		// Reset on every start, so an earlier session's result is not returned.
		StrEncodedData = "";
		SA = new ScannerApp();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				SA.init();
				SA.setSize(1280,720);
				// The window's close button does nothing; the frame is stopped through
				// stopScannerUI.
				SA.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				SA.setTitle("HDS Scan App");
			}
		});
	}

	@Override
	public void stopScannerUI()
	{
		SA.stop();
	}

	@Override
	public void setDataFromScanner(Object result)
	{
		// A null or non-string result is replaced by a failure marker string.
		if(result instanceof String)
		{
			StrEncodedData = (String)result;
		}
		else
		{
			StrEncodedData = "{ ok:false }";
		}
	}

	@Override
	public Object getDataFromScanner()
	{
		return StrEncodedData;
	}
	public void hideUI()
	{
		SA.setVisible(false);
	}
	public static String getDocName()
	{
		return STRDOCNM;
	}
	public static void setDocName(String STR)
	{
		STRDOCNM = STR;
	}
	
	public static void main(String[] args) 
	{
		// The first argument names the document; without one the name field starts empty.
		setDocName(args.length > 0 ? args[0] : "");
		instance().startScannerUI();
	}
	class ScannerApp extends UtilMainAppFrame
	{
		private static final long serialVersionUID = 1L;
		private PrincipalPanel pp;
		@Override
		protected JPanel getCenterPanel(Properties props) throws Exception
		{
			System.out.println("StartApp");
			// A new panel is built on each call, which also resets the panel's static capture list
			// and counter.
			pp = new PrincipalPanel();
			super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			return pp;
		}
		@Override
		public void stop()
		{
			super.stop();
			pp.setVisible(false);
		}
	}
}
