/*
 * Stands in for the core in tests: a server socket on port 9000 that accepts one gadget connection
 * lazily and trades newline-delimited JSON with it. next, send and dropGadget each accept first,
 * so a backend built after the FakeCore is picked up on the first read or write. Accepts and reads
 * time out after five seconds, so a missing message makes a test fail instead of hang. The static
 * helpers poll a condition, change environment variables inside this process, read private fields
 * by reflection, and trap System.exit.
 */
package jp.garsaza.garuda.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Plays the core in tests: listens on port 9000, reads the gadget's lines and sends it lines.
 */
public class FakeCore implements AutoCloseable {
	private final ServerSocket server = new ServerSocket();
	private Socket gadget;
	private BufferedReader in;
	private PrintWriter out;

	public FakeCore() throws IOException {
		// Lets each test bind port 9000 again right after the previous test closed it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(9000));
		// After 5000 ms, accept throws a SocketTimeoutException.
		server.setSoTimeout(5000);
	}

	private void accept() throws IOException {
		// Accepts only when there is no current link; dropGadget clears it, so the next call waits
		// for a new connection.
		if (gadget == null) {
			gadget = server.accept();
			gadget.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(gadget.getInputStream(), StandardCharsets.UTF_8));
			// Auto-flush makes println go out at once, so the gadget sees each line without an
			// explicit flush.
			out = new PrintWriter(gadget.getOutputStream(), true);
		}
	}

	/** The next line that the gadget sent, as JSON. */
	public JsonNode next() throws IOException {
		accept();
		return new ObjectMapper().readTree(in.readLine());
	}

	public void send(String line) throws IOException {
		accept();
		out.println(line);
	}

	/** Ends the link to the gadget, as a core that goes away; a new one is accepted after. */
	public void dropGadget() throws IOException {
		accept();
		gadget.close();
		gadget = null;
	}

	@Override
	public void close() throws IOException {
		// The gadget socket is null if nothing was ever exchanged, or after dropGadget.
		if (gadget != null)
			gadget.close();
		server.close();
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Checks up to 100 times, 50 ms apart, so about five seconds. It returns quietly when time
		// runs out, which is why callers assert the condition afterwards.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
	}

	@SuppressWarnings("unchecked")
	public static void setEnv(String name, String value) throws Exception {
		Map<String, String> env = System.getenv();
		// Reads the private field "m" of the map that getenv returns and writes into the map it
		// holds, so later getenv lookups in this JVM see the new value.
		Field map = env.getClass().getDeclaredField("m");
		map.setAccessible(true);
		((Map<String, String>) map.get(env)).put(name, value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass is
		// not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Records System.exit calls instead of ending the tests. */
	public static class ExitGuard extends SecurityManager implements AutoCloseable {
		public final BlockingQueue<Integer> exits = new LinkedBlockingQueue<Integer>();

		public ExitGuard() {
			System.setSecurityManager(this);
		}

		/**
		 * Left empty so every other permission is allowed; only exit is intercepted.
		 */
		@Override
		public void checkPermission(Permission permission) {}

		@Override
		public void checkExit(int status) {
			exits.add(status);
			// Throwing stops the exit. The exception goes back to whoever called System.exit, and
			// the status waits in exits for the test to read.
			throw new SecurityException("exit " + status);
		}

		@Override
		public void close() {
			System.setSecurityManager(null);
		}
	}
}
