/*
 * One operation message: its resource spec ID, its sequence number and the text describing it.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

public class AutoMonitorOprMsg {

      private Integer resspecid;
      private Integer operationsequence;
      private String operationdetails;

      /**
       * Accessor names are camel case while the fields are lowercase, so anything binding through
       * the accessors sees operationSequence, resSpecID and operationDetails.
       */
      public Integer getOperationSequence() {
          return operationsequence;
      }

      public void setOperationSequence(Integer operationSequence) {
          this.operationsequence = operationSequence;
      }

      public Integer getResSpecID() {
          return resspecid;
      }

      public void setResSpecID(Integer resSpecID) {
          this.resspecid = resSpecID;
      }

      public String getOperationDetails() {
          return operationdetails;
      }

      public void setOperationDetails(String operationDetails) { this.operationdetails = operationDetails;}
}
