/*
 * Gives empty bodies for both LoadDataRequestActionListener methods, so a subclass overrides only
 * the delivery form it needs; registered unchanged, it accepts both calls and does nothing.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters;

import java.io.File;
import java.io.InputStream;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;

public class LoadDataRequestAdapter implements LoadDataRequestActionListener {
	@Override public void loadDataRequestReceivedAsFile(File file,
			String originGadgetID, String originGadgetName) {}
	@Override public void loadDataRequestReceivedAsStream(
			InputStream inputStream, String originGadgetID,
			String originGadgetName) {}
}
