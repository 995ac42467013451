/*
 * Shows fingerprint images from a UareU reader in one shared panel. run sets up the singleton with
 * a reader and an image panel, and doModal then opens the reader. doModal starts a single-capture
 * CaptureThread and waits on it in 500 ms joins, then cancels it and closes the reader. The thread
 * reports back through actionPerformed on the Swing event thread. actionPerformed shows a good
 * image, or a message box for bad quality, an SDK error or a reader status.
 */
package com.qualenix.scanners.fingerprint.uareu;

import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.UareUException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Fingerprint capture panel
 *
 */
public class CapturePanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 3;
	
	private JPanel jpPrnt;

	private CaptureThread ctCapture;

	private Reader rReader;

	private ImagePanel ipImg;

	private Fid.Format fidFrm = Fid.Format.ANSI_381_2004;

	private Reader.ImageProcessing ipImgPrc = Reader.ImageProcessing.IMG_PROC_DEFAULT;

	private static CapturePanel instance = new CapturePanel();

	private CapturePanel() {
		
	}

	/**
	 * Return the singleton of the CapturePanel
	 * 
	 * @return
	 */
	public static CapturePanel getInstance() {
		return instance;
	}

	/**
	 * Start the CapturePanel
	 * 
	 * @param rreader
	 * @param ipImg
	 */
	public void initCapturePanel(Reader rreader, ImagePanel ipImg) {
		rReader = rreader;
		// This thread is never started: startCaptureThread replaces it, because a Java thread can
		// be started only once.
		ctCapture = new CaptureThread(rReader, false, fidFrm, ipImgPrc);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.ipImg=ipImg;
		final Dimension dim = new Dimension(380,380);
		this.ipImg.setPreferredSize(dim);
		this.add(this.ipImg);
		this.add(Box.createVerticalStrut(5));
	}

	/**
	 * Start the capture
	 */
	public void startCaptureThread() {
		ctCapture = new CaptureThread(rReader, false, fidFrm, ipImgPrc);
		ctCapture.start(this);
	}

	/**
	 * Stop the capture
	 */
	public void stopCaptureThread() {
		if (ctCapture != null) {
			ctCapture.cancel();
		}
	}

	/**
	 * Wait for 500ms the execution of the capture thread
	 */
	public void waitForCaptureThread() {
		if (ctCapture != null) {
			// The join returns after at most 500 ms even while the capture is still waiting; it
			// never stops the capture.
			ctCapture.join(500);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(CaptureThread.ACT_CAPTURE)) {
			// CaptureThread sends this command only inside a CaptureEvent, so the cast holds for
			// its events.
			CaptureThread.CaptureEvent evt = (CaptureThread.CaptureEvent) e;
			// A result is checked before an exception or a status. A result whose quality is
			// CANCELED shows nothing.
			if (evt.crResult != null) {
				if (evt.crResult.image != null
						&& evt.crResult.quality == Reader.CaptureQuality.GOOD) {
					ipImg.showImage(evt.crResult.image);
				} else if (evt.crResult.quality != Reader.CaptureQuality.CANCELED) {
					MessageBox.BadQuality(evt.crResult.quality);
				}
			} else if (evt.uauException != null) {
				MessageBox.DpError("Capture", evt.uauException);
			} else if (evt.rsStatus != null) {
				MessageBox.BadStatus(evt.rsStatus);
			}
		}
	}

	/**
	 * Blocks the caller through four 500 ms joins, about two seconds at most. It then cancels the
	 * capture and closes the reader, whether or not a finger was read. If Open fails, the error is
	 * shown and the capture is still started.
	 */
	private void doModal(JPanel prnt) {
		try {
			rReader.Open(Reader.Priority.COOPERATIVE);

		} catch (UareUException e) {
			MessageBox.DpError("Reader.Open()", e);
		}
		boolean bMode=true;
		if (bMode) {
			startCaptureThread();
			this.jpPrnt=prnt;
			this.jpPrnt.setVisible(true);
			this.waitForCaptureThread();
			PrincipalPanel.refreshImage();
			prnt.setBorder(BorderFactory.createTitledBorder("Captura"));
			waitForCaptureThread();
			waitForCaptureThread();
			waitForCaptureThread();
		}

		// Cancelling before Close ends a capture that is still waiting for a finger, so the reader
		// isn't closed under it.
		try {
			stopCaptureThread();
			rReader.Close();
		} catch (UareUException e) {
			MessageBox.DpError("Reader.Close()", e);
			e.printStackTrace();
		}
	}

	/**
	 * Run the Capture UI
	 * 
	 * @param rreader
	 * @param isCapture
	 * @param prnt
	 * @param ipImg
	 */
	public static void run(Reader rreader, boolean isCapture, JPanel prnt,
			ImagePanel ipImg) {
		CapturePanel dlg = CapturePanel.getInstance();
		dlg.initCapturePanel(rreader, ipImg);
		dlg.doModal(prnt);
		PrincipalPanel.refreshImage();
	}

	/**
	 * Helper class to show the errors or messages
	 */
	public static class MessageBox {
		/**
		 * Not good quality
		 * @param quality
		 */
		public static void BadQuality(Reader.CaptureQuality quality) {
			JOptionPane.showMessageDialog(null, quality.toString(),
					"Bad quality", JOptionPane.WARNING_MESSAGE);
		}

		/**
		 * Reader status
		 * @param status
		 */
		public static void BadStatus(Reader.Status status) {
			JOptionPane.showMessageDialog(null,
					String.format("Reader status: %s", status.toString()),
					"Reader status", JOptionPane.ERROR_MESSAGE);
		}

		/**
		 * DP error
		 * @param api
		 * @param e
		 */
		public static void DpError(String api, UareUException e) {
			JOptionPane.showMessageDialog(null, String.format(
					"%s returned DP error %d \n%s", api,
					e.getCode() & 0xffff, e.toString()), "Error",
					JOptionPane.ERROR_MESSAGE);
		}

		/**
		 * Warning
		 * @param message
		 */
		public static void Warning(String message) {
			JOptionPane.showMessageDialog(null, message, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

}
