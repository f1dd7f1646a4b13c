/*
 * Stand-in for the core program that gadgets connect to: a host program that can't be had here.
 * It listens on this machine's port 9000, accepts any number of gadget connections, prints every
 * line that each gadget sends marked with its connection number, and sends each line typed on
 * standard input to every connected gadget. A person plays the core by typing protocol JSON lines.
 * It has no canned answers and does no routing.
 *
 * Run: java stubs/CoreStandIn.java
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreStandIn {
	private static final int PORT = 9000;
	private static final Map<Integer, PrintWriter> gadgets = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		System.out.println("core stand-in listening on port " + PORT);
		Thread console = new Thread(CoreStandIn::sendTypedLines);
		console.setDaemon(true);
		console.start();
		for (int number = 1;; number++) {
			Socket socket = server.accept();
			int connection = number;
			gadgets.put(connection, new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8));
			System.out.println("[" + connection + "] connected");
			new Thread(() -> printGadgetLines(connection, socket)).start();
		}
	}

	private static void printGadgetLines(int connection, Socket socket) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;)
				System.out.println("[" + connection + "] " + line);
		} catch (IOException e) {
			System.out.println("[" + connection + "] " + e.getMessage());
		}
		gadgets.remove(connection);
		System.out.println("[" + connection + "] closed");
	}

	private static void sendTypedLines() {
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = console.readLine()) != null;)
				for (PrintWriter gadget : gadgets.values())
					gadget.println(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
