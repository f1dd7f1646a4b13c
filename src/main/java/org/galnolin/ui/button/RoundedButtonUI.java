/*
 * A Swing button look that paints the component's background colour as an anti-aliased rounded
 * rectangle and then lets the basic button UI draw the text and icon on top of it.
 */
package org.galnolin.ui.button;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Paints a button's background as a rounded rectangle of the given arc, under its text.
 */
public class RoundedButtonUI extends BasicButtonUI {
	public static final int ROUND_ARC = 12;
	/**
	 * Used as both the width and the height of the corner arcs.
	 */
	private final int arc;

	public RoundedButtonUI(int arc) {
		this.arc = arc;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// With opacity off, Swing does not fill the whole rectangle, so the corners outside the
		// rounded shape stay transparent; turning the border off keeps a square border from being
		// drawn over it.
		c.setOpaque(false);
		((AbstractButton) c).setBorderPainted(false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// A copy of the Graphics keeps the hint and colour from reaching super.paint; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c.getBackground());
		// Leaves out the last column and row, so an 80×30 button is filled over 79×29 pixels.
		g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
		g2.dispose();
		// Runs after the fill so the label is drawn over the background.
		super.paint(g, c);
	}
}
