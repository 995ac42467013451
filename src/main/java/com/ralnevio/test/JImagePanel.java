package com.ralnevio.test;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that paints an image; it observes the image, so it repaints while the image loads
 */
public class JImagePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image image;

	public JImagePanel(Image image) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
