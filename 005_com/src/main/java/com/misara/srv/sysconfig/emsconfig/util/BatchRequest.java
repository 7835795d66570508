/*
 * Carries one batch to BatchProcessingThread: the Instances payload, the operation type, the EMS
 * connection details, the progress holder that receives this batch's counts, and the batch's
 * number and resource count. Values come from the constructor or setters and the getters return
 * them unchanged.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.VistaProgressHolder;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;

/**
 * This class is used to hold batch request that needs to be sent to U2000
 */

public class BatchRequest
{
  
  /**
   * BatchProcessingThread may rewrite this bean in place before sending, and it reads the same
   * bean back when it records failure reasons.
   */
  private Instances instanceDetailsBean;
  private String operationType;
  private ServiceItem emsDetails;
  private VistaProgressHolder vistaProgressHolder;
  /**
   * With the operation type and the IP, this forms the progress-map key, for example "4#T#"
   * followed by the IP.
   */
  private int batchNumber;
  /**
   * Becomes the failed count when the whole batch fails.
   */
  private int resCntinBatch;
  
  public void setInstanceDetailsBean(Instances instanceDetailsBean)
  {
    this.instanceDetailsBean = instanceDetailsBean;
  }
  
  public void setOperationType(String operationType)
  {
    this.operationType = operationType;
  }
  
  public void setEmsDetails(ServiceItem emsDetails)
  {
    this.emsDetails = emsDetails;
  }
  
  public void setVistaProgressHolder(VistaProgressHolder vistaProgressHolder)
  {
    this.vistaProgressHolder = vistaProgressHolder;
  }
  
  public void setBatchNumber(int batchNumber)
  {
    this.batchNumber = batchNumber;
  }
  
  public void setResCntinBatch(int resCntinBatch)
  {
    this.resCntinBatch = resCntinBatch;
  }
  
  public Instances getInstanceDetailsBean()
  {
    return instanceDetailsBean;
  }
  
  public String getOperationType()
  {
    return operationType;
  }
  
  public ServiceItem getEmsDetails()
  {
    return emsDetails;
  }
  
  public VistaProgressHolder getVistaProgressHolder()
  {
    return vistaProgressHolder;
  }
  
  public int getBatchNumber()
  {
    return batchNumber;
  }
  
  public int getResCntinBatch()
  {
    return resCntinBatch;
  }
  
  public BatchRequest(Instances instanceDetailsBean, String operationType, ServiceItem emsDetails,
      VistaProgressHolder vistaProgressHolder, int batchNumber, int resCntinBatch)
  {
    super();
    this.instanceDetailsBean = instanceDetailsBean;
    this.operationType = operationType;
    this.emsDetails = emsDetails;
    this.vistaProgressHolder = vistaProgressHolder;
    this.batchNumber = batchNumber;
    this.resCntinBatch = resCntinBatch;
  }
  
}
