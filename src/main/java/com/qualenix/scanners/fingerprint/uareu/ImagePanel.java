package com.qualenix.scanners.fingerprint.uareu;

import com.digitalpersona.uareu.Fid;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This displays the image received from the Digital Persona scanner device.
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private BufferedImage biImage;
	private byte[] fingerData;

	/**
	 * Show a captured fingerprint image. Once an image is captured it is showed
	 * on the screen and it is encoded in the background to be kept as a byte
	 * array
	 * 
	 * @param fid
	 *            a fingerprint image captured from the scanner
	 */
	public void showImage(Fid fid) {
		// Only the first view is used, so the capture must hold at least one view.
		Fid.Fiv view = fid.getViews()[0];
		System.out.println("----> " + view.getQuality() + " - " + view.getImpressionType());
		// TYPE_BYTE_GRAY stores one byte per pixel, so the image data must hold width*height bytes
		// (for example 357x392 gives 139944 bytes).
		biImage = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		biImage.createGraphics().setColor(this.getBackground());
		biImage.getRaster().setDataElements(0, 0, view.getWidth(), view.getHeight(), view.getImageData());

		// Encoding runs off the event thread, so the image shows at once while fingerData still
		// holds the previous value until the worker finishes.
		saveBack(biImage);

		repaint();
	}

	/**
	 * Shows the image without encoding it, so fingerData is left as it was; a null capture leaves
	 * the previous image on screen.
	 */
	public void showImage(Fid fid, boolean flag) {
		if (fid == null) {
			System.out.println("Do nothing");
			return;
		}
		Fid.Fiv view = fid.getViews()[0];
		biImage = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		biImage.getRaster().setDataElements(0, 0, view.getWidth(), view.getHeight(), view.getImageData());
		repaint();
	}

	// draw the image on this panel
	public void paint(Graphics g) {
		// Overriding paint rather than paintComponent replaces the JComponent painting of
		// background, border and children; only the image is drawn, at its natural size.
		g.drawImage(biImage, 0, 0, null);
	}

	/**
	 * Method in charge of encoding the print image as a byte array in a
	 * background worker
	 * 
	 * @param bufferedImage
	 *            to be saved
	 */
	public void saveBack(final BufferedImage bufferedImage) {
		// fingerData is written from the worker thread, not the event thread.
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

			protected Object doInBackground() throws Exception {

				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					ImageIO.write(bufferedImage, "png", stream);
					stream.flush();
					fingerData = stream.toByteArray();
					stream.close();

					printJpegMetadata(bufferedImage);

				} catch (Exception e) {
					System.out.println("Error guardando huella: " + e.getMessage());
					e.printStackTrace();
				}

				return null;
			}
		};

		sw.execute();
	}

	private void printJpegMetadata(BufferedImage image) throws IOException {
		ImageWriter imgWriter = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageReader imgReader = ImageIO.getImageReadersByFormatName("jpeg").next();

		ImageInputStream imgIs = ImageIO.createImageInputStream(image);
		imgReader.setInput(imgIs, true, false);

		ImageWriteParam imgParams = imgWriter.getDefaultWriteParam();

		ImageTypeSpecifier typeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_BYTE_GRAY);
		IIOMetadata iioMetadata = imgWriter.getDefaultImageMetadata(typeSpecifier, imgParams);
		Element tree = (Element) iioMetadata.getAsTree("javax_imageio_jpeg_image_1.0");
		Element jfif = (Element) tree.getElementsByTagName("app0JFIF").item(0);

		for (int i = 0; i < jfif.getAttributes().getLength(); i++) {
			Node item = jfif.getAttributes().item(i);
			System.out.println(item.getNodeName() + " = " + item.getNodeValue());
		}
	}

	/**
	 * Null before the first encoding and after refreshFingerData.
	 */
	public byte[] getFingerData() {
		return fingerData;
	}

	public void refreshFingerData() {
		// Makes getFingerData return null until the next showImage(Fid) finishes encoding.
		fingerData = null;
	}
}
