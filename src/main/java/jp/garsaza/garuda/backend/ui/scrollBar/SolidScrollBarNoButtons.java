/*
 * Gives its scroll bar a custom BasicScrollBarUI. The UI takes the thumb and track colours from
 * the constructor and paints the thumb as a plain filled rectangle. It replaces both arrow buttons
 * with zero-size buttons, so the track uses the whole length of the bar.
 */
package jp.garsaza.garuda.backend.ui.scrollBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll bar with a solid thumb on a solid track, and no arrow buttons.
 */
public class SolidScrollBarNoButtons extends JScrollBar {

	public SolidScrollBarNoButtons(final Color thumb, final Color track) {
		setUI(new BasicScrollBarUI() {
			@Override
			protected void configureScrollBarColors() {
				// BasicScrollBarUI calls this while installing the UI, so the given colours
				// replace the look-and-feel defaults.
				thumbColor = thumb;
				trackColor = track;
			}

			@Override
			protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
				g.setColor(thumbColor);
				// This fills the thumb's whole bounds, with no border or highlight.
				g.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
			}

			@Override
			protected JButton createDecreaseButton(int orientation) {
				return noButton();
			}

			@Override
			protected JButton createIncreaseButton(int orientation) {
				return noButton();
			}

			// A zero preferred size means the layout gives the button no room; a new button is
			// made for each end.
			private JButton noButton() {
				JButton button = new JButton();
				button.setPreferredSize(new Dimension(0, 0));
				return button;
			}
		});
	}
}
