/*
 * Tests the ProxyGadget window, which reads and writes a file named proxy.settings in the working
 * directory and reports results in its NotificationPanel. setUp and tearDown delete that file so
 * each test starts without saved settings, and each window is built on the event thread and
 * disposed after. The private checkbox, text fields and notification panel are reached with
 * FakeCore.field, and buttons are found by their text. Registration is tried both with no core and
 * with a FakeCore listening.
 */
package jp.garsaza.garuda.proxyGadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.FakeCore;

import org.codehaus.jackson.JsonNode;
import org.galnolin.ui.notification.NotificationPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The proxy settings form, in the tests' working folder.
 */
public class ProxyGadgetTest {
	/**
	 * A relative path, so it resolves against the JVM's working directory.
	 */
	private final File settings = new File("proxy.settings");
	private ProxyGadget gadget;

	@Before
	public void setUp() {
		settings.delete();
	}

	@After
	public void tearDown() {
		if (gadget != null)
			gadget.dispose();
		settings.delete();
	}

	private ProxyGadget open() throws Exception {
		// Built on the event thread; invokeAndWait returns only after the field is assigned.
		SwingUtilities.invokeAndWait(() -> gadget = new ProxyGadget());
		return gadget;
	}

	private void fill(String host, String port, String username, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				JCheckBox useProxy = FakeCore.field(gadget, "useProxyCheckBox");
				// A click toggles the box, so it is clicked only when unchecked; checking it
				// enables the fields.
				if (!useProxy.isSelected())
					useProxy.doClick();
				this.<JTextField>field("hostTextField").setText(host);
				this.<JTextField>field("portTextField").setText(port);
				this.<JTextField>field("usernameTextField").setText(username);
				this.<JTextField>field("passwordField").setText(password);
			} catch (Exception e) {
				// The Runnable cannot throw the checked reflection exceptions, so they are
				// wrapped.
				throw new IllegalStateException(e);
			}
		});
	}

	private <T> T field(String name) throws Exception {
		return FakeCore.field(gadget, name);
	}

	private void press(String buttonText) throws Exception {
		// Looks only at the content pane's direct children; a button that is not found is simply
		// not pressed.
		for (java.awt.Component component : ((JPanel) gadget.getContentPane()).getComponents())
			if (component instanceof JButton && ((JButton) component).getText().equals(buttonText))
				SwingUtilities.invokeAndWait(((JButton) component)::doClick);
	}

	private String message() throws Exception {
		NotificationPanel notification = field("notificationPanel");
		// Returns null while the panel is hidden; otherwise the text of its first child, the
		// label.
		return notification.isVisible() ? ((JLabel) notification.getComponent(0)).getText() : null;
	}

	@Test
	public void registersWithTheCoreOrSaysItCouldNot() throws Exception {
		open();
		// No core is listening, so the window reports that it could not connect.
		assertEquals("Could not initialize Connection with Garuda", message());
		gadget.dispose();
		try (FakeCore core = new FakeCore()) {
			open();
			JsonNode body = core.next().path("body");
			assertEquals("00000000-0000-0000-0000-000000000000", body.path("sourceGadgetID").getTextValue());
			assertEquals("Garuda Proxy Gadget", body.path("sourceGadgetName").getTextValue());
			// With a core present, registration succeeds and no message is shown.
			assertEquals(null, message());
		}
	}

	@Test
	public void applySavesTheSettingsWhichComeBackOnTheNextStartAndClearingDeletesThem() throws Exception {
		open();
		fill("proxy.local", "3128", "bob", "secret");
		press("Apply");
		assertEquals("Proxy file updated", message());
		// Saved as one KEY:value line per field, in the order HOST, PORT, USR, PASS.
		assertEquals(Arrays.asList("HOST:proxy.local", "PORT:3128", "USR:bob", "PASS:secret"),
				Files.readAllLines(settings.toPath(), StandardCharsets.UTF_8));

		gadget.dispose();
		open();
		assertTrue(this.<JCheckBox>field("useProxyCheckBox").isSelected());
		assertEquals("proxy.local", this.<JTextField>field("hostTextField").getText());
		assertEquals("3128", this.<JTextField>field("portTextField").getText());
		assertEquals("bob", this.<JTextField>field("usernameTextField").getText());
		assertEquals("secret", this.<JTextField>field("passwordField").getText());
		assertTrue(this.<JTextField>field("hostTextField").isEnabled());

		fill("proxy.local", "3128", "", "");
		press("Apply");
		// Empty username and password lines are left out of the file.
		assertEquals(Arrays.asList("HOST:proxy.local", "PORT:3128"),
				Files.readAllLines(settings.toPath(), StandardCharsets.UTF_8));
		fill("", "", "", "");
		// Unchecking use-proxy and applying deletes the file instead of writing one.
		SwingUtilities.invokeAndWait(this.<JCheckBox>field("useProxyCheckBox")::doClick);
		press("Apply");
		assertEquals("Proxy file deleted", message());
		assertFalse(settings.exists());
	}

	@Test
	public void anEmptyHostAndABadPortAreRefused() throws Exception {
		open();
		fill("", "3128", "bob", "secret");
		press("Apply");
		assertEquals("Host entry is empty.", message());
		fill("proxy.local", "port", "bob", "secret");
		press("Apply");
		// A port that is not a number gives a different message from an empty host, and in both
		// cases no file is written.
		assertEquals("Could not create proxy Settings.", message());
		assertFalse(settings.exists());
	}

	@Test
	public void aOneLineSettingsFileOpensAnEmptyForm() throws Exception {
		Files.write(settings.toPath(), "HOST:proxy.local\n".getBytes(StandardCharsets.UTF_8));
		open();
		// A file with only a host line opens the form unchecked and empty, not partly filled.
		assertFalse(this.<JCheckBox>field("useProxyCheckBox").isSelected());
		assertEquals("", this.<JTextField>field("hostTextField").getText());
	}

	@Test
	public void cancelEndsTheProgram() throws Exception {
		open();
		try (FakeCore.ExitGuard guard = new FakeCore.ExitGuard()) {
			// The guard's SecurityException can come back out of invokeAndWait, so it is ignored;
			// the recorded status 0 is what the test checks.
			try {
				press("Cancel");
			} catch (Exception exitRefused) {
			}
			assertEquals(Integer.valueOf(0), guard.exits.poll(1, TimeUnit.SECONDS));
		}
	}
}
