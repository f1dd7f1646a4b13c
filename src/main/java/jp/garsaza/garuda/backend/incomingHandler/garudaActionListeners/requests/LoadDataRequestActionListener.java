/*
 * Receives load-data requests: the stream method gets the inline data, and the file method gets an
 * existing file; both also get the origin gadget's ID and name.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

import java.io.File;
import java.io.InputStream;

public interface LoadDataRequestActionListener {
	public void loadDataRequestReceivedAsStream(InputStream inputStream, String originGadgetID, String originGadgetName);
	public void loadDataRequestReceivedAsFile(File file, String originGadgetID, String originGadgetName);
}
