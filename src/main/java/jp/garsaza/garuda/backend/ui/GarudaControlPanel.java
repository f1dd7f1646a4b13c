/*
 * A single shared side panel that lists compatible gadgets and sends the current file to the ones
 * the user picks. getInstance builds it hidden, and assignBackend must run before showPanel,
 * showPanelNotInOutbound, a Reconnect click or a send, because they use the backend directly.
 * showPanel refills listModel and sets the message and Reconnect labels. Selecting more than one
 * row reveals "Send to all"; that label or a double-click runs sendSelectedIndices, which sends to
 * each selected row and then asks the parent GarudaGlassPanel to hide. The checkbox mirrors and
 * updates the backend's exit-on-close setting.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.ui.scrollBar.SolidScrollBarNoButtons;

/**
 * This the control panel for the backend. A light grey overlay is set on the
 * application. The comopatible gadgets and the background,settings etc are
 * shown in this panel. The files can be sent to one or more compatible gadgets
 * from this panel
 */
public class GarudaControlPanel extends JPanel {
	public final static String GARUDA_CONTROL_PANEL_GADGET_SELECTED = "jp.garsaza.garuda.client.backend.ui.gadgetSelected";
	private GarudaBackend backend;
	private final static String NO_COMPATIBLE_GADGETS = "No compatible gadgets";
	private final static String NOT_IN_OUTBOUND = "Not in outbound list";
	private final static String NO_FILE_TO_SEND = "No file to send";
	public static final Color BORDER_BLUE = new Color(184, 207, 229);
	/**
	 * GARUDA_BLUE is the accent for text, borders and the outer frame; PANEL_BGROUND is the white
	 * of the inner panels, and the two swap places when a clickable label is hovered.
	 */
	public static final Color GARUDA_BLUE = new Color(57, 156, 206);
	public static final Color PANEL_BGROUND = new Color(255, 255, 255);
	private ControlPanelMain roundedCornerPanel;
	private RoundedCornerPanel logoPanel;
	private JLabel logoLabel;
	private RoundedCornerPanel mainControlPanel;
	private JLabel gadgetsTitleLabel;
	private JScrollPane gadgetListScrollPane;
	private JList gadgetsList;
	// this is a list to hold list of compatible gadgets
	private DefaultListModel<CompatibleGadgetDetails> listModel;
	private JLabel reconnectLabel;
	/**
	 * The one panel handed out by getInstance; it holds no backend until assignBackend is called.
	 */
	private static GarudaControlPanel instance;
	private JLabel sendToAllLabel;
	private JCheckBox forceCloseCheckBox;
	private JLabel messageLabel;

	/**
	 * Constructor private to prevent instantiation
	 */
	private GarudaControlPanel() {
		initComponents();
	}

	/**
	 * To get the instance of class
	 * 
	 * @return instance
	 */
	protected static GarudaControlPanel getInstance() {
		// The first call builds every component through the private constructor, and later calls
		// return that same panel.
		if (instance == null) {
			instance = new GarudaControlPanel();
		}
		return instance;
	}

	/**
	 * To set backend for this panel
	 * 
	 * @param backend
	 */
	protected void assignBackend(GarudaBackend backend) {
		this.backend = backend;
		// The checkbox starts from the backend's current setting, so the panel shows the real
		// state before any click; a null backend throws a NullPointerException here.
		this.forceCloseCheckBox.setSelected(backend.isForceCloseOnDisconnect());
	}

