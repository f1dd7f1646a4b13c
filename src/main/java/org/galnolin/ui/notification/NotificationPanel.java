/*
 * A white panel with one label that shows a message in an error or an info colour, and makes
 * itself visible each time a message is set.
 */
package org.galnolin.ui.notification;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that shows one message, in an error or an info colour.
 */
public class NotificationPanel extends JPanel {
	public static final Color ERROR_COLOR = new Color(204, 51, 51);
	public static final Color INFO_COLOR = new Color(57, 156, 206);
	private final JLabel messageLabel = new JLabel();

	public NotificationPanel() {
		setBackground(Color.WHITE);
		messageLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		add(messageLabel);
	}

	public void showErrorMessage(String message) {
		showMessage(message, ERROR_COLOR);
	}

	public void showInfoMessage(String message) {
		showMessage(message, INFO_COLOR);
	}

	/**
	 * Both public methods end here, so every message makes the panel visible again, even if a
	 * caller has hidden it.
	 */
	private void showMessage(String message, Color color) {
		messageLabel.setForeground(color);
		messageLabel.setText(message);
		setVisible(true);
	}
}
