/*
 * Holds the core's notification to a gadget. The body's type field holds a code, such as "604" for
 * terminate, and its message field holds the text. Codes that GarudaNotificationCode.contains
 * rejects go to the plugins.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.request;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendNotificationToGadgetRequest extends ProtocolStructure {

	public void initializeHeader() {
		// The header id is the simple class name, "SendNotificationToGadgetRequest".
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	public void initializeBody() {
		body = new SendNotificationToGadgetRequestBody();
	}

	/**
	 * The type is a notification code, see GarudaNotificationCode.
	 */
	public static class SendNotificationToGadgetRequestBody extends ProtocolStructure.ProtocolBody {
		private String type;
		private String message;

		public String getType() {return type;}
		public void setType(String type) {this.type = type;}

		public String getMessage() {return message;}
		public void setMessage(String message) {this.message = message;}
	}

	/**
	 * Only this body type can be set through this method, so the cast in getBody holds.
	 */
	public void setBody(SendNotificationToGadgetRequestBody body) {
		this.body = body;
	}

	public SendNotificationToGadgetRequestBody getBody() {
		return (SendNotificationToGadgetRequestBody) body;
	}
}
