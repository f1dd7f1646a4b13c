/*
 * Describes the activate-gadget request, whose body adds no fields to GadgetToCoreProtocolBody and
 * so carries only what that base type holds. The header is named "ActivateGadgetRequest" from the
 * class's simple name.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class ActivateGadgetRequest extends ProtocolStructure  {
    
    public static class ActivateGadgetRequestBody extends GadgetToCoreProtocolBody {

        public ActivateGadgetRequestBody() {
        }
        
    }
    
    @Override
    public void initializeHeader() {
         header = new ProtocolStructure.ProtocolHeader(this.getClass().getSimpleName());
    }


    @Override
    public void initializeBody() {
        body = new ActivateGadgetRequestBody();
    }
  
    
    public void setBody(ActivateGadgetRequestBody body) {
        this.body = body;
    }
    
    /**
     * Returns null until initializeBody or setBody has stored a body.
     */
    public ActivateGadgetRequestBody getBody() {
        return (ActivateGadgetRequestBody)body;
    }
}