	private void initComponents() {
		// The panel stays hidden until showPanel or showPanelNotInOutbound reveals it.
		setVisible(false);
		setBackground(new Color(1.0f, 1.0f, 1.0f, 0.25f));

		// An empty click handler still makes this panel the target of clicks over it, so they are
		// not passed to containers behind it.
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
			}
		});
		setMaximumSize(new Dimension(220, Integer.MAX_VALUE));

		setLayout(new BorderLayout(0, 0));
		setBackground(new Color(1.0f, 1.0f, 1.0f, 0.25f));

		roundedCornerPanel = new ControlPanelMain();
		roundedCornerPanel.setBackground(GARUDA_BLUE);
		add(roundedCornerPanel, BorderLayout.CENTER);
		GridBagLayout gbl_roundedCornerPanel = new GridBagLayout();
		gbl_roundedCornerPanel.columnWidths = new int[2];
		// Two rows in one column: a 42-pixel logo row with no extra space, and a 288-pixel row
		// that takes all extra height (weight 1.0). The trailing Double.MIN_VALUE entries are the
		// usual GridBagLayout closing slot.
		gbl_roundedCornerPanel.rowHeights = new int[] { 42, 288, 0 };
		gbl_roundedCornerPanel.columnWeights = new double[] { 1.0,
				Double.MIN_VALUE };
		gbl_roundedCornerPanel.rowWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		roundedCornerPanel.setLayout(gbl_roundedCornerPanel);

		logoPanel = new RoundedCornerPanel();
		logoPanel.setBackground(PANEL_BGROUND);
		GridBagConstraints gbc_logoPanel = new GridBagConstraints();
		gbc_logoPanel.insets = new Insets(10, 7, 5, 7);
		gbc_logoPanel.fill = GridBagConstraints.BOTH;
		gbc_logoPanel.gridx = 0;
		gbc_logoPanel.gridy = 0;
		roundedCornerPanel.add(logoPanel, gbc_logoPanel);

		logoLabel = new JLabel("");
		logoLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		logoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// getResource returns null if the image is absent from the classpath, and an ImageIcon
		// built from a null URL throws a NullPointerException while the panel is being built.
		logoLabel
				.setIcon(new ImageIcon(
						GarudaControlPanel.class
								.getResource("/jp/garsaza/garuda/backend/images/GarudaLogointernal.png")));
		logoPanel.add(logoLabel);

		mainControlPanel = new RoundedCornerPanel();
		mainControlPanel.setBackground(PANEL_BGROUND);
		GridBagConstraints gbc_mainControlPanel = new GridBagConstraints();
		gbc_mainControlPanel.insets = new Insets(0, 7, 7, 7);
		gbc_mainControlPanel.fill = GridBagConstraints.BOTH;
		gbc_mainControlPanel.gridx = 0;
		gbc_mainControlPanel.gridy = 1;
		roundedCornerPanel.add(mainControlPanel, gbc_mainControlPanel);
		GridBagLayout gbl_mainControlPanel = new GridBagLayout();
		gbl_mainControlPanel.columnWidths = new int[] { 0, 79, 0 };
		// Rows are: 0 the title and "Send to all", 1 the message, 2 the list, 3 the checkbox, 4
		// Reconnect. Only row 2 has weight 1.0, so the list absorbs every extra pixel; rows 0 and
		// 4 keep at least 30 pixels.
		gbl_mainControlPanel.rowHeights = new int[] { 30, 0, 0, 0, 30, 0 };
		gbl_mainControlPanel.columnWeights = new double[] { 1.0, 1.0,
				Double.MIN_VALUE };
		gbl_mainControlPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				0.0, Double.MIN_VALUE };
		mainControlPanel.setLayout(gbl_mainControlPanel);

		gadgetsTitleLabel = new JLabel("Gadgets");
		gadgetsTitleLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		gadgetsTitleLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		gadgetsTitleLabel.setBackground(PANEL_BGROUND);
		gadgetsTitleLabel.setForeground(GARUDA_BLUE);
		GridBagConstraints gbc_gadgetsTitleLabel = new GridBagConstraints();
		gbc_gadgetsTitleLabel.fill = GridBagConstraints.VERTICAL;
		gbc_gadgetsTitleLabel.anchor = GridBagConstraints.WEST;
		gbc_gadgetsTitleLabel.insets = new Insets(5, 5, 5, 5);
		gbc_gadgetsTitleLabel.gridx = 0;
		gbc_gadgetsTitleLabel.gridy = 0;
		mainControlPanel.add(gadgetsTitleLabel, gbc_gadgetsTitleLabel);

		sendToAllLabel = new JLabel("Send to all");

		// Hidden until the selection listener below sees two or more selected rows.
		sendToAllLabel.setVisible(false);
		sendToAllLabel.setBorder(new LineBorder(GARUDA_BLUE));
		sendToAllLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		sendToAllLabel.setForeground(GARUDA_BLUE);
		sendToAllLabel.setBackground(PANEL_BGROUND);
		// A JLabel is transparent by default; without this, the hover background change would not
		// be painted.
		sendToAllLabel.setOpaque(true);
		sendToAllLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sendToAllLabel
				.addMouseListener(new java.awt.event.MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent evt) {
						// A single click sends to every selected gadget, the same as a
						// double-click on the list.
						sendSelectedIndices();
					}

					@Override
					public void mouseEntered(MouseEvent evt) {
						sendToAllLabel.setBackground(GARUDA_BLUE);
						sendToAllLabel.setForeground(PANEL_BGROUND);
					}

					@Override
					public void mouseExited(MouseEvent evt) {
						sendToAllLabel.setForeground(GARUDA_BLUE);
						sendToAllLabel.setBackground(PANEL_BGROUND);
					}
				});
		GridBagConstraints gbc_sendToAllLabel = new GridBagConstraints();
		gbc_sendToAllLabel.insets = new Insets(4, 4, 5, 8);
		gbc_sendToAllLabel.fill = GridBagConstraints.BOTH;
		gbc_sendToAllLabel.gridx = 1;
		gbc_sendToAllLabel.gridy = 0;
		mainControlPanel.add(sendToAllLabel, gbc_sendToAllLabel);

		messageLabel = new JLabel();
		messageLabel.setForeground(GARUDA_BLUE);
		messageLabel.setVisible(false);
		messageLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_messageLabel = new GridBagConstraints();
		// Spans both columns, so the message can run the full width under the title.
		gbc_messageLabel.gridwidth = 2;
		gbc_messageLabel.insets = new Insets(0, 0, 5, 8);
		gbc_messageLabel.gridx = 0;
		gbc_messageLabel.gridy = 1;
		mainControlPanel.add(messageLabel, gbc_messageLabel);

		gadgetListScrollPane = new JScrollPane();

		// Horizontal scrolling is off, and the fixed cell width set below keeps each row to the
		// panel width instead.
		gadgetListScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		gadgetListScrollPane
				.setHorizontalScrollBar(new SolidScrollBarNoButtons(GARUDA_BLUE,
						PANEL_BGROUND));
		gadgetListScrollPane.setBorder(null);
		gadgetListScrollPane.setBackground(PANEL_BGROUND);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(0, 5, 5, 8);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 2;
		mainControlPanel.add(gadgetListScrollPane, gbc_scrollPane);

		gadgetsList = new JList();
		// Every row gets a width of 190 whatever its text, so the list does not measure each cell
		// for width.
		gadgetsList.setFixedCellWidth(190);
		gadgetsList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// Two or more selected rows show "Send to all", and zero or one hide it. For
				// example, selecting rows 0 and 2 gives length 2 and shows the label; a later
				// plain click on row 1 leaves length 1 and hides it.
				if (gadgetsList.getSelectedIndices().length > 1) {
					sendToAllLabel.setVisible(true);
				} else {
					sendToAllLabel.setVisible(false);
				}
			}
		});
		// Ctrl and Shift clicks can build a selection of several separate ranges.
		gadgetsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		gadgetsList.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click sends to the whole current selection, not only the row clicked;
				// the first click of the pair has already selected that row.
				if (e.getClickCount() == 2) {
					sendSelectedIndices();
				}

			}
		});
		gadgetsList.setBorder(new MatteBorder(1, 0, 1, 0, GARUDA_BLUE));
		gadgetsList.setCellRenderer(new GadgetsListItemRendered());
		gadgetListScrollPane.setViewportView(gadgetsList);
		// The list model is the panel's only store of gadgets; sendSelectedIndices reads the ID
		// and name from it by selected index.
		listModel = new DefaultListModel();
		gadgetsList.setModel(listModel);
		forceCloseCheckBox = new JCheckBox("Close on Disconnect");
		// Fires on every toggle, by mouse or by the space bar, after the box has changed, so
		// isSelected is the new value. Without a backend, only the box changes.
		forceCloseCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (backend != null) {
					if (forceCloseCheckBox.isSelected()) {
						backend.enableExitOnClose();
					} else {
						backend.disableExitOnClose();
					}
				}
			}
		});
		forceCloseCheckBox.setFont(new Font("Tahoma", Font.BOLD, 11));
		forceCloseCheckBox.setForeground(GARUDA_BLUE);
		forceCloseCheckBox.setBackground(PANEL_BGROUND);
		GridBagConstraints gbc_forceCloseCheckBox = new GridBagConstraints();
		gbc_forceCloseCheckBox.anchor = GridBagConstraints.EAST;
		gbc_forceCloseCheckBox.gridwidth = 2;
		gbc_forceCloseCheckBox.insets = new Insets(0, 0, 5, 8);
		gbc_forceCloseCheckBox.gridx = 0;
		gbc_forceCloseCheckBox.gridy = 3;
		mainControlPanel.add(forceCloseCheckBox, gbc_forceCloseCheckBox);

		reconnectLabel = new JLabel("Reconnect");
		// Shown by showPanel or showPanelNotInOutbound only when the backend reports no live
		// connection.
		reconnectLabel.setVisible(false);
		reconnectLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				reconnectLabel.setBackground(GARUDA_BLUE);
				reconnectLabel.setForeground(PANEL_BGROUND);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				reconnectLabel.setForeground(GARUDA_BLUE);
				reconnectLabel.setBackground(PANEL_BGROUND);
			}

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// A click reconnects only while the connection is down; otherwise it does nothing.
				// A backend must have been assigned first.
				if (!backend.isConnectionLive()) {
					backend.activateGadget();
				}
			}
		});
		reconnectLabel.setHorizontalAlignment(SwingConstants.CENTER);
		reconnectLabel.setBorder(new LineBorder(GARUDA_BLUE));
		reconnectLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		reconnectLabel.setForeground(GARUDA_BLUE);
		reconnectLabel.setBackground(PANEL_BGROUND);
		reconnectLabel.setOpaque(true);
		GridBagConstraints gbc_reconnectLabel = new GridBagConstraints();
		gbc_reconnectLabel.insets = new Insets(0, 5, 5, 8);
		gbc_reconnectLabel.fill = GridBagConstraints.BOTH;
		gbc_reconnectLabel.gridx = 1;
		gbc_reconnectLabel.gridy = 4;
		mainControlPanel.add(reconnectLabel, gbc_reconnectLabel);
	}

	/**
	 * To make visible
	 * 
	 * @param gadgetList
	 */
	public void showPanel(List<CompatibleGadgetDetails> gadgetList) {
		// remove any entries
		this.listModel.clear();
		// to set the default message if not set from parent
		messageLabel.setText(NO_COMPATIBLE_GADGETS);
		// this adds the found gadgets
		if (gadgetList != null) {
			// Gadgets are added in the order given, so list row i is gadgetList element i, and the
			// selected indices map straight to these objects.
			for (CompatibleGadgetDetails gadget : gadgetList) {
				listModel.addElement(gadget);
			}
			// The message is shown only for an empty list; null is handled in the else branch.
			// Setting the text first replaces any "No file to send" left from an earlier attempt.
			messageLabel.setVisible(gadgetList.size() == 0);
		} else {
			// show message since no compaible gadgets found
			messageLabel.setVisible(true);
		}
		// if connection is not established
		reconnectLabel.setVisible(!backend.isConnectionLive());

		setVisible(true);
	}

	/**
	 * Show message when the file is not there in outbound list
	 */
	public void showPanelNotInOutbound() {
		// remove any entries
		this.listModel.clear();
		// to set the default message if not set from parent
		messageLabel.setText(NOT_IN_OUTBOUND);
		// The list was just cleared, so this message is the only content shown.
		messageLabel.setVisible(true);
		// if connection is not established
		reconnectLabel.setVisible(!backend.isConnectionLive());

		setVisible(true);
	}

	/**
	 * To hide the panel
	 */
	public void hidePanel() {
		// The list is cleared so the next show never lists stale gadgets; the message is hidden so
		// each show decides it afresh.
		this.listModel.clear();
		setVisible(false);
		messageLabel.setVisible(false);
	}

	/**
	 * To send the files to the selected gadgets
	 */
	public void sendSelectedIndices() {
		// Each selected gadget gets its own send. If there is no file to send, the panel stays
		// open and says so.
		for (int selection : gadgetsList.getSelectedIndices()) {
			// The indices come in ascending order. With nothing selected, the loop does not run
			// and the parent hide happens at once; that hide casts the parent to GarudaGlassPanel,
			// so this panel must sit inside one.
			try {
				// Each selected row's ID and name go in a separate call. For example, rows 1 and 3
				// selected give two calls, row 1 first.
				backend.sendDataToGadgetAsFile(
						listModel.getElementAt(selection).getID(),
						listModel.getElementAt(selection).getName());
			} catch (NoFileToSendException e1) {
				e1.printStackTrace();
				messageLabel.setText(NO_FILE_TO_SEND);
				messageLabel.setVisible(true);
				// The first failed send stops the loop, so later gadgets are not tried, while
				// earlier ones have already been sent. The panel stays open to show the message.
				return;
			}
		}
		((GarudaGlassPanel) this.getParent()).hidePanel();
	}

	/**
	 * To get the backend of this panel
	 * 
	 * @return backend
	 */
	public GarudaBackend getBackend() {
		// GarudaGlassPanel passes this backend to its help overlay; it is null until assignBackend
		// has run.
		return backend;
	}

}
