/*
 * Describes the response to a load-data exchange, which reports a result string for a gadget
 * identified by name and by id. The header takes the simple class name "LoadDataResponse", and
 * initializeBody supplies an empty body. The body has no explicit constructor, so all three of its
 * fields stay null until their setters run.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadDataResponse extends ProtocolStructure {

    public static class LoadDataResponseBody extends GadgetToCoreProtocolBody{

        private String targetGadgetName;
        private String targetGadgetID;
        private String result;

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

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
    
    @Override
    public void initializeHeader() {
         header = new ProtocolStructure.ProtocolHeader(this.getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
         body = new LoadDataResponseBody();
    }
  
    
    public void setBody(LoadDataResponseBody body) {
        this.body = body;
    }
    
    /**
     * The cast succeeds for bodies installed by initializeBody or setBody, and yields null if
     * neither has run.
     */
    public LoadDataResponseBody getBody() {
        return (LoadDataResponseBody)body;
    }
}
