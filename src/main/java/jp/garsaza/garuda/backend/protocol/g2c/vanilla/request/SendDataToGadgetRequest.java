/*
 * Describes the request that passes a data string to a target gadget, named both by gadget name
 * and by id, with a flag that marks the data as a stream. initializeHeader names the header after
 * this class, and initializeBody installs an empty body whose fields the sender then sets.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendDataToGadgetRequest extends ProtocolStructure {

    
    public static class SendDataToGadgetRequestBody extends GadgetToCoreProtocolBody {
        private String data;
        private String targetGadgetName;
        private String targetGadgetID;
        /**
         * Reads as false until setIsStream is called; the three string fields start as null.
         */
        private boolean isStream;

        public SendDataToGadgetRequestBody() {
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getTargetGadgetName() {
            return targetGadgetName;
        }

        public void setTargetGadgetName(String targetGadgetName) {
            this.targetGadgetName = targetGadgetName;
        }

        public String getTargetGadgetID() {
            return targetGadgetID;
        }

        public void setTargetGadgetID(String targetGadgetID) {
            this.targetGadgetID = targetGadgetID;
        }

        /**
         * The accessor is named isIsStream after the field, so callers must use that exact name.
         */
        public boolean isIsStream() {
            return isStream;
        }

        public void setIsStream(boolean isStream) {
            this.isStream = isStream;
        }      
    }
    
    @Override
    public void initializeHeader() {
         header = new ProtocolStructure.ProtocolHeader(this.getClass().getSimpleName());
    }


    @Override
    public void initializeBody() {
        body = new SendDataToGadgetRequestBody();
    }
  
    
    public void setBody(SendDataToGadgetRequestBody body) {
        this.body = body;
    }
 
    /**
     * Returns null until initializeBody or setBody has stored a body.
     */
    public SendDataToGadgetRequestBody getBody() {
        return (SendDataToGadgetRequestBody)body;
    }

}
