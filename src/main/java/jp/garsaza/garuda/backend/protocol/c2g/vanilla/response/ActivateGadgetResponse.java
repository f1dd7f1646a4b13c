/*
 * Describes the response message that carries an activate-gadget result and an originator id.
 * initializeHeader labels the header with the class's simple name, and initializeBody installs an
 * empty body that the caller then fills through getBody().
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.response;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class ActivateGadgetResponse extends ProtocolStructure  {
    
    public static class ActivateGadgetResponseBody extends ProtocolStructure.ProtocolBody {

        private String result;
        private String originatorid;

        public ActivateGadgetResponseBody() {
            
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getOriginatorid() {
            return originatorid;
        }

        public void setOriginatorid(String originatorid) {
            this.originatorid = originatorid;
        }
    }
    
    @Override
    public void initializeHeader() {
         // getSimpleName gives "ActivateGadgetResponse" here, so the header names this message
         // type without its package.
         header = new ProtocolStructure.ProtocolHeader(this.getClass().getSimpleName());
    }


    @Override
    public void initializeBody() {
        body = new ActivateGadgetResponseBody();
    }
  
    
    public void setBody(ActivateGadgetResponseBody body) {
        this.body = body;
    }
    
    /**
     * Casts the inherited body field; it returns null if neither initializeBody nor setBody has
     * run.
     */
    public ActivateGadgetResponseBody getBody() {
        return (ActivateGadgetResponseBody)body;
    }
}
