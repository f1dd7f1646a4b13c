/*
 * Swing tests of the glass panel the backend puts over a gadget frame: a control panel listing
 * compatible gadgets, toggled with Ctrl+Alt+G, and a help image overlay toggled with Alt+H. setUp
 * starts FakeCore, builds a 640×400 frame with the backend, installs a generated 300×200 PNG as
 * the help image, and reads the private controlPanel by reflection. Many checks read private
 * components by field name, so renaming those fields breaks these tests. UI actions run through
 * SwingUtilities.invokeAndWait so the event thread has finished before each assertion.
 */
package jp.garsaza.garuda.backend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.FakeCore;
import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The control panel and the help image on a gadget's frame.
 */
public class GarudaControlPanelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FakeCore core;
	private GarudaBackend backend;
	private JFrame frame;
	private GarudaGlassPanel glassPanel;
	private GarudaControlPanel controlPanel;

	@Before
	public void setUp() throws Exception {
		core = new FakeCore();
		frame = new JFrame("gadget");
		frame.setSize(640, 400);
		backend = new GarudaBackend("gadget-1", "Test Gadget", frame);
		// The image is 300×200 because the Alt+H test expects the frame's content area to take
		// exactly that size.
		backend.addGarudaGlassPanel(frame, new ByteArrayInputStream(png(300, 200)));
		frame.setVisible(true);
		glassPanel = backend.getGarudaGlassPanel();
		controlPanel = FakeCore.field(glassPanel, "controlPanel");
	}

	@After
	public void tearDown() throws Exception {
		backend.stopService();
		core.close();
		frame.dispose();
	}

	/**
	 * Encodes a blank RGB image as PNG; only its size matters to these tests.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Finds the action bound to the key-release stroke on the root pane and runs it directly,
	 * without real key events; an unbound stroke gives null and a NullPointerException.
	 */
	private void press(int keyCode, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.getRootPane()
				.getActionForKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers, true)).actionPerformed(null));
	}

	private static void click(Component component, int count) throws Exception {
		// A synthetic click at (1,1) with no modifiers; count sets the click count, so 2 is a
		// double click.
		SwingUtilities.invokeAndWait(() -> component.dispatchEvent(
				new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, count, false)));
	}

	private static CompatibleGadgetDetails gadget(String id, String iconPath) {
		CompatibleGadgetDetails gadget = new CompatibleGadgetDetails();
		gadget.setID(id);
		gadget.setName("Gadget " + id);
		gadget.setIconPath(iconPath);
		return gadget;
	}

	@Test
	public void ctrlAltGTogglesThePanelAndTheFadedAreaClosesIt() throws Exception {
		// The two masks are separate bits, so adding them gives the same value as OR-ing them.
		int ctrlAlt = InputEvent.CTRL_DOWN_MASK + InputEvent.ALT_DOWN_MASK;
		press(KeyEvent.VK_G, ctrlAlt);
		assertTrue(glassPanel.isVisible() && controlPanel.isVisible());
		JLabel message = FakeCore.field(controlPanel, "messageLabel");
		assertTrue(message.isVisible());
		// No compatible list has been received, so the message label is shown instead of a list.
		assertEquals("No compatible gadgets", message.getText());
		press(KeyEvent.VK_G, ctrlAlt);
		assertFalse(glassPanel.isVisible());

		press(KeyEvent.VK_G, ctrlAlt);
		// The glass panel's first child is the area around the control panel; one click there
		// closes everything.
		click(glassPanel.getComponent(0), 1);
		assertFalse(glassPanel.isVisible());
	}

	@Test
	public void gadgetsAreListedWithTheirIconsAndSentTheFile() throws Exception {
		File icon = folder.newFile("icon.png");
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", icon);
		File data = folder.newFile("data.csv");
		// Registers the data file the panel will send; core.next() consumes the list request so
		// later reads are the sends.
		backend.getCompatibleGadgetList(data, "text");
		core.next();
		SwingUtilities.invokeAndWait(() -> glassPanel.showPanel(Arrays.asList(gadget("a", icon.getPath()), gadget("b", null))));

		JList<?> list = FakeCore.field(controlPanel, "gadgetsList");
		assertEquals(2, list.getModel().getSize());
		GadgetsListItemRendered renderer = (GadgetsListItemRendered) list.getCellRenderer();
		ImageIcon defaultIcon = FakeCore.field(renderer, "defaultIcon");
		JLabel iconLabel = FakeCore.field(renderer, "iconLabel");
		// The renderer reuses one label, so each call replaces its icon. The 48×48 icon file is
		// shown at 24×24, and a null path gives the shared default icon.
		renderer.getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
		assertEquals(24, iconLabel.getIcon().getIconWidth());
		assertEquals(24, iconLabel.getIcon().getIconHeight());
		renderer.getListCellRendererComponent(list, list.getModel().getElementAt(1), 1, false, false);
		assertSame(defaultIcon, iconLabel.getIcon());

		list.setSelectedIndex(1);
		// A double click sends the data file to the selected gadget, b, and closes the glass
		// panel.
		click(list, 2);
		JsonNode sent = core.next().path("body");
		assertEquals("b", sent.path("targetGadgetID").getTextValue());
		assertEquals(data.getAbsolutePath(), sent.path("data").getTextValue());
		assertFalse(glassPanel.isVisible());

		SwingUtilities.invokeAndWait(() -> glassPanel.showPanel(Arrays.asList(gadget("a", null), gadget("b", null))));
		JLabel sendToAll = FakeCore.field(controlPanel, "sendToAllLabel");
		list.setSelectedIndex(0);
		// Send-to-all shows only when more than one gadget is selected.
		assertFalse(sendToAll.isVisible());
		list.setSelectedIndices(new int[] { 0, 1 });
		assertTrue(sendToAll.isVisible());
		click(sendToAll, 1);
		// Sends one request per selected gadget, in list order.
		assertEquals("a", core.next().path("body").path("targetGadgetID").getTextValue());
		assertEquals("b", core.next().path("body").path("targetGadgetID").getTextValue());
	}

	@Test
	public void closeOnDisconnectSwitchesTheExitOnTerminate() throws Exception {
		String terminate = "{\"header\":{\"id\":\"SendNotificationToGadgetRequest\"},\"body\":{\"type\":\"604\"}}";
		JCheckBox closeOnDisconnect = FakeCore.field(controlPanel, "forceCloseCheckBox");
		// Selected by default. Unchecking it stops a 604 notification from exiting; checking it
		// again brings the exit back with status 0.
		assertTrue(closeOnDisconnect.isSelected());
		try (FakeCore.ExitGuard guard = new FakeCore.ExitGuard()) {
			SwingUtilities.invokeAndWait(closeOnDisconnect::doClick);
			assertFalse(closeOnDisconnect.isSelected());
			core.send(terminate);
			assertNull(guard.exits.poll(300, TimeUnit.MILLISECONDS));

			SwingUtilities.invokeAndWait(closeOnDisconnect::doClick);
			core.send(terminate);
			assertEquals(Integer.valueOf(0), guard.exits.poll(5, TimeUnit.SECONDS));
		}
	}

	@Test
	public void reconnectShowsOnlyWhileTheLinkIsDownAndConnectsAgain() throws Exception {
		JLabel reconnect = FakeCore.field(controlPanel, "reconnectLabel");
		// Shown without a list while the link is live, the reconnect label stays hidden.
		SwingUtilities.invokeAndWait(() -> glassPanel.showPanel());
		assertFalse(reconnect.isVisible());

		core.dropGadget();
		// Waits for the backend to notice the drop before showing the panel again.
		FakeCore.await(() -> !backend.isConnectionLive());
		SwingUtilities.invokeAndWait(() -> glassPanel.showPanel());
		assertTrue(reconnect.isVisible());
		click(reconnect, 1);
		// Clicking reconnect sends ActivateGadgetRequest on the new connection and makes the link
		// live.
		assertEquals("ActivateGadgetRequest", core.next().path("header").path("id").getTextValue());
		assertTrue(backend.isConnectionLive());
	}

	@Test
	public void altHShowsTheWholeHelpImageAndGivesTheFrameItsSizeBack() throws Exception {
		Dimension before = frame.getSize();
		press(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK);
		HelpOverlayPanel help = FakeCore.field(glassPanel, "helpPanel");
		assertTrue(help.isVisible());
		Insets insets = frame.getInsets();
		// The frame is resized so its content area is exactly the 300×200 image, insets added; the
		// second press restores the size from before.
		assertEquals(new Dimension(300 + insets.left + insets.right, 200 + insets.top + insets.bottom), frame.getSize());

		press(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK);
		assertFalse(help.isVisible());
		assertEquals(before, frame.getSize());
	}
}
