/*
 * Builds a small Swing form that turns proxy use on or off, collects host, port, username and
 * password, and saves or deletes a proxy settings file through ProxyFileManager. The constructor
 * runs three steps in a fixed order: build the widgets, connect to Garuda, then load any saved
 * settings into the fields. The connect and load steps depend on the widgets, and failures are
 * reported in the notification panel. The Apply button hands the entries to saveFile, which either
 * deletes the file or updates and writes it. The check box keeps the four entry fields enabled
 * only while it is ticked.
 */
package jp.garsaza.garuda.proxyGadget;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.NumberFormatter;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.proxyGadget.fileManager.ProxyFileManager;
import jp.garsaza.garuda.proxyGadget.fileManager.ProxyFileNotCreatedException;
import jp.garsaza.garuda.proxyGadget.fileManager.ProxyFileUnavailableException;

import org.galnolin.ui.button.RoundedButton;
import org.galnolin.ui.notification.NotificationPanel;

/**
 * ProxyGadget is a simple form for creating a configuration file that is
 * used by Garuda for use with Proxy Servers.
 * 
 * ProxyGadget acts as an entry form that can validate data and notify users
 * appropriately. It uses the {@link ProxyFileManager} in order to create the
 * required settings file. It also uses the {@link GarudaBackend} in order
 * to notify Garuda about its use.
 */
public class ProxyGadget extends JFrame {

