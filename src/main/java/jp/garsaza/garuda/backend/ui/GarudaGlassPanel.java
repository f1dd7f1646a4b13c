package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;

/**
 * This is a overlay which will be set on the the application pane After the
 * frame is assigned this overlay panel can be set as glass pane. The control
 * panel will be added to this overlay
 */
public class GarudaGlassPanel extends JComponent {
    private GarudaControlPanel controlPanel;
    private HelpOverlayPanel helpPanel;
    private JFrame parentFrame;
    // just an empty panel
    private JPanel emptyPanel = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            // Paints a half-transparent white wash over the clip area only. Clicking this area
            // closes the overlay.
            Rectangle clip = g.getClipBounds();
            // to set a faint white on the background
            g.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));
            // to fill the clip bounds and hence setting transparent overlay
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
        }
    };

    /**
     * Constructor to initialize the controlpanel and the frame to be used as
     * parent
     *
     * @param controlPanel
     * @param parentFrame
     */
    public GarudaGlassPanel(GarudaControlPanel controlPanel,
            JFrame parentFrame) {
        this.parentFrame = parentFrame;

        setLayout(new BorderLayout());

        add(emptyPanel, BorderLayout.CENTER);
        // add the controlpanel to the overlay
        this.controlPanel = controlPanel;
        // The control panel sits on the east edge. The faded area fills the rest, and the help
        // panel goes on the west.
        add(controlPanel, BorderLayout.EAST);
        emptyPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                hidePanel();
            }
        });
    }

    /**
     * To set the keyboard listeners on the main pane which listens when the G
     * and H buttons are pressed
     */
    public void setKeyboardListeners() {
        // Ctrl+Alt+G toggles the control panel
        ((JComponent) getParent()).registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!isVisible()) {
                    // A null list makes the control panel show its "No compatible gadgets"
                    // message.
                    showPanel(null);
                } else {
                    hidePanel();
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                InputEvent.ALT_DOWN_MASK + InputEvent.CTRL_DOWN_MASK, true),
                WHEN_IN_FOCUSED_WINDOW);
        // Alt+H toggles the help overlay
        ((JComponent) getParent()).registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("help");
                // With no help panel, this falls through to hideHelpPanel, which tolerates a null
                // help panel.
                if (helpPanel != null && !helpPanel.isVisible()) {
                    showHelpPanel();
                } else {
                    hideHelpPanel();
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK,
                true), WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * To make visible
     *
     * @param gadgetList
     */
    public void showPanel(List<CompatibleGadgetDetails> gadgetList) {
        this.setVisible(true);
        controlPanel.showPanel(gadgetList);
    }

    /**
     * To make visible
     */
    public void showPanel() {
        this.setVisible(true);
        controlPanel.showPanel(null);

    }

    /**
     * To show panel when the file is not in outbound list
     */
    public void showPanelNotInOutbound() {
        this.setVisible(true);
        controlPanel.showPanelNotInOutbound();
    }

    /**
     * Closing the overlay also hides the help panel, so neither is left showing on its own.
     */
    public void hidePanel() {
        controlPanel.hidePanel();
        if (helpPanel != null) {
            helpPanel.setVisible(false);
        }
        this.setVisible(false);
    }

    /**
     * To add the help overlay to the glass
     *
     * @param imageStream
     * @param parentFrame
     * @return helppanel
     */
    public HelpOverlayPanel addHelpPanel(InputStream imageStream, JFrame parentFrame) {
        // Only one help panel is ever built. Later calls return it and ignore the new stream and
        // frame.
        if (helpPanel != null) {
            return helpPanel;
        }
        if (imageStream == null) {
            return null;
        }
        try {
            helpPanel = new HelpOverlayPanel(controlPanel.getBackend(),
                    new ImageIcon(ImageIO.read(imageStream)), this);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        setParentFrame(parentFrame);
        this.add(helpPanel, BorderLayout.WEST);
        return helpPanel;
    }

    /**
     * To show the help panel
     */
    public void showHelpPanel() {
        if (helpPanel != null && !helpPanel.isVisible()) {
            // The frame is sized to the image plus all of the frame's insets. For example, an
            // 800x600 image with insets of 8 left, right and bottom and 31 top gives 816x639. The
            // frame size is recorded first so hideHelpPanel can restore it.
            Insets frameInsets = this.getParentFrame().getInsets();
            Dimension imageDimension = helpPanel.getImageDimensionForFrame();
            helpPanel.setFrameDimension(this.getParentFrame().getSize());
            // The frame stays non-resizable until hideHelpPanel, so the overlay keeps matching the
            // image. It is made so before it is sized: a window manager keeps the size it had then.
            getParentFrame().setResizable(false);
            getParentFrame().setSize(new Dimension(
                    imageDimension.width + frameInsets.left + frameInsets.right,
                    imageDimension.height + frameInsets.top + frameInsets.bottom));
            helpPanel.setVisible(true);
            this.setVisible(true);
        }
    }

    public void hideHelpPanel() {
        if (getParentFrame() != null) {
            getParentFrame().setResizable(true);
            if (helpPanel != null && helpPanel.getFrameDimension() != null) {
                // Restores the frame size recorded by showHelpPanel. If the help panel was never
                // shown, the size is left unchanged.
                getParentFrame().setSize(helpPanel.getFrameDimension());
            }
            getParentFrame().setVisible(true);
        }
        if (helpPanel != null) {
            helpPanel.setVisible(false);
        }
        this.setVisible(false);
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }

}
