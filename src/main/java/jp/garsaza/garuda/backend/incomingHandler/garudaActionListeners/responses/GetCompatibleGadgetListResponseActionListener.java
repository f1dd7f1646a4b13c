/*
 * Gets the compatible gadget list, together with the result code and the originator id of the
 * request it answers.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import java.util.List;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;

/**
 * Receives the gadgets that the core lists as compatible with a file.
 */
public interface GetCompatibleGadgetListResponseActionListener {
	public void compatibleGadgetListReceived(List<CompatibleGadgetDetails> gadgets, String result, String originatorID);
}
