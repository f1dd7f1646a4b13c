/*
 * Holds the gadget's request to the core for the gadgets that can take a given file. Its body adds
 * the file's extension and format to the sender's id and name. The core's answer comes back as
 * GetCompatibleGadgetListResponse.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class GetCompatibleGadgetListRequest extends ProtocolStructure {

	public void initializeHeader() {
		// The header id is the simple class name, "GetCompatibleGadgetListRequest".
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	public void initializeBody() {
		body = new GetCompatibleGadgetListRequestBody();
	}

	/**
	 * Extension and format are sent as given; nothing here checks them or derives one from the
	 * other.
	 */
	public static class GetCompatibleGadgetListRequestBody extends GadgetToCoreProtocolBody {
		private String fileExtension;
		private String fileFormat;

		public String getFileExtension() {return fileExtension;}
		public void setFileExtension(String fileExtension) {this.fileExtension = fileExtension;}

		public String getFileFormat() {return fileFormat;}
		public void setFileFormat(String fileFormat) {this.fileFormat = fileFormat;}
	}

	public void setBody(GetCompatibleGadgetListRequestBody body) {
		this.body = body;
	}

	public GetCompatibleGadgetListRequestBody getBody() {
		return (GetCompatibleGadgetListRequestBody) body;
	}
}
