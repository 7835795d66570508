/*
 * Takes the batches queued for one EMS IP and runs each one through the U2000 REST service. For
 * each batch it checks the user stop flag, sends the batch, and polls progress until the reply
 * says finished. It then stores the counts in the progress holder and writes instance results and
 * session statistics. Any NPMSException raised while sending, polling or writing goes to one
 * failure path, which marks the whole batch failed and gives each of its resources a reason. Both
 * paths then ask the DB whether every batch of the res spec is done and, if so, clear the
 * in-progress flag. Only the success path also syncs raw data into inventory.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.controller.AutoMonitoringReqController;
import com.misara.srv.sysconfig.emsconfig.controller.EMSRequestController;
import com.misara.srv.sysconfig.emsconfig.controller.InventoryRequestController;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FilterAttr;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressCountInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.VistaProgressHolder;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.ResourceData;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This class represents implementation of batch processing thread.
 * One thread runs for each ems ip, taking batches from that ip's queue in {@link IpBasedBatchProcessor}.
 * This class is responsible to send batches from blocking queue to U2000 one by one.
 * After sending the batch to U2000, get the progress details from U2000.
 * When progress comes from U2000, update in-memory vista progress, sessionstatistics and InstanceOperation tables.
 */

public class BatchProcessingThread implements Runnable
{

  /**
   * Chooses the queue this thread drains and is the IP part of every progress key built in run()
   * and updateVistaProgress.
   */
  private String ipAddress;
  private static final Logger LOGGER = OssLogFactory.getLogger(BatchProcessingThread.class);

