// Stand-in for the fingerprint SDK: a reader whose finger images come from an image file (setting uareu.image).
package com.digitalpersona.uareu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Reader {
	public enum Priority {
		COOPERATIVE
	}

	public enum ImageProcessing {
		IMG_PROC_DEFAULT
	}

	public enum ReaderStatus {
		READY, BUSY, NEED_CALIBRATION
	}

	public enum CaptureQuality {
		GOOD, CANCELED
	}

	public static class Id {
		public String product_name;
	}

	public static class Description {
		public Id id = new Id();
	}

	public static class Status {
		public ReaderStatus status;
	}

	public static class CaptureResult {
		public Fid image;
		public CaptureQuality quality;
	}

	private final File file;
	private boolean open;
	private boolean pending;
	private boolean cancelled;
	private boolean streaming;

	Reader(String path) {
		file = new File(path);
	}

	public Description GetDescription() {
		Description d = new Description();
		d.id.product_name = "Image file reader (" + file.getPath() + ")";
		return d;
	}

	public synchronized void Open(Priority priority) throws UareUException {
		if (open) {
			throw new UareUException(1, "Reader already open");
		}
		open = true;
	}

	public synchronized void Close() throws UareUException {
		open = false;
		streaming = false;
	}

	public synchronized Status GetStatus() throws UareUException {
		Status s = new Status();
		s.status = pending ? ReaderStatus.BUSY : ReaderStatus.READY;
		return s;
	}

	/** Waits until the image file is there (the finger is placed) or the capture is cancelled. */
	public synchronized CaptureResult Capture(Fid.Format format, ImageProcessing proc, int resolution, int timeout)
			throws UareUException {
		checkOpen();
		pending = true;
		cancelled = false;
		try {
			// The timeout argument is ignored in this stub, so the wait ends only when the file
			// appears or CancelCapture runs. The U.are.U SDK instead ends a capture once the
			// timeout passes and reports a timed-out quality. The resolution argument is ignored
			// as well.
			while (!cancelled && !file.isFile()) {
				wait(100);
			}
		} catch (InterruptedException e) {
			cancelled = true;
		} finally {
			pending = false;
		}
		CaptureResult cr = new CaptureResult();
		if (cancelled) {
			cr.quality = CaptureQuality.CANCELED;
		} else {
			cr.image = readImage();
			cr.quality = CaptureQuality.GOOD;
		}
		return cr;
	}

	public synchronized void CancelCapture() throws UareUException {
		if (pending) {
			cancelled = true;
			notifyAll();
		}
	}

	public synchronized void StartStreaming() throws UareUException {
		checkOpen();
		streaming = true;
	}

	public synchronized void StopStreaming() throws UareUException {
		streaming = false;
	}

	/** The image the file holds now. */
	public synchronized CaptureResult GetStreamImage(Fid.Format format, ImageProcessing proc, int resolution)
			throws UareUException {
		if (!streaming) {
			throw new UareUException(2, "Reader is not streaming");
		}
		CaptureResult cr = new CaptureResult();
		cr.image = readImage();
		cr.quality = CaptureQuality.GOOD;
		return cr;
	}

	private void checkOpen() throws UareUException {
		if (!open) {
			throw new UareUException(3, "Reader is not open");
		}
	}

	// the file's pixels as 8-bit grey, one byte per pixel
	private Fid readImage() throws UareUException {
		BufferedImage src;
		try {
			src = ImageIO.read(file);
		} catch (IOException e) {
			throw new UareUException(4, "Cannot read " + file + ": " + e.getMessage());
		}
		if (src == null) {
			throw new UareUException(4, "Not an image: " + file);
		}
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage grey = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		grey.createGraphics().drawImage(src, 0, 0, null);
		return new Fid(new Fid.Fiv(w, h, (byte[]) grey.getRaster().getDataElements(0, 0, w, h, null)));
	}
}
