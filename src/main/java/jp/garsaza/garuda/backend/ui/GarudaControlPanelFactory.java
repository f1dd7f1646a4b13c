/*
 * Puts a single shared GarudaControlPanel inside a new glass panel for one frame, assigning it the
 * given backend first.
 */
package jp.garsaza.garuda.backend.ui;

import javax.swing.JFrame;

import jp.garsaza.garuda.backend.GarudaBackend;

/**
 * Builds the glass pane around the one control panel, for a backend's frame.
 */
public class GarudaControlPanelFactory {

	public static GarudaGlassPanel getGarudaGlassPanel(GarudaBackend backend, JFrame parentFrame) {
		// getInstance returns the one shared panel, so each call assigns that same panel a
		// backend, whatever frame it is for.
		GarudaControlPanel controlPanel = GarudaControlPanel.getInstance();
		controlPanel.assignBackend(backend);
		return new GarudaGlassPanel(controlPanel, parentFrame);
	}
}
