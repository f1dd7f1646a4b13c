/*
 * Holds the help image in a centred label and starts hidden. It also keeps the frame's size from
 * before the help was shown, and can report the space the image needs.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.garsaza.garuda.backend.GarudaBackend;

/**
 * Shows the gadget's help image over its frame; hidden until the glass pane shows it.
 */
public class HelpOverlayPanel extends JPanel {
	private final ImageIcon helpImage;
	// the frame's size before the help was shown
	private Dimension frameDimension;

	public HelpOverlayPanel(GarudaBackend backend, ImageIcon helpImage, GarudaGlassPanel glassPanel) {
		super(new BorderLayout());
		this.helpImage = helpImage;
		add(new JLabel(helpImage), BorderLayout.CENTER);
		// Hidden until shown from outside; until then it takes no input.
		setVisible(false);
	}

	/**
	 * The room that the frame's content must have to show the whole image.
	 */
	public Dimension getImageDimensionForFrame() {
		// This is the icon's pixel size; ImageIcon reports -1 for both sides if the image failed
		// to load.
		return new Dimension(helpImage.getIconWidth(), helpImage.getIconHeight());
	}

	public Dimension getFrameDimension() {
		// Null until setFrameDimension has been called.
		return frameDimension;
	}

	public void setFrameDimension(Dimension frameDimension) {
		this.frameDimension = frameDimension;
	}
}