	/**
	 * Shared accent colour for the title label and both rounded buttons.
	 */
	public static Color GARUDA_MAIN_COLOR = new Color(57, 156, 206);
	private static String GARUDA_UUID = "00000000-0000-0000-0000-000000000000";
	/**
	 * Used as the window title, the header label text and the name given to GarudaBackend.
	 */
	private static String APP_NAME = "Garuda Proxy Gadget";
	private JPanel contentPane;
	private JTextField usernameTextField;
	private JPasswordField passwordField;
	private JTextField hostTextField;
	private JFormattedTextField portTextField;
	private JCheckBox useProxyCheckBox;
	private ProxyFileManager proxyFileManager;
	private NotificationPanel notificationPanel;
	private GarudaBackend backend;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the event dispatch thread; if construction throws, the
		// trace is printed and no window appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ProxyGadget frame = new ProxyGadget();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public ProxyGadget() {

		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ProxyGadget.class.getResource("/icons/Proxy.png")));
		// initElements must run first, because initGaruda writes to notificationPanel and
		// populateEntries fills fields that initElements creates.
		initElements();
		initGaruda();
		populateEntries();
	}

	/**
	 * Registers with Garuda and activates the gadget. Both failure types show the same error and
	 * are not rethrown, so the form stays usable without a connection.
	 */
	private void initGaruda() {
		try {
			backend = new GarudaBackend(GARUDA_UUID, APP_NAME);
			backend.activateGadget();

		} catch (GarudaConnectionNotInitializedException e) {
			notificationPanel
					.showErrorMessage("Could not initialize Connection with Garuda");
		} catch (NetworkConnectionException e) {
			notificationPanel
					.showErrorMessage("Could not initialize Connection with Garuda");
		}
	}

	/**
	 * Check to see if proxy settings exist and populate the entries
	 * accordingly.
	 */
	private void populateEntries() {
		try {
			// saveFile later relies on this manager being assigned here.
			proxyFileManager = new ProxyFileManager();
			// Null means nothing is saved yet, so the box stays cleared and the fields stay
			// disabled and empty.
			if (proxyFileManager.getProxySettings() == null) {
				return; // no proxy settings saved
			}
			useProxyCheckBox.setSelected(true);
			hostTextField.setText(proxyFileManager.getProxySettings().getHost());
			// The stored integer port becomes text, for example 8080 becomes "8080", which the
			// field's formatter then checks against 0 to 65535.
			portTextField.setText(String.valueOf(proxyFileManager.getProxySettings().getPort()));

			// Username and password are optional in the saved settings, so each field is filled
			// only when a value exists and otherwise stays blank.
			if (proxyFileManager.getProxySettings().getUsername() != null)
				usernameTextField.setText(proxyFileManager.getProxySettings()
						.getUsername());
			if (proxyFileManager.getProxySettings().getPassword() != null)
				passwordField.setText(proxyFileManager.getProxySettings()
						.getPassword());

			// setSelected does not fire the check box's ActionListener, so the fields must be
			// enabled here by hand after ticking it.
			enableTextFields(true);

		} catch (ProxyFileUnavailableException e) {
			// A load failure is only printed, and the form opens blank.
			e.printStackTrace();
		}
	}

	private void initElements() {
		setTitle(APP_NAME);
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 359, 252);
		contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// Four real columns plus the usual trailing entry. Columns 0 and 2 absorb extra width, and
		// row 7, the notification row, absorbs extra height.
		gbl_contentPane.columnWidths = new int[] { 0, 0, 0, 0, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 1.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		// Panel Header
		JPanel headerPanel = new JPanel();
		headerPanel.setBackground(Color.WHITE);
		GridBagConstraints gbc_headerPanel = new GridBagConstraints();
		gbc_headerPanel.gridwidth = 3;
		gbc_headerPanel.insets = new Insets(0, 0, 5, 0);
		gbc_headerPanel.fill = GridBagConstraints.BOTH;
		gbc_headerPanel.gridx = 1;
		gbc_headerPanel.gridy = 0;
		contentPane.add(headerPanel, gbc_headerPanel);
		JLabel titleLabel = new JLabel(APP_NAME);
		titleLabel.setFont(new Font("Arial", Font.PLAIN, 17));
		titleLabel.setForeground(GARUDA_MAIN_COLOR);
		headerPanel.add(titleLabel);

		// Proxy settings entries
		useProxyCheckBox = new JCheckBox("Use Proxy");
		// Re-enables or disables all entry fields each time the user toggles the box.
		useProxyCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				enableTextFields(useProxyCheckBox.isSelected());
			}
		});
		useProxyCheckBox.setBackground(Color.WHITE);
		GridBagConstraints gbc_useProxyCheckBox = new GridBagConstraints();
		gbc_useProxyCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_useProxyCheckBox.anchor = GridBagConstraints.WEST;
		gbc_useProxyCheckBox.gridx = 1;
		gbc_useProxyCheckBox.gridy = 1;
		contentPane.add(useProxyCheckBox, gbc_useProxyCheckBox);
		JLabel lblHost = new JLabel("Host");
		GridBagConstraints gbc_lblHost = new GridBagConstraints();
		gbc_lblHost.anchor = GridBagConstraints.WEST;
		gbc_lblHost.insets = new Insets(0, 25, 5, 5);
		gbc_lblHost.gridx = 1;
		gbc_lblHost.gridy = 2;
		contentPane.add(lblHost, gbc_lblHost);
		hostTextField = new JTextField();
		hostTextField.setEnabled(false);
		GridBagConstraints gbc_hostTextField = new GridBagConstraints();
		gbc_hostTextField.gridwidth = 2;
		gbc_hostTextField.insets = new Insets(0, 0, 5, 10);
		gbc_hostTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_hostTextField.gridx = 2;
		gbc_hostTextField.gridy = 2;
		contentPane.add(hostTextField, gbc_hostTextField);
		JLabel lblPort = new JLabel("Port");
		GridBagConstraints gbc_lblPort = new GridBagConstraints();
		gbc_lblPort.anchor = GridBagConstraints.WEST;
		gbc_lblPort.insets = new Insets(0, 25, 5, 5);
		gbc_lblPort.gridx = 1;
		gbc_lblPort.gridy = 3;
		contentPane.add(lblPort, gbc_lblPort);
		// Grouping is turned off so a port such as 8080 shows as "8080" rather than "8,080". The
		// formatter accepts only Integer values from 0 to 65535 and commits each valid edit at
		// once, so text such as 70000 is not committed as the field's value.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(0);
		formatter.setMaximum(65535);
		formatter.setCommitsOnValidEdit(true);
		portTextField = new JFormattedTextField(formatter);
		portTextField.setEnabled(false);
		GridBagConstraints gbc_portTextField = new GridBagConstraints();
		gbc_portTextField.gridwidth = 2;
		gbc_portTextField.insets = new Insets(0, 0, 5, 10);
		gbc_portTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_portTextField.gridx = 2;
		gbc_portTextField.gridy = 3;
		contentPane.add(portTextField, gbc_portTextField);
		JLabel lblUsername = new JLabel("Username");
		GridBagConstraints gbc_lblUsername = new GridBagConstraints();
		gbc_lblUsername.anchor = GridBagConstraints.EAST;
		gbc_lblUsername.insets = new Insets(0, 25, 5, 8);
		gbc_lblUsername.gridx = 1;
		gbc_lblUsername.gridy = 4;
		contentPane.add(lblUsername, gbc_lblUsername);
		usernameTextField = new JTextField();
		usernameTextField.setEnabled(false);
		GridBagConstraints gbc_usernameTextField = new GridBagConstraints();
		gbc_usernameTextField.gridwidth = 2;
		gbc_usernameTextField.insets = new Insets(0, 0, 5, 10);
		gbc_usernameTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_usernameTextField.gridx = 2;
		gbc_usernameTextField.gridy = 4;
		contentPane.add(usernameTextField, gbc_usernameTextField);
		usernameTextField.setColumns(10);
		JLabel lblPassword = new JLabel("Password");
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.insets = new Insets(0, 25, 5, 8);
		gbc_lblPassword.anchor = GridBagConstraints.EAST;
		gbc_lblPassword.gridx = 1;
		gbc_lblPassword.gridy = 5;
		contentPane.add(lblPassword, gbc_lblPassword);
		passwordField = new JPasswordField();
		passwordField.setEnabled(false);
		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.gridwidth = 2;
		gbc_passwordField.insets = new Insets(0, 0, 5, 10);
		gbc_passwordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordField.gridx = 2;
		gbc_passwordField.gridy = 5;
		contentPane.add(passwordField, gbc_passwordField);
		// The IllegalArgumentException branch also catches NumberFormatException from parsing the
		// port. An empty port field, for example, produces "Could not create proxy Settings."
		RoundedButton applyButton = new RoundedButton("Apply", GARUDA_MAIN_COLOR);
		applyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					saveFile();
				} catch (FileNotFoundException e1) {
					notificationPanel
							.showErrorMessage("Could not find proxy file.");
				} catch (IllegalArgumentException e1) {
					notificationPanel
							.showErrorMessage("Could not create proxy Settings.");
				} catch (ProxyFileNotCreatedException e1) {
					notificationPanel
							.showErrorMessage("Could not create proxy settings file");
				}

			}
		});
		GridBagConstraints gbc_applyButton = new GridBagConstraints();
		gbc_applyButton.anchor = GridBagConstraints.EAST;
		gbc_applyButton.insets = new Insets(0, 0, 5, 5);
		gbc_applyButton.gridx = 2;
		gbc_applyButton.gridy = 6;
		contentPane.add(applyButton, gbc_applyButton);
		RoundedButton cancelButton = new RoundedButton("Cancel",
				GARUDA_MAIN_COLOR);
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Ends the JVM at once without saving anything, the same as closing the window
				// under EXIT_ON_CLOSE.
				System.exit(0);
			}
		});
		GridBagConstraints gbc_cancelButton = new GridBagConstraints();
		gbc_cancelButton.insets = new Insets(0, 0, 5, 10);
		gbc_cancelButton.gridx = 3;
		gbc_cancelButton.gridy = 6;
		contentPane.add(cancelButton, gbc_cancelButton);
		// Starts hidden and spans columns 0 to 3 of the stretchable row 7. saveFile hides it again
		// before each new outcome.
		notificationPanel = new NotificationPanel();
		notificationPanel.setVisible(false);
		GridBagConstraints gbc_notificationPanel = new GridBagConstraints();
		gbc_notificationPanel.gridwidth = 4;
		gbc_notificationPanel.insets = new Insets(0, 0, 0, 5);
		gbc_notificationPanel.fill = GridBagConstraints.BOTH;
		gbc_notificationPanel.gridx = 0;
		gbc_notificationPanel.gridy = 7;
		contentPane.add(notificationPanel, gbc_notificationPanel);
	}

	/**
	 * A cleared check box deletes the file whatever the entries hold; otherwise the host must be
	 * non-empty. The password may be empty, for a proxy that needs none.
	 */
	private void saveFile() throws FileNotFoundException,
			ProxyFileNotCreatedException, IllegalArgumentException {
		// Clears any earlier message so that only the result of this attempt is shown.
		notificationPanel.setVisible(false);
		// && binds tighter than ||, so this reads as "box cleared, or host non-empty". With the
		// box ticked and host "", both parts are false and the else branch reports the empty host.
		if (!useProxyCheckBox.isSelected()
				|| hostTextField.getText() != null && !hostTextField.getText().equals("")) {
			if (!useProxyCheckBox.isSelected()) {
				// User has not selected the "Use Proxy" checkbox, so delete the
				// file
				proxyFileManager.deleteFile();
				notificationPanel.showInfoMessage("Proxy file deleted");
				return;
			} else {
				// The port is parsed from the raw text, so "" or a non-number throws
				// NumberFormatException to the Apply handler before anything is written. The
				// password char array becomes a String, and an empty field gives "".
				proxyFileManager
						.updateProxySettings(hostTextField.getText(), 
								 Integer.parseInt(portTextField.getText()),
								 usernameTextField.getText(),
								 new String(passwordField.getPassword()));
				// Writing comes after the update, so the file holds the values just entered.
				proxyFileManager.writeFile();
				notificationPanel.showInfoMessage("Proxy file updated");
				return;
			}
		} else {
			notificationPanel
					.showErrorMessage("Host entry is empty.");
		}

	}

	/**
	 * All four fields always share one enabled state. It is driven by the check box listener and
	 * by loading saved settings.
	 */
	private void enableTextFields(boolean enable) {
		hostTextField.setEnabled(enable);
		portTextField.setEnabled(enable);
		usernameTextField.setEnabled(enable);
		passwordField.setEnabled(enable);
	}
}
