package com.ralnevio.test;

import com.qualenix.scanners.HDSScanner;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Window of the document reader, with a shared instance. It holds a ReaderPanel, or a
 * ReaderPanelMin when chosen at start, and keeps the data that the panel hands in.
 */
public class ReaderDemo extends JFrame implements HDSScanner {
	private static final long serialVersionUID = 1L;

	private static ReaderDemo RD;

	// Set by main before the window is built; the scanners server keeps these defaults
	private static String StrUrl = "http://127.0.0.1:8080/";
	private static Properties PpsSession = new Properties();
	private static boolean BMin = false;

	private volatile String StrData = "";

	private ReaderDemo() {
		this.setTitle("Document Reader");
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		JPanel panel = BMin ? new ReaderPanelMin(StrUrl, PpsSession) : new ReaderPanel(StrUrl, PpsSession);
		this.add(panel, BorderLayout.CENTER);
		this.setSize(1000, 700);
		this.setLocationRelativeTo(null);
	}

	// Singleton reference, built on the event thread
	public static synchronized ReaderDemo instance() {
		if (RD == null) {
			try {
				if (SwingUtilities.isEventDispatchThread())
					RD = new ReaderDemo();
				else
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							RD = new ReaderDemo();
						}
					});
			} catch (Exception e) {
				throw new IllegalStateException("Cannot build the reader window", e);
			}
		}
		return RD;
	}

	@Override
	public void startScannerUI() {
		StrData = "";
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(true);
			}
		});
	}

	@Override
	public void stopScannerUI() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(false);
			}
		});
	}

	@Override
	public void setDataFromScanner(Object data) {
		StrData = data == null ? "" : (String) data;
	}

	@Override
	public Object getDataFromScanner() {
		return StrData;
	}

	/**
	 * Runs the window on its own
	 * 
	 * @param args args[0]=URL the panel uploads to, args[1]=properties file of the session
	 *            (idsesion, tarea, sub, t136c002), args[2]="min" for the smaller panel; all optional
	 */
	public static void main(String[] args) throws Exception {
		if (args.length > 0)
			StrUrl = args[0];
		if (args.length > 1)
			try (FileInputStream fis = new FileInputStream(args[1])) {
				PpsSession.load(fis);
			}
		BMin = args.length > 2 && args[2].equalsIgnoreCase("min");
		instance().setDefaultCloseOperation(EXIT_ON_CLOSE);
		RD.startScannerUI();
	}
}
