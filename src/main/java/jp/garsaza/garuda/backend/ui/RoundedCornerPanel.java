/*
 * Paints its background as a rounded rectangle with a 15-pixel corner arc. Because it is not
 * opaque, the parent shows through at the corners. Children are laid out and painted by JPanel as
 * usual.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel that paints its background with rounded corners; it keeps JPanel's FlowLayout.
 */
public class RoundedCornerPanel extends JPanel {
	private static final int CORNER_ARC = 15;

	public RoundedCornerPanel() {
		// Swing then skips the rectangular background fill, so only the rounded shape is painted.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A copy of the Graphics object is used, so the antialiasing hint does not carry over to
		// the painting of children.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		// Width and height are less one so the edge fits inside the bounds; a 100×50 panel fills
		// from 0 to 99 and from 0 to 49.
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, CORNER_ARC, CORNER_ARC);
		g2.dispose();
	}
}
