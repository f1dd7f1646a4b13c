/*
 * Wraps one localhost TCP socket to the core, with UTF-8 line I/O: one JSON protocol message per
 * line. The constructor connects and opens both streams. readLine blocks for the next line,
 * println(ProtocolStructure) serializes a message through GarudaProtocolJSONHandler, and close()
 * ends the link, which also wakes a blocked readLine with a NetworkException.
 */
package jp.garsaza.garuda.backend.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.net.exception.NetworkException;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * The link to the core on this machine: one protocol message a line.
 */
public class Connection {
	/**
	 * Created unconnected, so connect can take the timeout.
	 */
	private final Socket socket = new Socket();
	private final BufferedReader reader;
	private final PrintWriter writer;

	/**
	 * @param timeout milliseconds to wait for the core to answer
	 */
	public Connection(int port, int timeout) throws NetworkConnectionException {
		try {
			// The timeout limits only how long the connection attempt may take (0 means wait
			// forever); no read timeout is set, so readLine can block for good.
			socket.connect(new InetSocketAddress("localhost", port), timeout);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			// Autoflush is on, so each println is sent at once and a message never waits in the
			// buffer.
			writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
		} catch (IOException e) {
			// Closes the half-open socket before failing, so a failed constructor leaves no open
			// socket behind.
			close();
			throw new NetworkConnectionException("No core on port " + port + ": " + e.getMessage());
		}
	}

	/**
	 * @return the next line from the core
	 * @throws NetworkException when the link is closed or the core went away
	 */
	public String readLine() throws NetworkException {
		try {
			// Blocks until a whole line arrives; null means the core closed its end of the stream.
			String line = reader.readLine();
			if (line == null)
				throw new NetworkException("The core closed the connection.");
			return line;
		} catch (IOException e) {
			// This includes the SocketException a blocked read throws when close() is called from
			// another thread.
			throw new NetworkException(e.getMessage());
		}
	}

	public void println(ProtocolStructure message) throws JsonGenerationException, JsonMappingException, IOException {
		// The message is written as one JSON string, which the line-based protocol needs.
		println(GarudaProtocolJSONHandler.getInstance().getJSONFromClass(message));
	}

	public void println(String line) {
		writer.println(line);
	}

	/**
	 * A failure while closing is printed, not thrown, so callers can call close() at any time,
	 * even twice.
	 */
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		// isConnected alone stays true after close, so isClosed is checked as well.
		return socket.isConnected() && !socket.isClosed();
	}
}
