/*
 * Holds the error listener set that the incoming handlers share, and calls every listener on a new
 * thread of its own with the error's details.
 */
package jp.garsaza.garuda.backend.incomingHandler;

import java.util.Set;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;

/**
 * Keeps the error listeners, shared by the incoming handlers, and calls each on its own thread.
 */
public abstract class IncomingProtocolHandlerErrorModule {
	/**
	 * The constructor stores the caller's set itself, so additions made through any handler built
	 * on it are seen by all of them.
	 */
	private final Set<GarudaErrorActionListener> errorActionListeners;

	public IncomingProtocolHandlerErrorModule(Set<GarudaErrorActionListener> errorActionListeners) {
		this.errorActionListeners = errorActionListeners;
	}

	/**
	 * For errors that have no origin gadget; both origin fields are passed as null.
	 */
	protected void fireIncomingErrorListeners(String message, String responseCode, Class<?> protocolClass) {
		fireIncomingErrorListeners(message, responseCode, protocolClass, null, null);
	}

	protected void fireIncomingErrorListeners(final String message, final String responseCode, final Class<?> protocolClass,
			final String originGadgetID, final String originGadgetName) {
		// One new thread per listener, so this returns at once and the listeners run in no set
		// order.
		for (final GarudaErrorActionListener errorListener : errorActionListeners) {
			new Thread() {
				public void run() {
					errorListener.errorOccurred(message, responseCode, protocolClass, originGadgetID, originGadgetName);
				}
			}.start();
		}
	}

	public boolean addGarudaErrorActionListener(GarudaErrorActionListener errorActionListener) {
		// A null listener is refused, and adding one already present returns false, since Set.add
		// does.
		return errorActionListener != null && errorActionListeners.add(errorActionListener);
	}

	public boolean removeGarudaErrorActionListener(GarudaErrorActionListener errorActionListener) {
		return errorActionListeners.remove(errorActionListener);
	}
}
