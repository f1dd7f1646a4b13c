/*
 * Builds the response that lists compatible gadgets, with a result string and an originator id.
 * initializeBody creates the body with an empty gadget list; addGadgetDetails then appends entries
 * one at a time, and getBody exposes the result and originator fields.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.response;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class GetCompatibleGadgetListResponse extends ProtocolStructure  {
     
  public static class GetCompatibleGadgetListResponseBody extends ProtocolStructure.ProtocolBody {
      
      private String result;
      private List<CompatibleGadgetDetails> gadgets;
      private String originatorid;

      /**
       * Private, so only this outer class creates bodies, through initializeBody; the list starts
       * empty rather than null, so addGadget works at once.
       */
      private GetCompatibleGadgetListResponseBody() {
          gadgets = new ArrayList<>();
      }

      public String getOriginatorid() {
          return originatorid;
      }

      public void setOriginatorid(String originatorid) {
          this.originatorid = originatorid;
      }

      public String getResult() {
          return result;
      }

      public void setResult(String result) {
          this.result = result;
      }

      public void addGadget(CompatibleGadgetDetails gadget) {
          gadgets.add(gadget);
      }
      
      /**
       * Returns the live list, not a copy, so changes a caller makes show up in the body.
       */
      public List<CompatibleGadgetDetails> getGadgets()
      {
          return gadgets;
      }
  }
    
  @Override
  public void initializeHeader() {
      header = new ProtocolStructure.ProtocolHeader(this.getClass().getSimpleName()){
      };
  }

  
  @Override
  public void initializeBody() {
      body = new GetCompatibleGadgetListResponseBody();
  }
  
  private void setBody(GetCompatibleGadgetListResponseBody body){
      this.body = body;
  }

  /**
   * initializeBody must run first; while body is null this throws NullPointerException.
   */
  public void addGadgetDetails(CompatibleGadgetDetails gadgetDetails) {
      ((GetCompatibleGadgetListResponseBody)body).addGadget(gadgetDetails);
  }
  
  public GetCompatibleGadgetListResponseBody getBody() {
      return (GetCompatibleGadgetListResponseBody)body;
  }
  
}
