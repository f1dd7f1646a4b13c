/*
 * Lists the three notification codes that the vanilla handler knows, each with its string id.
 * contains() tells known codes from those that go to the plugins.
 */
package jp.garsaza.garuda.backend.incomingHandler.notificationCodes;

/**
 * Notification types that the vanilla handler acts on; any other type goes to the plugins.
 */
public enum GarudaNotificationCode {
	/** Bring the gadget to front. */
	NC602("602"),
	/** Error from the core. */
	NC603("603"),
	/** Terminate the gadget. */
	NC604("604");

	/**
	 * The code as it appears in a message body's type field.
	 */
	public final String id;

	private GarudaNotificationCode(String id) {
		this.id = id;
	}

	/**
	 * Compares against each id; "603" is true, "601" is false, and null is false because
	 * equals(null) is false.
	 */
	public static boolean contains(String code) {
		for (GarudaNotificationCode notificationCode : values())
			if (notificationCode.id.equals(code))
				return true;
		return false;
	}
}
