/*
 * Swing button showing white 14-point Arial text on the given background colour, with a
 * RoundedButtonUI built from RoundedButtonUI.ROUND_ARC installed as its UI delegate.
 */
package org.galnolin.ui.button;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;

public class RoundedButton extends JButton {
		
		public RoundedButton(String text, Color backgroundColor) {
			super(text);
			setFont(new Font("Arial", Font.PLAIN, 14));
			setBackground(backgroundColor);
			setForeground(Color.white);
			setUI(new RoundedButtonUI(RoundedButtonUI.ROUND_ARC));
		}
}
