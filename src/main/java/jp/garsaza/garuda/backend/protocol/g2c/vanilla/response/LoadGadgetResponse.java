/*
 * Holds the gadget's answer to a LoadGadgetRequest. Its body holds a result code, such as "200" on
 * success or "515" when loading failed, and the id and name of the gadget loaded.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadGadgetResponse extends ProtocolStructure {

	public void initializeHeader() {
		// The header id is the simple class name, "LoadGadgetResponse".
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	public void initializeBody() {
		body = new LoadGadgetResponseBody();
	}

	public static class LoadGadgetResponseBody extends GadgetToCoreProtocolBody {
		/**
		 * Meant to hold a GarudaResponseCode id string; any string is accepted.
		 */
		private String result;
		private String loadedGadgetID;
		private String loadedGadgetName;

		public String getResult() {return result;}
		public void setResult(String result) {this.result = result;}

		public String getLoadedGadgetID() {return loadedGadgetID;}
		public void setLoadedGadgetID(String loadedGadgetID) {this.loadedGadgetID = loadedGadgetID;}

		public String getLoadedGadgetName() {return loadedGadgetName;}
		public void setLoadedGadgetName(String loadedGadgetName) {this.loadedGadgetName = loadedGadgetName;}
	}

	public void setBody(LoadGadgetResponseBody body) {
		this.body = body;
	}

	public LoadGadgetResponseBody getBody() {
		return (LoadGadgetResponseBody) body;
	}
}
