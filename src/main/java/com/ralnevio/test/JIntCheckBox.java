/*
 * A JCheckBox that carries an int fixed at construction and read back through getValue; the
 * two-argument constructor starts it unselected.
 */
package com.ralnevio.test;

import javax.swing.JCheckBox;

/**
 * Check box that carries an int value
 */
public class JIntCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	private int iValue;

	public JIntCheckBox(String text, int value) {
		this(text, value, false);
	}

	public JIntCheckBox(String text, int value, boolean selected) {
		super(text, selected);
		iValue = value;
	}

	public int getValue() {
		return iValue;
	}
}
