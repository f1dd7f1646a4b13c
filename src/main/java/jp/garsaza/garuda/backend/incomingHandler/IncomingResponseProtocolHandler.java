/*
 * Routes the core's two vanilla responses, activation and compatible gadget list, to their
 * listener sets. Each listener is called on a new thread of its own, so handleIncomingProtocol
 * returns before any listener runs. Error listeners come from the shared set passed to the
 * constructor.
 */
package jp.garsaza.garuda.backend.incomingHandler;

import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.ActivateGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.GetCompatibleGadgetListResponse;

/**
 * Routes the core's responses to registered listeners, each call on its own new thread.
 */
public class IncomingResponseProtocolHandler extends IncomingProtocolHandlerErrorModule {

	/**
	 * Listeners for ActivateGadgetResponse, kept in a HashSet, so duplicates are ignored and call
	 * order is not fixed.
	 */
	private final Set<ActivateGadgetResponseActionListener> activateGadgetResponseActionListeners = new HashSet<ActivateGadgetResponseActionListener>();
	/**
	 * Listeners for GetCompatibleGadgetListResponse, kept in the same kind of set.
	 */
	private final Set<GetCompatibleGadgetListResponseActionListener> getCompatibleGadgetListResponseActionListeners = new HashSet<GetCompatibleGadgetListResponseActionListener>();

	/**
	 * The error set is shared, not copied; see GarudaVanillaProtocolHandler.
	 */
	public IncomingResponseProtocolHandler(Set<GarudaErrorActionListener> errorActionListeners) {
		super(errorActionListeners);
	}

	/**
	 * Response types other than these two are dropped.
	 */
	public void handleIncomingProtocol(ProtocolStructure incoming) {
		// Dispatch is by runtime type; any other message, null included, matches neither branch
		// and is dropped without notice.
		if (incoming instanceof ActivateGadgetResponse) {
			// The body is read once, before the threads start, so every listener gets the same
			// body object.
			final ActivateGadgetResponse.ActivateGadgetResponseBody body = ((ActivateGadgetResponse) incoming).getBody();
			for (final ActivateGadgetResponseActionListener listener : activateGadgetResponseActionListeners)
				new Thread() {
					public void run() {
						// The listener gets the result code, such as "200", and the originator id,
						// both as strings.
						listener.activateGadgetResponseReceived(body.getResult(), body.getOriginatorid());
					}
				}.start();
		} else if (incoming instanceof GetCompatibleGadgetListResponse) {
			// The same pattern as above, for the compatible gadget list.
			final GetCompatibleGadgetListResponse.GetCompatibleGadgetListResponseBody body = ((GetCompatibleGadgetListResponse) incoming).getBody();
			for (final GetCompatibleGadgetListResponseActionListener listener : getCompatibleGadgetListResponseActionListeners)
				new Thread() {
					public void run() {
						// Every listener is handed the same gadget list object.
						listener.compatibleGadgetListReceived(body.getGadgets(), body.getResult(), body.getOriginatorid());
					}
				}.start();
		}
	}

	/**
	 * Returns false for null or for a listener already registered.
	 */
	public boolean addActivateGadgetResponseActionListener(ActivateGadgetResponseActionListener listener) {
		return listener != null && activateGadgetResponseActionListeners.add(listener);
	}

	/**
	 * Returns true only if the listener was registered.
	 */
	public boolean removeActivateGadgetResponseActionListener(ActivateGadgetResponseActionListener listener) {
		return activateGadgetResponseActionListeners.remove(listener);
	}

	/**
	 * Returns false for null or for a listener already registered.
	 */
	public boolean addGetCompatibleGadgetListResponseActionListener(GetCompatibleGadgetListResponseActionListener listener) {
		return listener != null && getCompatibleGadgetListResponseActionListeners.add(listener);
	}

	/**
	 * Returns true only if the listener was registered.
	 */
	public boolean removeGetCompatibleGadgetListResponseActionListener(GetCompatibleGadgetListResponseActionListener listener) {
		return getCompatibleGadgetListResponseActionListeners.remove(listener);
	}
}
