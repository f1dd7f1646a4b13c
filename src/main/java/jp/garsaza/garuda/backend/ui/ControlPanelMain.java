package jp.garsaza.garuda.backend.ui;

/**
 * The control panel's outer panel, painted with rounded corners like the panels inside it.
 */
public class ControlPanelMain extends RoundedCornerPanel {
}
