/*
 * Runs a real GarudaBackend against FakeCore and checks the JSON lines it writes: the header id
 * and version, the source gadget fields on every message, and the body fields of each request and
 * response. The core is always started before the backend, because the backend connects in its
 * constructor; tearDown stops both so port 9000 is free for the next test. Further tests cover a
 * missing core, proxy settings taken from environment variables, and the link being dropped and
 * then activated again.
 */
package jp.garsaza.garuda.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters.LoadDataRequestAdapter;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.proxy.ProxySettings;
import jp.garsaza.garuda.backend.net.proxy.actionListener.GarudaProxyActionListener;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The connection to the core and the gadget's outgoing messages.
 */
public class GarudaBackendTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FakeCore core;
	private GarudaBackend backend;

	/**
	 * The FakeCore has to be listening before the backend is constructed; with no listener the
	 * constructor throws, as the first test shows.
	 */
	private GarudaBackend connect() throws Exception {
		core = new FakeCore();
		backend = new GarudaBackend("gadget-1", "Test Gadget");
		return backend;
	}

	@After
	public void tearDown() throws Exception {
		if (backend != null)
			backend.stopService();
		if (core != null)
			core.close();
	}

	/**
	 * Asserts the header id, the version "0.2" and the source gadget id and name that every
	 * message must carry, then returns the body for test-specific checks.
	 */
	private static JsonNode body(JsonNode message, String headerId) {
		assertEquals(headerId, message.path("header").path("id").getTextValue());
		assertEquals("0.2", message.path("header").path("version").getTextValue());
		assertEquals("gadget-1", message.path("body").path("sourceGadgetID").getTextValue());
		assertEquals("Test Gadget", message.path("body").path("sourceGadgetName").getTextValue());
		return message.path("body");
	}

	@Test
	public void withoutCoreTheConnectionIsNotInitialized() {
		// The constructor has to fail within 1.5 s when nothing listens on the port, not wait out
		// a long connect timeout.
		long start = System.currentTimeMillis();
		try {
			new GarudaBackend("gadget-1", "Test Gadget");
			fail();
		} catch (GarudaConnectionNotInitializedException expected) {
		} catch (Exception e) {
			fail(e.toString());
		}
		assertTrue(System.currentTimeMillis() - start < 1500);
	}

	@Test
	public void activateGadgetSendsTheGadgetToTheCore() throws Exception {
		connect().activateGadget();
		// The link counts as live right after activation.
		assertTrue(backend.isConnectionLive());
		body(core.next(), "ActivateGadgetRequest");
	}

	@Test
	public void proxyListenersGetTheEnvironmentsProxyOnlyWithANumericPort() throws Exception {
		final BlockingQueue<ProxySettings> proxies = new LinkedBlockingQueue<ProxySettings>();
		connect().addGarudaProxyActionListener(new GarudaProxyActionListener() {
			public void proxyExists(ProxySettings proxySettings) {
				proxies.add(proxySettings);
			}
		});
		FakeCore.setEnv("GPROXY_HOST", "proxy.local");
		FakeCore.setEnv("GPROXY_USR", "bob");
		FakeCore.setEnv("GPROXY_PASS", "secret");
		try {
			FakeCore.setEnv("GPROXY_PORT", "3128");
			backend.activateGadget();
			// Uses poll without waiting, so the listener must have been called inside
			// activateGadget; otherwise proxy is null and the next line throws.
			ProxySettings proxy = proxies.poll();
			assertEquals("proxy.local", proxy.getHost());
			assertEquals(3128, proxy.getPort());
			assertEquals("bob", proxy.getUsername());
			assertEquals("secret", proxy.getPassword());

			// With a port that is not a number, activateGadget still sends its request but no
			// listener is called.
			FakeCore.setEnv("GPROXY_PORT", "no-port");
			backend.activateGadget();
			assertNull(proxies.poll());
		} finally {
			// Environment changes last for the rest of the JVM, so the host is reset to empty
			// whatever the outcome.
			FakeCore.setEnv("GPROXY_HOST", "");
		}
		// Both activations sent a request, including the one without a proxy; the lines wait in
		// the socket until they are read here.
		body(core.next(), "ActivateGadgetRequest");
		body(core.next(), "ActivateGadgetRequest");
	}

	@Test
	public void compatibleGadgetListRequestsCarryTheExtensionAndFormat() throws Exception {
		connect().getCompatibleGadgetList("csv", "text");
		// The extension comes from after the last dot of the file name, so "data.tar.gz" gives
		// "gz".
		backend.getCompatibleGadgetList(new File("data.tar.gz"), "archive");
		JsonNode byExtension = body(core.next(), "GetCompatibleGadgetListRequest");
		assertEquals("csv", byExtension.path("fileExtension").getTextValue());
		assertEquals("text", byExtension.path("fileFormat").getTextValue());
		// Requests are read in the order they were sent.
		JsonNode byFile = body(core.next(), "GetCompatibleGadgetListRequest");
		assertEquals("gz", byFile.path("fileExtension").getTextValue());
		assertEquals("archive", byFile.path("fileFormat").getTextValue());
	}

	@Test
	public void dataIsSentAsPathOrTextOnlyWhileTheFileExists() throws Exception {
		connect();
		try {
			// No file has been given yet, so sending throws NoFileToSendException.
			backend.sendDataToGadgetAsFile("target-1", "Target");
			fail("no file was given");
		} catch (NoFileToSendException expected) {
		}
		File file = folder.newFile("data.csv");
		Files.write(file.toPath(), "a,b\n1,2".getBytes(StandardCharsets.UTF_8));
		// The File passed here is remembered for later sends. core.next() consumes this request so
		// the next read is the send.
		backend.getCompatibleGadgetList(file, "text");
		core.next();

		backend.sendDataToGadgetAsFile("target-1", "Target");
		JsonNode asFile = body(core.next(), "SendDataToGadgetRequest");
		// As a file, data holds the absolute path and isStream is false.
		assertEquals(file.getAbsolutePath(), asFile.path("data").getTextValue());
		assertFalse(asFile.path("isStream").getBooleanValue());
		assertEquals("target-1", asFile.path("targetGadgetID").getTextValue());
		assertEquals("Target", asFile.path("targetGadgetName").getTextValue());

		backend.sendDataToGadgetAsStream("target-1", "Target");
		JsonNode asStream = body(core.next(), "SendDataToGadgetRequest");
		// As a stream, data holds the file's contents.
		assertEquals("a,b\n1,2", asStream.path("data").getTextValue());
		assertTrue(asStream.path("isStream").getBooleanValue());

		// The file's existence is checked at send time, so deleting it makes the next send throw.
		file.delete();
		try {
			backend.sendDataToGadgetAsStream("target-1", "Target");
			fail("the file is gone");
		} catch (NoFileToSendException expected) {
		}
	}

	@Test
	public void notificationsAndResponsesCarryTheirFields() throws Exception {
		// All four messages are sent before any is read, which also checks their order.
		connect().sendNotificationToCore("700", "hello core");
		backend.sendLoadGadgetresponse("loaded-1", "Loaded", true);
		backend.sendLoadGadgetresponse("loaded-1", "Loaded", false);
		backend.sendLoadDataResponse("origin-1", "Origin", GarudaResponseCode.RC200);

		JsonNode notification = body(core.next(), "SendNotificationToCoreRequest");
		assertEquals("700", notification.path("type").getTextValue());
		assertEquals("hello core", notification.path("message").getTextValue());
		JsonNode loaded = body(core.next(), "LoadGadgetResponse");
		// true is sent as result "200"; false is sent as "515", as the next assertion shows.
		assertEquals("200", loaded.path("result").getTextValue());
		assertEquals("loaded-1", loaded.path("loadedGadgetID").getTextValue());
		assertEquals("Loaded", loaded.path("loadedGadgetName").getTextValue());
		assertEquals("515", body(core.next(), "LoadGadgetResponse").path("result").getTextValue());
		JsonNode data = body(core.next(), "LoadDataResponse");
		// In a LoadDataResponse, the origin arguments go into the target fields.
		assertEquals("200", data.path("result").getTextValue());
		assertEquals("origin-1", data.path("targetGadgetID").getTextValue());
		assertEquals("Origin", data.path("targetGadgetName").getTextValue());
	}

	@Test
	public void stopServiceClosesTheLink() throws Exception {
		connect().stopService();
		assertFalse(backend.isConnectionLive());
	}

	@Test
	public void activateGadgetConnectsAgainAfterTheCoreWentAway() throws Exception {
		final BlockingQueue<String> data = new LinkedBlockingQueue<String>();
		connect().getIncomingRequestHandler().addLoadDataRequestActionListener(new LoadDataRequestAdapter() {
			@Override
			public void loadDataRequestReceivedAsStream(InputStream inputStream, String originGadgetID, String originGadgetName) {
				data.add(originGadgetID);
			}
		});
		backend.registerProtocolHandlerPlugin(new ProtocolHandlerPlugin() {
			private Connection link;

			public void register(Connection connection, String gadgetId, String gadgetName) {
				link = connection;
			}

			public void handleNotificationFromCore(String notificationCode) {
				// The answer is written through the Connection captured at registration, before
				// the drop; its arrival on the new socket shows that object carries over to the
				// new link.
				link.println("{\"answer\":\"" + notificationCode + "\"}");
			}

			public void handleIncomingProtocol(String incoming) {}
		});
		core.dropGadget();
		// The backend notices the drop on its own thread, so the test waits until it does.
		FakeCore.await(() -> !backend.isConnectionLive());
		assertFalse(backend.isConnectionLive());

		backend.activateGadget();
		assertTrue(backend.isConnectionLive());
		body(core.next(), "ActivateGadgetRequest");
		// A LoadDataRequest with isStream true must reach the stream callback on the new link.
		core.send("{\"header\":{\"id\":\"LoadDataRequest\"},\"body\":{\"data\":\"x\",\"originGadgetID\":\"o\",\"originGadgetName\":\"O\",\"isStream\":true}}");
		assertEquals("o", data.poll(5, TimeUnit.SECONDS));
		core.send("{\"header\":{\"id\":\"SendNotificationToGadgetRequest\"},\"body\":{\"type\":\"700\",\"message\":\"custom\"}}");
		// A notification of type 700 is passed to the plugin, which answers with that code.
		assertEquals("700", core.next().path("answer").getTextValue());
	}
}
