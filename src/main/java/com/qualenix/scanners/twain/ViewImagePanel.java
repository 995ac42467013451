package com.qualenix.scanners.twain;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows one image at its natural size; the enclosing scroll pane scrolls it.
 */
public class ViewImagePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private BufferedImage image;

	public void setImage(BufferedImage image)
	{
		this.image = image;
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if(image != null)
		{
			g.drawImage(image, 0, 0, this);
		}
	}
}
