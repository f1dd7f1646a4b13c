/*
 * Checks how lines sent by FakeCore are dispatched: each request or response reaches its listener,
 * invalid input reaches the error listener with a message, response code, protocol class and
 * origin, and some notification types act on the frame or call System.exit. Every listener records
 * a string in one shared queue. A test sends a line, then compares the next recorded string,
 * waiting up to five seconds for the backend's reading thread. assertNothingMore then checks for
 * 300 ms that nothing else arrived.
 */
package jp.garsaza.garuda.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters.LoadDataRequestAdapter;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters.SendNotificationToGadgetRequestAdapter;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lines from the core reaching the gadget's listeners, error listeners and plugins.
 */
public class IncomingProtocolTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Strings are added in the order the callbacks run, which may be on the backend's thread,
	 * hence a blocking queue.
	 */
	private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
	/**
	 * Passed to the backend so the bring-to-front notification has a frame to act on.
	 */
	private final JFrame frame = new JFrame();
	private FakeCore core;
	private GarudaBackend backend;

	@Before
	public void setUp() throws Exception {
		core = new FakeCore();
		backend = new GarudaBackend("gadget-1", "Test Gadget", frame);
		backend.getIncomingRequestHandler().addGarudaErrorActionListener(new GarudaErrorActionListener() {
			public void errorOccurred(String message, String responseCode, Class<?> protocolClass, String originGadgetID, String originGadgetName) {
				// Gives "error", then message, code, protocol class simple name and origin, with
				// "null" for each missing part; see the non-protocol lines below.
				calls.add("error " + message + " " + responseCode + " " + (protocolClass == null ? null : protocolClass.getSimpleName()) + " " + originGadgetID);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		backend.stopService();
		core.close();
		frame.dispose();
	}

	private String next() throws InterruptedException {
		// Returns null on timeout, so a missing callback fails the assertion instead of hanging.
		return calls.poll(5, TimeUnit.SECONDS);
	}

	private void assertNothingMore() throws InterruptedException {
		assertNull(calls.poll(300, TimeUnit.MILLISECONDS));
	}

	private static String loadData(String data, String originGadgetID, boolean isStream) {
		// originGadgetID is inserted without quotes, so callers pass a quoted string or the JSON
		// literal null.
		return "{\"header\":{\"id\":\"LoadDataRequest\",\"version\":\"0.2\"},\"body\":{\"data\":\"" + data + "\",\"originGadgetID\":"
				+ originGadgetID + ",\"originGadgetName\":\"Origin\",\"isStream\":" + isStream + "}}";
	}

	private static String notification(String type) {
		return "{\"header\":{\"id\":\"SendNotificationToGadgetRequest\",\"version\":\"0.2\"},\"body\":{\"type\":\"" + type + "\",\"message\":\"note\"}}";
	}

	@Test
	public void loadDataRequestsReachListenersOrErrors() throws Exception {
		backend.getIncomingRequestHandler().addLoadDataRequestActionListener(new LoadDataRequestAdapter() {
			@Override
			public void loadDataRequestReceivedAsFile(File file, String originGadgetID, String originGadgetName) {
				calls.add("file " + file.getPath() + " " + originGadgetID + " " + originGadgetName);
			}

			@Override
			public void loadDataRequestReceivedAsStream(InputStream inputStream, String originGadgetID, String originGadgetName) {
				try {
					// Reads the whole stream; a failure is recorded as a call so the assertion
					// shows it.
					calls.add("stream " + new String(inputStream.readAllBytes(), StandardCharsets.UTF_8) + " " + originGadgetID);
				} catch (Exception e) {
					calls.add(e.toString());
				}
			}
		});
		String path = folder.newFile("data.csv").getAbsolutePath();
		// An existing path with isStream false reaches the file callback with the path unchanged.
		core.send(loadData(path, "\"origin-1\"", false));
		assertEquals("file " + path + " origin-1 Origin", next());
		core.send(loadData("the text", "\"origin-1\"", true));
		assertEquals("stream the text origin-1", next());
		// A missing file gives 415, with the protocol class and origin filled in.
		core.send(loadData(path + ".missing", "\"origin-1\"", false));
		assertEquals("error Data Resource not found. 415 LoadDataRequest origin-1", next());
		// An existing file with a null origin gives 512, and the origin is reported as null.
		core.send(loadData(path, "null", false));
		assertEquals("error Incomplete Request Parameters. 512 LoadDataRequest null", next());
		assertNothingMore();
	}

	@Test
	public void loadGadgetRequestsNeedAllFourFields() throws Exception {
		backend.getIncomingRequestHandler().addLoadGadgetRequestActionListener(new LoadGadgetRequestActionListener() {
			public void loadGadgetRequest(LoadableGadgetDetails gadget) {
				calls.add(gadget.getID() + " " + gadget.getName() + " " + gadget.getEntryPoint() + " " + gadget.getSourcePath());
			}
		});
		// %s is filled with the source path's JSON value, quotes included.
		String request = "{\"header\":{\"id\":\"LoadGadgetRequest\"},\"body\":{\"loadableGadgetID\":\"id-9\",\"loadableGadgetName\":\"Nine\","
				+ "\"loadableGadgetEntryPoint\":\"nine.Main\",\"loadableGadgetSourcePath\":%s}}";
		core.send(String.format(request, "\"/opt/nine\""));
		assertEquals("id-9 Nine nine.Main /opt/nine", next());
		// An empty source path counts as missing, giving 512; the origin is null because this
		// request has no origin field.
		core.send(String.format(request, "\"\""));
		assertEquals("error Incomplete Request Parameters. 512 LoadGadgetRequest null", next());
		assertNothingMore();
	}

	@Test
	public void bringToFrontShowsTheFrameUntilDisabled() throws Exception {
		// Iconified first, so the notification must both show the frame and restore the NORMAL
		// state.
		frame.setExtendedState(JFrame.ICONIFIED);
		core.send(notification("602"));
		// The notification is handled on the backend's thread, so the test waits for the frame to
		// become visible.
		FakeCore.await(frame::isVisible);
		assertTrue(frame.isVisible());
		assertEquals(JFrame.NORMAL, frame.getExtendedState());

		frame.setVisible(false);
		backend.disableBringToFront();
		core.send(notification("602"));
		// Nothing is expected to happen once this is disabled, so a fixed 300 ms wait stands in
		// for a condition.
		Thread.sleep(300);
		assertFalse(frame.isVisible());
	}

	@Test
	public void terminateEndsTheGadgetUntilDisabled() throws Exception {
		// The guard is installed before sending, so a 604 notification records exit status 0
		// instead of ending the JVM; after disableExitOnClose, no exit is recorded.
		try (FakeCore.ExitGuard guard = new FakeCore.ExitGuard()) {
			core.send(notification("604"));
			assertEquals(Integer.valueOf(0), guard.exits.poll(5, TimeUnit.SECONDS));
			backend.disableExitOnClose();
			core.send(notification("604"));
			assertNull(guard.exits.poll(300, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void unknownNotificationsAndMessagesGoOnlyToPlugins() throws Exception {
		// Only these two callbacks are overridden, so a call on any other notification method
		// records nothing.
		backend.getIncomingRequestHandler().addSendNotificationToGadgetRequestActionListener(new SendNotificationToGadgetRequestAdapter() {
			@Override
			public void handleErrorFromCore(String notificationCode, String notificationMessage) {
				calls.add("core error " + notificationCode + " " + notificationMessage);
			}

			@Override
			public void bringGadgetToFront(String notificationCode, String notificationMessage) {
				calls.add("front " + notificationCode);
			}
		});
		ProtocolHandlerPlugin plugin = new ProtocolHandlerPlugin() {
			public void register(Connection connection, String gadgetId, String gadgetName) {
				// register runs inside registerProtocolHandlerPlugin, with a connected link and
				// the gadget's own id and name.
				calls.add("register " + connection.isConnected() + " " + gadgetId + " " + gadgetName);
			}

			public void handleNotificationFromCore(String notificationCode) {
				calls.add("plugin notification " + notificationCode);
			}

			public void handleIncomingProtocol(String incoming) {
				calls.add("plugin " + incoming);
			}
		};
		assertTrue(backend.registerProtocolHandlerPlugin(plugin));
		assertEquals("register true gadget-1 Test Gadget", next());

		core.send(notification("603"));
		// Type 603 goes to handleErrorFromCore with its message.
		assertEquals("core error 603 note", next());
		core.send(notification("700"));
		// Type 700 reaches only the plugin's handleNotificationFromCore; neither overridden
		// listener method records anything.
		assertEquals("plugin notification 700", next());
		String other = "{\"header\":{\"id\":\"PluginMessage\"},\"body\":{}}";
		core.send(other);
		// A line with an unknown header id is passed to the plugin as the raw line, unchanged.
		assertEquals("plugin " + other, next());

		// After removal, neither the raw line nor the notification reaches the plugin.
		assertTrue(backend.removeProtocolHandlerPlugin(plugin));
		core.send(other);
		core.send(notification("700"));
		assertNothingMore();
	}

	@Test
	public void linesThatAreNotProtocolReachTheErrorListeners() throws Exception {
		core.send("hello");
		// A line that is not JSON and JSON without a protocol header give different messages, each
		// followed by the line; code, class and origin are all null.
		assertEquals("error Not a valid JSON:\nhello null null null", next());
		core.send("{\"a\":1}");
		assertEquals("error Not a valid Garuda Protocol JSON:\n{\"a\":1} null null null", next());
	}

	@Test
	public void responsesReachTheirListeners() throws Exception {
		backend.getIncomingResponseHandler().addActivateGadgetResponseActionListener(new ActivateGadgetResponseActionListener() {
			public void activateGadgetResponseReceived(String result, String originatorID) {
				calls.add("activated " + result + " " + originatorID);
			}
		});
		backend.getIncomingResponseHandler().addGetCompatibleGadgetListResponseActionListener(new GetCompatibleGadgetListResponseActionListener() {
			public void compatibleGadgetListReceived(List<CompatibleGadgetDetails> gadgets, String result, String originatorID) {
				String names = result;
				for (CompatibleGadgetDetails gadget : gadgets)
					names += " " + gadget.getID() + ":" + gadget.getName() + ":" + gadget.getIconPath();
				calls.add(names);
			}
		});
		// The originator is read from the lowercase key "originatorid".
		core.send("{\"header\":{\"id\":\"ActivateGadgetResponse\",\"version\":\"0.2\"},\"body\":{\"result\":\"200\",\"originatorid\":\"core\"}}");
		assertEquals("activated 200 core", next());
		core.send("{\"header\":{\"id\":\"GetCompatibleGadgetListResponse\",\"version\":\"0.2\"},\"body\":{\"result\":\"200\",\"gadgets\":"
				+ "[{\"id\":\"a\",\"name\":\"Alpha\",\"iconPath\":\"/a.png\"},{\"id\":\"b\",\"name\":\"Beta\"}]}}");
		// Gadgets keep their array order, and a missing iconPath becomes null.
		assertEquals("200 a:Alpha:/a.png b:Beta:null", next());
	}
}
