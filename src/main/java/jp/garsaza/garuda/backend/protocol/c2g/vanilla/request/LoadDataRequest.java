/*
 * Load-data request message whose header id is the simple class name, "LoadDataRequest". Its body
 * carries the data string, the origin gadget's ID and name, and the isStream flag, which tells the
 * handler whether data is inline content or a file path.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.request;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadDataRequest extends ProtocolStructure{
	
	public LoadDataRequest() { super(); }
	
	public void initializeHeader() {
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}
	
	public void initializeBody() {
		body = new LoadDataRequestBody();
	}

	public static class LoadDataRequestBody extends ProtocolStructure.ProtocolBody {
		private String data;
		private String originGadgetName;
		private String originGadgetID;
		private boolean isStream;
		
		public String getData() {return data;}
		public void setData(String data) {this.data = data;}
		
		public String getOriginGadgetName() {return originGadgetName;}
		public void setOriginGadgetName(String originGadgetName) {this.originGadgetName = originGadgetName;}
		
		public String getOriginGadgetID() {return originGadgetID;}
		public void setOriginGadgetID(String originGadgetID) {this.originGadgetID = originGadgetID;}
		
		public boolean isIsStream() {return isStream;}
		public void setIsStream(boolean isStream) {this.isStream = isStream;}
	}
	
	public void setBody(LoadDataRequestBody body) {
		this.body = body;
	}
	
	/**
	 * The cast holds because, in this class, the constructor and setBody store only
	 * LoadDataRequestBody instances.
	 */
	public LoadDataRequestBody getBody() {
		return (LoadDataRequestBody) body;
	}
}
