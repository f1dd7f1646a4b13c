/*
 * Gets each load request, with the details of the gadget the core wants loaded.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;

/**
 * Receives requests from the core to load a gadget.
 */
public interface LoadGadgetRequestActionListener {
	public void loadGadgetRequest(LoadableGadgetDetails loadableGadgetDetails);
}
