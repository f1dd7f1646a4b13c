/*
 * Holds a notification that the gadget sends to the core. Its body carries a message and a type
 * beside the sending gadget's id and name, and the header id is the class name.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendNotificationToCoreRequest extends ProtocolStructure {

	public void initializeHeader() {
		// The header id is the simple class name, "SendNotificationToCoreRequest".
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	public void initializeBody() {
		body = new SendNotificationToCoreRequestBody();
	}

	/**
	 * Like the core-to-gadget notification body, but it extends GadgetToCoreProtocolBody, so the
	 * sender is named.
	 */
	public static class SendNotificationToCoreRequestBody extends GadgetToCoreProtocolBody {
		private String message;
		private String type;

		public String getMessage() {return message;}
		public void setMessage(String message) {this.message = message;}

		public String getType() {return type;}
		public void setType(String type) {this.type = type;}
	}

	public void setBody(SendNotificationToCoreRequestBody body) {
		this.body = body;
	}

	public SendNotificationToCoreRequestBody getBody() {
		return (SendNotificationToCoreRequestBody) body;
	}
}