  /**
   * This method get executed upon starting of thread.
   * In this method take the batch from particular blocking queue for the given ip.
   * Take the batch and progress sessionid from that to construct the restful request.
   */
  @Override public void run()
  {
    // The map and the queue are looked up only once, at start. A queue for ipAddress must already
    // be registered, because a missing one leaves blockingQueue null and take() then fails.
    Map<String, BlockingQueue<BatchRequest>> ipBatchMap = 
        IpBasedBatchProcessor.getInstance().getIpBatchMap();
    
    BlockingQueue<BatchRequest> blockingQueue = ipBatchMap.get(ipAddress);
    // Declared outside the loop so a value survives into the next iteration; after an interrupt
    // the previous batch is only logged, not processed again.
    BatchRequest batchRequest = null;
    VistaProgressHolder vistaProgressHolder = null;
    Instances instanceDetailsBean = null;
    String operationType = null;
    ServiceItem emsDetails = null;

    // Only NPMSException is caught in the body, so any other exception thrown there ends run() and
    // stops the draining of this IP's queue.
    while(true)
    {
      try
      {
        // take the request from blocking queue
        batchRequest = blockingQueue.take();

      }
      catch (InterruptedException e2)
      {
        // The interrupt status is cleared when take() throws, so the next pass blocks on the queue
        // again instead of leaving the loop.
        LOGGER.error("BATCH PROCESSING THREAD STOPPED  ", e2);
        
        if(null == batchRequest)
        {
          continue;
        }
        
        LOGGER.debug("BATCH PROCESSING THREAD STOPPED : {} , EMS IP : {} , SESSION : {} , OPER TYPE : {} ", 
              batchRequest.getVistaProgressHolder().getResSpecID(), ipAddress, batchRequest.getVistaProgressHolder().getSessionId(), 
              batchRequest.getOperationType());
        continue;
      }
      
      try
      {
        if(null == batchRequest)
        {
          continue;
        }
        
        
        // These are set before any NPMSException can be thrown, so the catch block always works
        // with the current batch's holder, operation type and key parts.
        vistaProgressHolder = batchRequest.getVistaProgressHolder();
        operationType = batchRequest.getOperationType();
        emsDetails = batchRequest.getEmsDetails();
        
        int resSpecID = vistaProgressHolder.getResSpecID();
        
        // START - Send LM/DM request with resource type 78002 instead of resource type 1045.
        if (batchRequest.getInstanceDetailsBean().getResTypeIdLst().contains(1045))
        {
          List<FilterAttr> filterAttr = new ArrayList<FilterAttr>();
          FilterAttr lmFilter = new FilterAttr();
          lmFilter.setAttributeName("LM");
          lmFilter.setAttributeValue("1");
          FilterAttr dmFilter = new FilterAttr();
          dmFilter.setAttributeName("DM");
          dmFilter.setAttributeValue("2");
          filterAttr.add(dmFilter);
          filterAttr.add(lmFilter);
          batchRequest.getInstanceDetailsBean().setFilterAttr(filterAttr);
          batchRequest.getInstanceDetailsBean().setTemplateName("automonitoring_tmpl_1045_78002");
          List<Integer> resTypeIdLst = new ArrayList<Integer>();
          resTypeIdLst.add(78002);
          batchRequest.getInstanceDetailsBean().setResTypeIdLst(resTypeIdLst);
        }
        // END - Send LM/DM request with resource type 78002 instead of resource type 1045.
        instanceDetailsBean = batchRequest.getInstanceDetailsBean();
        
        LOGGER.warn("batch request taken for{}, IP{},OperType{}.", resSpecID, emsDetails.getEmsIPList(), operationType);
        
        // The flag is kept per res spec and set on user request. While it is true, each batch of
        // that res spec taken from the queue fails here without any REST call.
        boolean interruptOperation = AutoMonitoringReqController.getInstance().getInterruptOpeartionMap(resSpecID);
        
        // check user interrupted the operation,this will be updated on user request.
        if (interruptOperation)
        {
          LOGGER.info("Operation is interrupted by user, not sending the batch request to U2000 for{}, IP{}, OperationType{}.", 
               resSpecID, emsDetails.getEmsIPList(), operationType);
          
          // The stop message is recorded once per res spec. The DB is checked for an existing
          // MONITOING_STOPED message first, so stopped batches after the first add nothing more.
          boolean isMsgAlreadyLogged = 
               AutoMonitorDBMgrImpl.getInstance().checkFailedMessageAvailable(
               GUIMessages.MONITOING_STOPED, resSpecID); 
          
          if(!isMsgAlreadyLogged)
          {
            AutoMonitoringReqController.getInstance().printUserInterruptOpeartion(resSpecID);
          }
          
          // The catch block matches the STOP_BATCH text to pick GUIMessages.STOP_BATCH as the
          // failure reason instead of FAILED_TO_SEND_BATCH.
          throw new NPMSException("STOP_BATCH : opeartion stoped by user : STOP_BATCH");
        }
        
        ProgressResponse progressInfo = null;

        String operName = GUIMessages.getFromPropertyByLoc(operationType);
        
        OperationMessageUpdater.getInstance().addOperationLog("[" + operName + 
            "]" + GUIMessages.BATCH_SENT + " : " + ipAddress, resSpecID);

        // A null reply counts as a send failure and sends the batch to the catch block with the
        // reason FAILED_TO_SEND_BATCH.
        ProgressResponse response = RestService.getU2000RestService(emsDetails).
            handleinstancereq(instanceDetailsBean, vistaProgressHolder.getSessionId(), operationType);

        
        if (null == response)
        {
          throw new NPMSException("BATCH FAILED : " + resSpecID + ", IP : " + ipAddress + ", SESSION : " + 
              vistaProgressHolder.getSessionId() + ", OPER TYPE : " + operationType);
        }
        
        LOGGER.debug("PROGRESS SENT: {} , IP: {} , SESSION : {} , OPER TYPE : {} ", resSpecID, 
            ipAddress, vistaProgressHolder.getSessionId(), operationType);
        // Get the progress details from U2000
        progressInfo = RestService.getU2000RestService(emsDetails).
            getProgressDetails(vistaProgressHolder.getSessionId(), operationType);


        if (null == progressInfo)
        {
          throw new NPMSException("PROGRESS FAILED : " + resSpecID + ", IP : " + ipAddress + ", SESSION : " + 
              vistaProgressHolder.getSessionId() + ", OPER TYPE : " + operationType);
        }

        // Both branches end in updateProgressDetailsInDB with a finished reply. If that DB write
        // fails, its NPMSException skips the completion log and the finish check and goes to the
        // catch block.
        if(progressInfo.isFinished())
        {
          updateProgressDetailsInDB(batchRequest, vistaProgressHolder, progressInfo);
        }
        else
        {
          // When progress retruns as unfinished from U2000 in first attempt, 
          // continue refresh for every 20 seconds till get the complete report.
          processContinuousProgress(batchRequest, vistaProgressHolder, progressInfo);
        }

        OperationMessageUpdater.getInstance().addOperationLog("[" + operName + 
            "]" + GUIMessages.BATCH_COMPLETED + " : " + ipAddress, resSpecID);
        
        // Check all batches for all ems ip of current operation are completed
        boolean isMonitoringFinished = AutoMonitorDBMgrImpl.getInstance().isMonitoringFinished(resSpecID);
        LOGGER.info("Monotoring status on batch success case resSpec : {}, isMonitoringFinished : {}",
            resSpecID, isMonitoringFinished);
        
        if (isMonitoringFinished)
        {
          LOGGER.info("Monitoring operation finished, updating invSync: for {}", resSpecID);
          // The session statistics status is set to 0 before the raw-to-inventory sync and to 1
          // after it, and the in-progress flag is cleared last. Unlike the failure path, this path
          // leaves the interrupt flag as it is.
          ProgressStausController.getInstance().updateSessionStatisticsStatus(resSpecID, 0);
          InventoryRequestController.getInstance().sycRaw2Inventory(resSpecID);
          LOGGER.info("Updating invSync operation finished: for {}", resSpecID);
          OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.MONITOING_FINISHED, resSpecID);
          ProgressStausController.getInstance().updateSessionStatisticsStatus(resSpecID, 1);
          EMSRequestController.getInstance(resSpecID).setOperationInProgress(false);
          LOGGER.info("Monitoring operation finished for {}",resSpecID);
        } 
          
      }
      catch (NPMSException e)
      {
        String operName = GUIMessages.getFromPropertyByLoc(operationType);

        OperationMessageUpdater.getInstance().addOperationLog("[" + operName + 
            "]" + GUIMessages.BATCH_FAILED + " : " + ipAddress, vistaProgressHolder.getResSpecID());
        
        LOGGER.debug("PROGRESS FAILED: {} , IP: {} , SESSION: {} , OPER TYPE: {} ", 
            vistaProgressHolder.getResSpecID(), ipAddress, vistaProgressHolder.getSessionId(), 
            operationType);

        Map<String, ProgressCountInfo> progressMap = vistaProgressHolder.getProgressCountMap();

        // This key has the same layout as the one in updateVistaProgress: batch 4 of operation
        // type T gives "4#T#" followed by this thread's IP. A failure therefore overwrites the
        // entry already stored for that batch.
        String key = batchRequest.getBatchNumber() + "#" + operationType + "#" + ipAddress;
        ProgressCountInfo progressCountInfo = progressMap.get(key);
        
        if(null == progressCountInfo)
        {
          progressCountInfo = new ProgressCountInfo();
          progressMap.put(key, progressCountInfo);
        }

        // The whole batch is counted as failed: failedCount becomes resCntinBatch, for example 50
        // for a 50-resource batch. The success count is left unchanged here.
        progressCountInfo.setFailedCount(batchRequest.getResCntinBatch());

        String exceptionMsg = e.getMessage();
        String error = GUIMessages.FAILED_TO_SEND_BATCH;

        // Only the user stop message carries STOP_BATCH. Send, progress and DB-update failures all
        // get FAILED_TO_SEND_BATCH.
        if (exceptionMsg.contains("STOP_BATCH"))
        {
          error = GUIMessages.STOP_BATCH;
        }

        // This must run after the map entry is ensured above, because updateFailureReason writes
        // into the entry under key without a null check.
        updateFailureReason(vistaProgressHolder, batchRequest.getInstanceDetailsBean(), key, error);
        
        InstanceOperationController.getInstance()
            .updateInstanceOpeartionResultIntoDB(batchRequest, vistaProgressHolder);

        ProgressStausController.getInstance().updateSessionStatistics(vistaProgressHolder, vistaProgressHolder.getResSpecID(), 1, key);

        OperationMessageUpdater.getInstance().addOperationLog(
            GUIMessages.MONITOING_FAILED + " : " + ipAddress, vistaProgressHolder.getResSpecID());

        // Once every batch of the res spec is done, the interrupt flag is reset so the check in
        // the try block no longer stops that res spec, and the in-progress flag is cleared. No
        // inventory sync happens on this path.
        boolean isMonitoringFinished = AutoMonitorDBMgrImpl.getInstance().isMonitoringFinished(vistaProgressHolder.getResSpecID());
        LOGGER.info("Monotoring status on batch failure case resSpec : {} , isMonitoringFinished : {}",
            vistaProgressHolder.getResSpecID(), isMonitoringFinished);
        
        if (isMonitoringFinished)
        {
          AutoMonitoringReqController.getInstance().setInterruptOpeartionMap(vistaProgressHolder.getResSpecID(), false);
          EMSRequestController.getInstance(vistaProgressHolder.getResSpecID()).setOperationInProgress(false);
        }

      }

    }
  }


  /**
   * Builds one FailureDetails per resource in the batch, each with the same error text, and
   * replaces the failure list of the entry under key, which must already exist. The cast narrows
   * the NE id to int.
   */
  private void updateFailureReason(VistaProgressHolder vistaProgressHolder,
      Instances instances, String key, String error)
  {

    List<FailureDetails> failureDetails = new ArrayList<FailureDetails>(instances.getResData()
            .size());

    for (ResourceData resData : instances.getResData())
    {
      FailureDetails failureData = new FailureDetails();
      failureData.setNeID((int) resData.getNeID());
      failureData.setResID(resData.getStrResId());
      failureData.setErrReason(error);
      failureDetails.add(failureData);
    }

    vistaProgressHolder.getProgressCountMap().get(key).setFailureDetails(failureDetails);

  }

  /*
   * progress details are continuesly monitored till receive the complete report.
   * In first attempt it may return as partial report.
   */
  private void processContinuousProgress(BatchRequest batchRequest,
      VistaProgressHolder vistaProgressHolder, ProgressResponse progressInfo) throws NPMSException
  {
    // Waits before each poll, including the first, because the caller already saw an unfinished
    // reply; a null reply ends the loop and the batch is handled as failed.
    do
    {
      LOGGER.warn("Doing Continuous Progress for timeId {}", vistaProgressHolder.getSessionId());
      waitForNextProgress(batchRequest, progressInfo);

      // There is no poll limit. The loop ends only on a finished reply or a null one.
      progressInfo = RestService.getU2000RestService(batchRequest.getEmsDetails()).
          getProgressDetails(vistaProgressHolder.getSessionId(), batchRequest.getOperationType());
      
      if(null != progressInfo)
      {
        LOGGER.warn("Continuous Progress response : {}", progressInfo.toString());
      }
      
    } while(null != progressInfo && !progressInfo.isFinished());

    // A null reply is a failure, and the thrown NPMSException reaches the catch block in run().
    // Only a finished reply gets to the DB update.
    if (null == progressInfo)
    {
      throw new NPMSException("PROGRESS FAILED : " + vistaProgressHolder.getResSpecID() + ", IP : " + ipAddress + ", SESSION : " + 
          vistaProgressHolder.getSessionId() + ", OPER TYPE : " + batchRequest.getOperationType());
    }

    if (null != progressInfo)
    {
      updateProgressDetailsInDB(batchRequest, vistaProgressHolder, progressInfo);
    }

  }


  /**
   * Logs the finished reply, overwrites this batch's in-memory counts, then writes instance
   * results and session statistics. Any exception from those two writes is wrapped in
   * NPMSException, so run() treats the batch as failed.
   */
  private void updateProgressDetailsInDB(BatchRequest batchRequest,
      VistaProgressHolder vistaProgressHolder, ProgressResponse progressInfo) throws NPMSException
  {
    LOGGER.info("Updating Progress Details InDB timeID {}, ipAddress {}",
        vistaProgressHolder.getSessionId(), ipAddress);
    addLogForProgressReceivedFromU2000(progressInfo, vistaProgressHolder, 
        batchRequest.getBatchNumber(), batchRequest.getOperationType());

    updateVistaProgress(progressInfo, batchRequest.getOperationType(), ipAddress,
        batchRequest.getBatchNumber(), vistaProgressHolder);
    try
    {
      InstanceOperationController.getInstance().updateInstanceOpeartionResultIntoDB(batchRequest,
          vistaProgressHolder);
      
      String key = batchRequest.getBatchNumber() + "#" + batchRequest.getOperationType() + "#"
          + vistaProgressHolder.getIpAddress();

      ProgressStausController.getInstance().updateSessionStatistics(vistaProgressHolder,
          vistaProgressHolder.getResSpecID(), 1, key);
    }
    catch (Exception e)
    {
      LOGGER.warn("Exception in DB updation. {}", e.getMessage());
      throw new NPMSException("PROGRESS DB update FAILED : " + vistaProgressHolder.getResSpecID() + ", IP : " + ipAddress + ", SESSION : " + 
          vistaProgressHolder.getSessionId() + ", OPER TYPE : " + batchRequest.getOperationType());
    }                                
    
    
  }

  /**
   * Sleeps 20000 ms, that is 20 seconds, only when the given reply is unfinished, which is always
   * true inside processContinuousProgress. An interrupt during the sleep is logged and swallowed,
   * so the next poll is made at once.
   */
  private void waitForNextProgress(BatchRequest batchRequest, ProgressResponse progressInfo)
  {
    if (!progressInfo.isFinished())
    {
      try
      {
        TimeUnit.MILLISECONDS.sleep(20000);
      }
      catch (InterruptedException e)
      {
        LOGGER.warn("PROGRESS INTERRUPTED : {} , IP : {} ,  SESSION : {} , OPER TYPE : {} ", 
            batchRequest.getVistaProgressHolder().getResSpecID(),
            batchRequest.getVistaProgressHolder().getIpAddress(),
            batchRequest.getVistaProgressHolder().getSessionId(), batchRequest.getOperationType());
      }
    }
  }

  /*
   * This method will be used to update success,failure progress in vista progress
   */
  private void updateVistaProgress(ProgressResponse progressInfo, String operType, String ipAddress,
      int batchNumber, VistaProgressHolder vistaProgressHolder)
  {
    // The counts are replaced with U2000's totals for this batch, not added to. The entry is
    // created on first use.
    Map<String, ProgressCountInfo> progressCountMap = vistaProgressHolder.getProgressCountMap();
    String key = batchNumber + "#" + operType + "#" + ipAddress;
    ProgressCountInfo progressCountInfo = progressCountMap.get(key);

    if (null == progressCountInfo)
    {
      progressCountInfo = new ProgressCountInfo();
      progressCountMap.put(key, progressCountInfo);
    }

    progressCountInfo.setFailedCount(progressInfo.getFailureCnt());
    progressCountInfo.setSuccessCount(progressInfo.getSuccessCnt());

    // && binds tighter than ||, so U2000's details are kept when they are non-null or when both
    // counts are nonzero. For example, failure 2 and success 0 with null details store an empty
    // list, while failure 2 and success 3 with null details store null.
    if (0 != progressInfo.getFailureCnt() && 0 != progressInfo.getSuccessCnt()
        || null != progressInfo.getFailureDetails())
    {
      progressCountInfo.setFailureDetails(progressInfo.getFailureDetails());
    }
    else
    {
      progressCountInfo.setFailureDetails(new ArrayList<FailureDetails>());
    }

    // Callers pass only finished replies, so this sets status 1 on every path here.
    vistaProgressHolder.setStatus(progressInfo.isFinished() ? 1 : 0);
  }

  private void addLogForProgressReceivedFromU2000(final ProgressResponse progressInfo,
      VistaProgressHolder vistaProgressHolder, int batchNumber, String operType)
  {
    StringBuffer logMessage = new StringBuffer();
    logMessage.append(">>> PROGRESS RECIEVED FROM U2000 >>> ")
    .append("RES_SPEC_ID : ").append(vistaProgressHolder.getResSpecID())
    .append(", SUCCESS COUNT : ").append(progressInfo.getSuccessCnt())
    .append(", FAILED COUNT : ").append(progressInfo.getFailureCnt())
    .append(", OPERATION : ").append(operType)
    .append(", BATCH : ").append(batchNumber)
    .append(", SESSION ID : ").append(vistaProgressHolder.getSessionId())
    .append(", IS FINISH : ").append(progressInfo.isFinished());
    
    LOGGER.warn(logMessage.toString());
  }


  /**
   * ipAddress should match a key in IpBasedBatchProcessor's map before the thread starts, because
   * run() reads the queue for it only once.
   */
  public BatchProcessingThread(String ipAddress)
  {
    this.ipAddress = ipAddress;
  }

}
