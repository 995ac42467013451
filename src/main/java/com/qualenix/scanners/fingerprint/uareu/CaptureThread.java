/*
 * Runs one UareU capture, or a stream of them, off the Swing thread and hands each outcome to a
 * listener as a CaptureEvent. run picks capture or stream by the stream flag. Both first poll the
 * reader every 100 ms while it is busy, and stop with a status event if it is neither ready nor
 * needing calibration. cancel sets a volatile flag that the loops check, and for a single capture
 * it also asks the reader to cancel. Events are posted with invokeLater, so the listener, set
 * through start(ActionListener), runs on the event thread.
 */
package com.qualenix.scanners.fingerprint.uareu;

import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.UareUException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Thread reponsible of capture from UareU
 */
public class CaptureThread extends Thread {
	public static final String ACT_CAPTURE = "capture_thread_captured";

	private ActionListener alListener;
	/**
	 * Volatile because cancel runs on another thread while the capture loops read the flag.
	 */
	private volatile boolean bCancel = false;
	private Reader rReader;
	private boolean bStream;
	private Fid.Format fFormat;
	private Reader.ImageProcessing rImgPrc;
	/**
	 * Holds the latest event built by notifyListener, whatever it carries.
	 */
	private CaptureEvent ceLastCapture;

	/**
	 * Constructor
	 * 
	 * @param reader
	 * @param isStream
	 * @param fidf
	 * @param rrProcess
	 */
	public CaptureThread(Reader reader, boolean isStream, Fid.Format fidf, Reader.ImageProcessing rrProcess) {
		rReader = reader;
		bStream = isStream;
		fFormat = fidf;
		rImgPrc = rrProcess;
	}

	/**
	 * Start the capture thread
	 * @param l
	 */
	public void start(ActionListener l) {
		alListener = l;
		// The listener is stored before the thread starts, so the thread sees it when it posts
		// events.
		super.start();
	}

	/** 
	 * Wait for the capture thread to finish
	 * @param t The milis to wait
	 */
	public void join(int t) {
		try {
			// An interrupt while waiting is printed and swallowed, so callers can't tell it apart
			// from a timeout.
			super.join(t);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get the last capture done
	 * 
	 * @return
	 */
	public CaptureEvent getLastCaptureEvent() {
		return ceLastCapture;
	}

	//Do the capture
	private void capture() {
		try {
			boolean bReady = false;
			while ((!bReady) && (!bCancel)) {
				Reader.Status rs = rReader.GetStatus();
				if (rs.status == Reader.ReaderStatus.BUSY) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace(); // No debiera entrar aqui
						break;
					}
				} else if ((rs.status == Reader.ReaderStatus.READY)
						|| (rs.status == Reader.ReaderStatus.NEED_CALIBRATION)) {
					bReady = true;
					break;
				} else {
					notifyListener(ACT_CAPTURE, null, rs, null);
					break;
				}
			}

			// A cancel during the status wait yields a made-up CANCELED result instead of a
			// capture.
			if (bCancel) {
				Reader.CaptureResult cr = new Reader.CaptureResult();
				cr.quality = Reader.CaptureQuality.CANCELED;
				notifyListener(ACT_CAPTURE, cr, null, null);
			}

			if (bReady) {
				// A capture still waiting here is ended by the CancelCapture call in cancel.
				Reader.CaptureResult cr = rReader.Capture(fFormat, rImgPrc, 500,
						-1); // never times out
				notifyListener(ACT_CAPTURE, cr, null, null);
			}
		} catch (UareUException e) {
			notifyListener(ACT_CAPTURE, null, null, e);
		}
	}

	// Perform streaming
	private void stream() {
		try {
			boolean bReady = false;
			while ((!bReady) && (!bCancel)) {
				Reader.Status rs = rReader.GetStatus();
				if (rs.status == Reader.ReaderStatus.BUSY) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace(); // never entrar aqui
						break;
					}
				} else if ((rs.status == Reader.ReaderStatus.READY)
						|| (rs.status == Reader.ReaderStatus.NEED_CALIBRATION)) {
					bReady = true;
					break;
				} else {
					notifyListener(ACT_CAPTURE, null, rs, null);
					break;
				}
			}

			if (bReady) {
				rReader.StartStreaming();
				// Each turn of the loop gets one image and posts it. cancel doesn't call
				// CancelCapture for streams, so the loop ends after the current GetStreamImage
				// returns.
				while (!bCancel) {
					Reader.CaptureResult cr = rReader.GetStreamImage(fFormat,
							rImgPrc, 500);
					notifyListener(ACT_CAPTURE, cr, null, null);
				}
				rReader.StopStreaming();
			}
		} catch (UareUException e) {
			notifyListener(ACT_CAPTURE, null, null, e);
		}

		// Unlike in capture, this CANCELED event is posted after streaming has stopped, so it
		// follows the last image.
		if (bCancel) {
			Reader.CaptureResult cr = new Reader.CaptureResult();
			cr.quality = Reader.CaptureQuality.CANCELED;
			notifyListener(ACT_CAPTURE, cr, null, null);
		}
	}

	//Notify the listener on the Swing event thread
	private void notifyListener(final String szAction,
			final Reader.CaptureResult cr, final Reader.Status rs,
			final UareUException ex) {
		final CaptureEvent ce = new CaptureEvent(this, szAction, cr, rs, ex);
		ceLastCapture = ce;
		// An event with a null or blank action still becomes the last event but is not sent to the
		// listener.
		if ((ceLastCapture == null) || (szAction == null)
				|| (szAction.trim().equals("")))
			return; // no se llama nada

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				alListener.actionPerformed(ce);
			}
		});
	}

	/**
	 * Cancel the capture
	 */
	public void cancel() {
		bCancel = true;
		try {
			// Streams are not cancelled through the reader; their loop sees the flag instead.
			if (!bStream) rReader.CancelCapture();
		} catch (UareUException e) {
			System.out.println("No se ha podido cancelar la capura debido a: "+e.getMessage());
		}
	}

	@Override
	public void run() {
		if (bStream)
			stream();
		else
			capture();
	}

	/**
	 * Event class for capture
	 */
	public class CaptureEvent extends ActionEvent {

		private static final long serialVersionUID = 4l;
		public Reader.CaptureResult crResult;
		public Reader.Status rsStatus;
		/**
		 * Only the second constructor sets this field; notifyListener uses the first, which leaves
		 * it null.
		 */
		public Fid FIDImage;
		public UareUException uauException;

		/**
		 * Constructor
		 * 
		 * @param source
		 * @param command
		 * @param result
		 * @param status
		 * @param exception
		 */
		public CaptureEvent(Object source, String command,
				Reader.CaptureResult result, Reader.Status status,
				UareUException exception) {
			super(source, ActionEvent.ACTION_PERFORMED, command);
			crResult = result;
			rsStatus = status;
			uauException = exception;
		}
		
		public CaptureEvent(Object source, String command,
				Reader.CaptureResult result, Reader.Status status,
				UareUException exception, Fid FIDImage) {
			super(source, ActionEvent.ACTION_PERFORMED, command);
			crResult = result;
			rsStatus = status;
			uauException = exception;
			this.FIDImage = FIDImage;
		}
	}

}
