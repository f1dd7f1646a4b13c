/*
 * The library's example: a gadget window that shows the text of the data the core sends it.
 *
 * Run on the built classes, with the core (or its stand-in) on port 9000:
 *   java -cp "target/classes:target/lib/*" examples/ExampleGadget.java [helpImage.png|-] [file format]
 * Ctrl+Alt+G opens the control panel, Alt+H the help image.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters.LoadDataRequestAdapter;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;

public class ExampleGadget {

	public static void main(String[] args) throws Exception {
		JFrame frame = new JFrame("Example Gadget");
		JTextArea text = new JTextArea();
		frame.add(new JScrollPane(text));
		frame.setSize(640, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// The backend is built with a fixed gadget ID and name and takes the frame; it is final so
		// the anonymous response listener below can reach its glass panel.
		final GarudaBackend backend = new GarudaBackend("11111111-1111-1111-1111-111111111111", "Example Gadget", frame);
		// With no arguments, or "-" as the first, the glass panel gets null instead of a help
		// image; a path that can't be opened throws here, before the window appears.
		InputStream helpImage = args.length > 0 && !args[0].equals("-") ? new FileInputStream(args[0]) : null;
		backend.addGarudaGlassPanel(frame, helpImage);

		// Loaded data comes either as a file or as a stream; both ways decode all bytes as UTF-8
		// and replace the whole text area, so each load overwrites the previous one.
		backend.getIncomingRequestHandler().addLoadDataRequestActionListener(new LoadDataRequestAdapter() {
			@Override
			public void loadDataRequestReceivedAsFile(File file, String originGadgetID, String originGadgetName) {
				try {
					show(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				} catch (IOException e) {
					// On a read failure the exception text is shown in place of the data.
					show(text, e.toString());
				}
			}

			@Override
			public void loadDataRequestReceivedAsStream(InputStream inputStream, String originGadgetID, String originGadgetName) {
				try {
					show(text, new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
				} catch (IOException e) {
					show(text, e.toString());
				}
			}
		});
		// The received list goes to the glass panel through invokeLater, so the panel is updated
		// on the Swing event thread.
		backend.getIncomingResponseHandler().addGetCompatibleGadgetListResponseActionListener(new GetCompatibleGadgetListResponseActionListener() {
			@Override
			public void compatibleGadgetListReceived(final List<CompatibleGadgetDetails> gadgets, String result, String originatorID) {
				SwingUtilities.invokeLater(() -> backend.getGarudaGlassPanel().showPanel(gadgets));
			}
		});
		backend.getIncomingRequestHandler().addGarudaErrorActionListener(new GarudaErrorActionListener() {
			@Override
			public void errorOccurred(String message, String responseCode, Class<?> protocolClass, String originGadgetID, String originGadgetName) {
				// Errors use the same text area and so replace any data shown before.
				show(text, "Error " + responseCode + ": " + message);
			}
		});

		frame.setVisible(true);
		backend.activateGadget();
		// Compatible gadgets are requested only when both a file (args[1]) and a format (args[2])
		// are given; with two arguments or fewer nothing is sent.
		if (args.length > 2)
			backend.getCompatibleGadgetList(new File(args[1]), args[2]);
	}

	/**
	 * Posting to the event thread lets listeners call this from any thread; the last call to run
	 * wins.
	 */
	private static void show(final JTextArea text, final String content) {
		SwingUtilities.invokeLater(() -> text.setText(content));
	}
}
