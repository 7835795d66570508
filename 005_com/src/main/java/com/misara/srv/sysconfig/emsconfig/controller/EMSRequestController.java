/*
 * Schedules automonitoring work for one resource specification: it creates monitoring templates on
 * each target EMS, then splits the resources to create or delete into batches and hands them to
 * the IP-based batch processor. A static registry keeps one controller per resource specification
 * ID. Callers fill its create map, delete map, template list and EMS list, call
 * combineCreateDeleteMap, then run it. run first honours a pending user interrupt and waits for
 * parent specifications still in progress, then handles the create path and afterwards the
 * delete-only path. Both paths consume "emsID#DELETE" entries from instanceOperationMap, so within
 * a run each EMS's deletes are attached to one progress holder at most.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.ems.adapter.connector.EmsConnector;
import com.misara.cbb.ems.adapter.util.EmsCommException;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FilterAttr;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateIndicator;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.VistaProgressHolder;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.ResourceData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorReq;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.service.util.AutoMonitorResourceMgr;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.util.BatchRequest;
import com.misara.srv.sysconfig.emsconfig.util.GUIMessages;
import com.misara.srv.sysconfig.emsconfig.util.InstanceOperationController;
import com.misara.srv.sysconfig.emsconfig.util.IpBasedBatchProcessor;
import com.misara.srv.sysconfig.emsconfig.util.NPMSException;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;
import com.misara.srv.sysconfig.emsconfig.util.ProgressStausController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;

/**
 * This class checks whether operation requested is valid and if valid then send
 * this request to threads for IP based batch
 *
 */

public final class EMSRequestController implements Runnable {

    private static final Logger LOGGER = OssLogFactory.getLogger(EMSRequestController.class);

	/**
	 * Only the initial capacity of each sub-batch list in computeBatchs; a batch still grows to
	 * its full size.
	 */
	private static final int DEFAULT_ARRAY_SIZE = 10;
	/**
	 * Result of createTemplateOnEMS when no usable response was read, or when the indicator list
	 * holds a non-numeric entry.
	 */
	private static final int ERROR_CODE = -999;
	/**
	 * Template type set on both the parent and the member template in assembleTemplateRequest.
	 */
	private static final int MAGIC_THREE = 3;
	/**
	 * Multiplier applied to the template granularity to get the period sent to the EMS.
	 */
	private static final int MAGIC_SIXTY = 60;
	/**
	 * Templates with this resource type ID get a wrapping parent template, and their resources are
	 * batched with PMS_BATCH_SIZE instead of the configured size.
	 */
	private static final int MAGIC_RESTTYPEID = 1045;
	private static final int MAGIC_RESTTYPE = 78002;
	/**
	 * Used when AUTO_MONITOR_RESOURCE_BATCH_SIZE does not parse as an integer.
	 */
	private static final int DEFAULT_BATCH_SIZE = 20000;
	/**
	 * Batch size for templates whose ID is in the list looked up for MAGIC_RESTTYPEID; for
	 * example, 450 such resources give batches of 200, 200 and 50.
	 */
	private static final int PMS_BATCH_SIZE = 200;
	private static final int FILTER_SIZE = 2;
	/**
	 * A template result equal to this value is not logged as a template failure in isRequestValid.
	 */
	private static final int VIRTUAL_MAX_NUM = 956304235;

	EmsConnector connector = new EmsConnector();

	/**
	 * Constructor
	 */
	private EMSRequestController() {
	}

	/**
	 * Searched by getEmsDetails; an EMS ID that is not in this list makes the request paths skip
	 * that EMS.
	 */
	private List<ServiceItem> oEmsInfo = new ArrayList<ServiceItem>();

	/**
	 * Resource specification ID, then EMS ID as a decimal string, maps to the resources to create
	 * on that EMS.
	 */
	private Map<Integer, Map<String, List<AutoMonitoringResInfo>>> createInstanceMap = new HashMap<Integer, Map<String, List<AutoMonitoringResInfo>>>();
	/**
	 * EMS ID as a decimal string maps to the resources to delete on that EMS.
	 */
	private Map<String, List<AutoMonitoringResInfo>> deleteInstanceMap = new HashMap<String, List<AutoMonitoringResInfo>>();

	private List<AutoMonitoringTemplateInfo> autoMoniTemplateInfo = new ArrayList<AutoMonitoringTemplateInfo>();

	private Integer resSpecID;

	/**
	 * Holds "emsID#DELETE" work keys copied in by combineCreateDeleteMap; a key is removed once
	 * its deletes are attached to a progress holder or dropped.
	 */
	private Map<String, List<AutoMonitoringResInfo>> instanceOperationMap = new ConcurrentHashMap<String, List<AutoMonitoringResInfo>>();

	/**
	 * Registry with one controller per resource specification ID, filled lazily by getInstance.
	 */
	private static Map<Integer, EMSRequestController> emsRequestControllerInstanceMap = new ConcurrentHashMap<Integer, EMSRequestController>(
			16);

	/**
	 * Set by getInstance to the controller it returns, so it always holds the most recently
	 * fetched controller.
	 */
	private static EMSRequestController instance;

	/**
	 * Read by other controllers in waituntilDependResSpecFinish to decide whether they must keep
	 * waiting for this specification.
	 */
	private boolean operationInProgress = false;

	public static EMSRequestController getInstance(Integer resSpecId) {
		LOGGER.info("Entering into EMSRequestController getInstance.{}", resSpecId);
		// The class lock makes the lookup and the possible creation one step, so two threads
		// cannot register different controllers for the same ID.
		synchronized (EMSRequestController.class) {
			if (null != emsRequestControllerInstanceMap.get(resSpecId)) {
				instance = emsRequestControllerInstanceMap.get(resSpecId);
			} else {
				createInstance(resSpecId);
			}
			return instance;
		}
	}

	private static void createInstance(Integer resSpecId) {
		instance = new EMSRequestController();
		instance.resSpecID = resSpecId;
		emsRequestControllerInstanceMap.put(resSpecId, instance);
	}

	public void setoEmsInfo(List<ServiceItem> oEmsInfo) {
		this.oEmsInfo = oEmsInfo;
	}

	public List<AutoMonitoringTemplateInfo> getTemplateIndicatorReq() {
		return autoMoniTemplateInfo;
	}

	public void setTemplateIndicatorReq(List<AutoMonitoringTemplateInfo> templateIndicatorReq) {
		this.autoMoniTemplateInfo = templateIndicatorReq;
	}

	/**
	 * Must run before run(): without the DELETE keys it adds, isEmsNew attaches no delete counts
	 * and isRequestValidSubPart finds nothing to send. Keys are built from the delete map's EMS
	 * IDs, so EMS "7" becomes "7#DELETE".
	 */
	public void combineCreateDeleteMap() {
		for (Map.Entry<String, List<AutoMonitoringResInfo>> emsID : deleteInstanceMap.entrySet()) {
			String key = emsID.getKey() + "#" + "DELETE";
			instanceOperationMap.put(key, deleteInstanceMap.get(emsID.getKey()));
		}
	}

	/**
	 * This method shall be called when request to be processed by EMSRequestController
	 */
	@Override
	public void run() {
		// A pending user interrupt ends the run before any work. The flag is cleared afterwards so
		// the next run for this specification proceeds normally.
		if (AutoMonitoringReqController.getInstance().getInterruptOpeartionMap(resSpecID)) {
			AutoMonitoringReqController.getInstance().printUserInterruptOpeartion(resSpecID);
			ProgressStausController.getInstance().updateSessionStatisticsStatus(resSpecID, 1);
			AutoMonitoringReqController.getInstance().setInterruptOpeartionMap(resSpecID, false);
			EMSRequestController.getInstance(resSpecID).setOperationInProgress(false);
			return;
		}

		// Parent specifications of this one must finish first; this call blocks until none of them
		// reports an operation in progress.
		Set<String> resList = DataUtil.getParentList(String.valueOf(resSpecID));
		if (CollectionUtils.isNotEmpty(resList)) {
			waituntilDependResSpecFinish(resList);
		}

		// Both paths are always called; the create path goes first because it removes the DELETE
		// keys it folds into its own progress holders, leaving only delete-only EMS work for
		// isRequestValidSubPart.
		boolean isRequestSend = isRequestValid();

		boolean isRequestSendCheck = isRequestValidSubPart();

		// run clears the in-progress flag itself only here and in the interrupt branch; when a
		// request was sent the flag stays set.
		if (!isRequestSend && !isRequestSendCheck) {
			LOGGER.info("No req available to send for :{}", resSpecID);
			ProgressStausController.getInstance().updateSessionStatisticsOnFailure(resSpecID);
			EMSRequestController.getInstance(resSpecID).setOperationInProgress(false);
			OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.BATCH_FAILED, resSpecID);
			OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.MONITOING_FAILED, resSpecID);
		}

		LOGGER.info("[EMSRequestController] run methed for: {}", resSpecID);
	}

	private boolean isRequestValidSubPart() {
		ServiceItem emsDetails;
		boolean isRequestSend = false;
		// Handles deletes for EMS entries the create path did not consume. Each still-present key
		// gets its own progress holder with only a delete count, and the key is removed before
		// queuing so the same EMS cannot be queued twice.
		for (String emsID : deleteInstanceMap.keySet()) {
			String key = emsID + "#" + "DELETE";
			if (null != instanceOperationMap.get(key) && 0 != instanceOperationMap.get(key).size()) {
				emsDetails = getEmsDetails(Integer.parseInt(emsID));
				if (emsDetails != null) {
					VistaProgressHolder vistaProgressHolder = new VistaProgressHolder(emsID, resSpecID);
					LOGGER.info("Processing Delete emsID: {}, count: {}.", emsID, instanceOperationMap.get(key).size());
					vistaProgressHolder.setDeleteTotalResourceCount(instanceOperationMap.get(key).size());
					instanceOperationMap.remove(key);
					vistaProgressHolder.updateTotalCount();
					updateBatchRequest(resSpecID, emsDetails, vistaProgressHolder, resSpecID);

					isRequestSend = true;
				}

			}
		}
		return isRequestSend;
	}

	private boolean isRequestValid() {
		boolean isRequestSend = false;
		ServiceItem emsDetails;
		// For each specification in the create map and each EMS under it, every template is
		// created on the EMS, and a new progress holder is made per template.
		for (Map.Entry<Integer, Map<String, List<AutoMonitoringResInfo>>> resSpc : createInstanceMap.entrySet()) {

			for (String emsID : createInstanceMap.get(resSpc.getKey()).keySet()) {
				LOGGER.info("Started Processing req for emsID: {}, create resSpecID: {}.", emsID, resSpc.getKey());
				emsDetails = getEmsDetails(Integer.parseInt(emsID));
				if (emsDetails != null) {
					if (autoMoniTemplateInfo != null) {
						boolean isAnyTempCreated = false;
						for (AutoMonitoringTemplateInfo tempInfo : autoMoniTemplateInfo) {
							VistaProgressHolder vistaProgressHolder = new VistaProgressHolder(emsID, resSpecID);
							OperationMessageUpdater.getInstance()
									.addOperationLog(GUIMessages.TEMPLATE_STARTED + ",Template Name [" + tempInfo.getTemplatename() + "] [" + emsDetails.getEmsIPList() +"]", resSpecID);
							int createdTempalteCount = createTemplateOnEMS(emsDetails, tempInfo);
							// createTemplateOnEMS returns 0 for a created template; only then are
							// resources attached and batches queued for this template.
							if (createdTempalteCount == 0) {
								isAnyTempCreated = true;
								OperationMessageUpdater.getInstance()
										.addOperationLog(GUIMessages.TEMPLATE_COMPLETED + ",Template Name [" + tempInfo.getTemplatename() + "][" + emsDetails.getEmsIPList() + "]", resSpecID);

								// The holder counts as new work when this EMS has resources to
								// create or still-unconsumed deletes; deletes are taken only by
								// the first created template, because isEmsNew removes the key.
								boolean isNewEms = isEmsNew(resSpc, emsID, tempInfo, vistaProgressHolder);

								if (isNewEms) {
									vistaProgressHolder.updateTotalCount();
									updateBatchRequest(resSpecID, emsDetails, vistaProgressHolder, resSpc.getKey());
									isRequestSend = true;
								}

							} else {
								if (createdTempalteCount != VIRTUAL_MAX_NUM) {
									OperationMessageUpdater.getInstance().addOperationLog(
												GUIMessages.TEMPLATE_FAILED + ",Template Name [" + tempInfo.getTemplatename() + "] [" + emsDetails.getEmsIPList()+"]", resSpecID);
								}
							}
						}
						String key = emsID + "#" + "CREATE";
						instanceOperationMap.remove(key);

						// If no template could be created on this EMS, its pending deletes are
						// dropped too, so isRequestValidSubPart will not send them either.
						if (!isAnyTempCreated) {
							key = emsID + "#" + "DELETE";
							instanceOperationMap.remove(key);
						}

						LOGGER.info("Finished Processing req for emsID: {}, resSpecID: {}.", emsID, resSpecID);
					}
				}
			}
		}
		return isRequestSend;
	}

	private boolean isEmsNew(Map.Entry<Integer, Map<String, List<AutoMonitoringResInfo>>> resSpc, String emsID,
			AutoMonitoringTemplateInfo tempInfo, VistaProgressHolder vistaProgressHolder) {

		boolean isNewEms = false;

		// Sets the template ID and create count on the holder when the EMS has resources to
		// create. With templates T1 and T2 both created, T1's holder receives both the create and
		// the delete counts and T2's holder only the create count.
		if (null != createInstanceMap.get(resSpc.getKey()).get(emsID)
				&& 0 != createInstanceMap.get(resSpc.getKey()).get(emsID).size()) {
			vistaProgressHolder.setAmTempID(tempInfo.getTemplateid());
			LOGGER.info("Processing Create emsID: {}, create resSpecID: {}, count: {}.", emsID, resSpc.getKey(),
					createInstanceMap.get(resSpc.getKey()).get(emsID).size());
			vistaProgressHolder.setCreateTotalResourceCount(createInstanceMap.get(resSpc.getKey()).get(emsID).size());
			isNewEms = true;
		}

		String key = emsID + "#" + "DELETE";
		if (CollectionUtils.isNotEmpty(instanceOperationMap.get(key))) {
			LOGGER.info("Processing Delete instanceOperationMap emsID: {}, create resSpecID: {}, count: {}.", emsID,
					resSpc.getKey(), instanceOperationMap.get(key).size());
			vistaProgressHolder.setDeleteTotalResourceCount(instanceOperationMap.get(key).size());
			isNewEms = true;
			instanceOperationMap.remove(key);
		}
		return isNewEms;
	}

	/**
	 * Polls every 30 seconds until no listed specification other than this one reports an
	 * operation in progress. getInstance creates an empty controller for an unseen ID, and its
	 * flag starts false, so unknown parents do not block.
	 */
	private void waituntilDependResSpecFinish(Set<String> resList) {
		LOGGER.info("Waiting for dependend resSpec to complete operation{}", resList.toString());
		boolean need2Wait = true;
		while (need2Wait) {
			need2Wait = false;
			for (String resSpec : resList) {
				int iresSpec = Integer.parseInt(resSpec.trim());
				if (resSpecID != iresSpec && EMSRequestController.getInstance(iresSpec).isOperationInProgress()) {
					need2Wait = true;
				}
			}
			if (need2Wait) {
				LOGGER.info("Still waiting.!!");
				try {
					TimeUnit.MILLISECONDS.sleep(30000L);
				} catch (InterruptedException e) {
					LOGGER.error("InterruptedException exception in sleep{}", e.getMessage());
				}
			}
		}
		LOGGER.info("Dependend resSpec operation completed.");
	}

	private void updateBatchRequest(Integer resSpecId, ServiceItem emsDetails, VistaProgressHolder vistaProgressHolder,
			int createMapKey) {
		LOGGER.info("On updateBatchRequest for {} ", resSpecID);
		// Opens a session on the EMS and records it on the holder with the initial statistics
		// before any batch is queued, then queues creates before deletes. Each queue step runs
		// only when the holder's count for that operation is positive.
		vistaProgressHolder.setIpAddress(emsDetails.getEmsIPList());
		// create session
		String sessionID = RestService.getU2000RestService(emsDetails).getSession();

		LOGGER.info("On updateBatchRequest getInterval for {} ", resSpecID);
        
		// set session on the progress holder
		vistaProgressHolder.setSessionId(sessionID);

		// updates session statistics
		ProgressStausController.getInstance().updateSessionStatistics(vistaProgressHolder, resSpecId, 0, null);

		if (vistaProgressHolder.getCreateTotalResourceCount() > 0) {
			LOGGER.info("On updateBatchRequest getCreateTotalResourceCount for {} ", resSpecID);
			addU2000BatchRequestToQueue(resSpecId, emsDetails, "CREATE",
					vistaProgressHolder, createMapKey);
		}

		// delete requests
		if (vistaProgressHolder.getDeleteTotalResourceCount() > 0) {
			LOGGER.info("On updateBatchRequest getDeleteTotalResourceCount for {} ", resSpecID);

			addU2000BatchRequestToQueue(resSpecId, emsDetails, "DELETE",
					vistaProgressHolder, createMapKey);
		}
	}

	private void addU2000BatchRequestToQueue(Integer resSpecId, ServiceItem emsDetails, String operationType,
			VistaProgressHolder vistaProgressHolder, int createMapKey) {
		LOGGER.info("On addU2000BatchRequestToQueue for {} ", resSpecID);

		// The EMS ID is turned into a decimal string so that it matches the string keys of the
		// create and delete maps.
		String emsID = Integer.toString(emsDetails.getEmsID());

		// Resources to be processed
		List<AutoMonitoringResInfo> resourceList = null;

		// CREATE reads the list under createMapKey and stamps the holder's template ID onto each
		// resource, which changes the shared resource objects in place. DELETE ignores
		// createMapKey. This method is reached only when the matching count is positive, so the
		// list is non-empty.
		if (operationType.equalsIgnoreCase("CREATE")) {
			if (null != createInstanceMap && !createInstanceMap.isEmpty()) {
				resourceList = createInstanceMap.get(createMapKey).get(emsID);
				updateTemplateID(resourceList, vistaProgressHolder.getAmTempID());
			}
		} else if (operationType.equalsIgnoreCase("DELETE")) {
			resourceList = deleteInstanceMap.get(emsID);
		}
		processBatchRequest(resSpecId, emsDetails, operationType, vistaProgressHolder, resourceList);
	}

	private void processBatchRequest(Integer resSpecId, ServiceItem emsDetails, String operationType,
			VistaProgressHolder vistaProgressHolder, List<AutoMonitoringResInfo> resourceList) {
		// A null or empty list queues nothing. Resource statuses are marked as started before
		// batching, using the session ID stored for this specification.
		if (CollectionUtils.isNotEmpty(resourceList)) {
			int batchNumber = 0;
			int uiSessionID = AutoMonitorDBMgrImpl.getInstance().getSessionIDOfResource(resSpecId);

			LOGGER.info("On addU2000BatchRequestToQueue uiSessionID :{}, operationType :{}", uiSessionID,
					operationType);
			// Updating resource instance status
			InstanceOperationController.getInstance().updateInstanceStatusB4Start(resourceList, uiSessionID,
						operationType, resSpecId, emsDetails.getEmsIPList());
			List<List<AutoMonitoringResInfo>> batches = generatebatches(resourceList);

			for (List<AutoMonitoringResInfo> resList : batches) {
				// Every batch comes from one template-ID group in generatebatches, so the first
				// resource's template ID stands for the whole batch.
				int templateID = resList.get(0).getTemplateId();
				vistaProgressHolder.setAmTempID(templateID);
				String templateName = AutoMonitorDBMgrImpl.getInstance().getTemplateNameFromTemplateID(templateID);

				Integer emsRes = AutoMonitorDBMgrImpl.getInstance().getU2000ResListFromTemplateID(templateID);

				LOGGER.info("On addU2000BatchRequestToQueue templateName :{} , emsRes :{}, timeID :{}. ", templateName,
						emsRes, uiSessionID);
				// creating instance request
				Instances instanceDetailsBean = getInstanceList(resList, resSpecId, Arrays.asList(emsRes));
				instanceDetailsBean.setTemplateName(templateName);
				try {
					LOGGER.info("Batch request added for :{}, IP :{},OperType :{}, batchNumber :{}, timeID :{}.",
							resSpecID, emsDetails.getEmsIPList(), operationType, batchNumber, uiSessionID);

					BatchRequest batchRequest = new BatchRequest(instanceDetailsBean, operationType, emsDetails,
							vistaProgressHolder, batchNumber, resList.size());
					// The EMS IP is registered with the batch processor before the request is
					// added.
					IpBasedBatchProcessor.getInstance().updateipBatchMap(emsDetails.getEmsIPList());
					IpBasedBatchProcessor.getInstance().addBatchRequest(batchRequest);

				} catch (NPMSException e) {
					LOGGER.debug("JSON REQUEST CREATION FAILED, SO BATCH WILL NOT BE ADDED FOR PROCESSING");
					LOGGER.debug("resSpecId: {}, OPER TYPE: {}", resSpecId, operationType);
				}
				batchNumber++;
			}
		}
	}

	private void updateTemplateID(List<AutoMonitoringResInfo> resourceList, int amTempID) {
		LOGGER.info("updateTemplateID for create res info list.");
		// Overwrites the template ID on every resource in the list, including objects also
		// referenced by the create map.
		for (AutoMonitoringResInfo resInfo : resourceList) {
			resInfo.setTemplateId(amTempID);
		}
	}

	/**
	 * This method is responsible for creating Instance.
	 * 
	 * @param resSpecId
	 *            the unique resource specification identifier.
	 * @return request instance bean object.
	 */
	private Instances getInstanceList(List<AutoMonitoringResInfo> resList, Integer resSpecId, List<Integer> emsResList) {
		// The request carries the given resource type list, one ResourceData entry per resource,
		// and an empty filter list whose capacity is FILTER_SIZE.
		Instances instanceReq = new Instances();
		instanceReq.setResTypeIdLst(emsResList);
		instanceReq.setTemplateName("automonitoring_tmpl_" + resSpecId);

		instanceReq.setResData(getResData(resList));

		List<FilterAttr> filterAttrLst = new ArrayList<FilterAttr>(FILTER_SIZE);
		instanceReq.setFilterAttr(filterAttrLst);
		LOGGER.debug("getInstanceList successful for: {}.", resSpecId);
		return instanceReq;
	}

	private List<ResourceData> getResData(List<AutoMonitoringResInfo> resList) {
		// Copies only the EMS resource ID and the NE ID of each resource, in list order.
		List<ResourceData> resDataLst = new ArrayList<ResourceData>(resList.size());
		ResourceData resourcedata = null;
		for (AutoMonitoringResInfo resourceData : resList) {
			resourcedata = new ResourceData();
			resourcedata.setStrResId(resourceData.getEmsResId());
			resourcedata.setNeID(resourceData.getEmsNeId());
			resDataLst.add(resourcedata);
		}
		LOGGER.debug("handle getResData successful.");
		return resDataLst;
	}

	private List<List<AutoMonitoringResInfo>> generatebatches(List<AutoMonitoringResInfo> icreateResourceIdList) {
		// The configured size replaces the default when it parses after trimming; otherwise
		// DEFAULT_BATCH_SIZE stays and the error is logged.
		int oBatchSize = DEFAULT_BATCH_SIZE;
		String lbatchSizeProperty = AutoMonitorResourceMgr.getInstance().getValue(
				"AUTO_MONITOR_RESOURCE_BATCH_SIZE", "20000");

		if (lbatchSizeProperty != null) {
			try {
				oBatchSize = Integer.parseInt(lbatchSizeProperty.trim());
			} catch (NumberFormatException e) {
				LOGGER.error("Batch Size Property Invalid : {}", e.getMessage());
			}
		}
		List<List<AutoMonitoringResInfo>> lbatches = new ArrayList<List<AutoMonitoringResInfo>>();

		// Resources are grouped by template ID first, so no batch mixes templates.
		Map<Integer, List<AutoMonitoringResInfo>> templateIDBatches = generateBatchesByTempID(icreateResourceIdList);

		List<Integer> templateIdList = AutoMonitorDBMgrImpl.getInstance().getTemplateIdByU2kResTypeId(MAGIC_RESTTYPEID);

		calculateBatchs(oBatchSize, lbatches, templateIDBatches, templateIdList);
		return lbatches;
	}

	private void calculateBatchs(int oBatchSize, List<List<AutoMonitoringResInfo>> lbatches,
			Map<Integer, List<AutoMonitoringResInfo>> templateIDBatches, List<Integer> templateIdList) {
		int lbatchSizeValue;
		// Each template group uses PMS_BATCH_SIZE when its ID is in the looked-up list and the
		// configured size otherwise. A group no larger than its batch size is added as one batch,
		// and the same list object is reused.
		for (Map.Entry<Integer, List<AutoMonitoringResInfo>> tempID : templateIDBatches.entrySet()) {
			Integer templateId = tempID.getKey();
			if (null != templateIdList && templateIdList.contains(templateId)) {
				lbatchSizeValue = PMS_BATCH_SIZE;
			} else {
				lbatchSizeValue = oBatchSize;
			}

			List<AutoMonitoringResInfo> resList = templateIDBatches.get(templateId);

			// lmaxSize is the last valid index of the group, used as the inclusive upper bound by
			// computeBatchs.
			int lsize = resList.size(), lmaxSize = lsize - 1;
			if (lbatchSizeValue >= lsize) {
				lbatches.add(resList);
			} else {
				computeBatchs(lbatches, lbatchSizeValue, resList, lmaxSize);
			}
		}
		LOGGER.debug("handle calculateBatchs successful.");
	}

	private void computeBatchs(List<List<AutoMonitoringResInfo>> lbatches, int lbatchSizeValue,
			List<AutoMonitoringResInfo> resList, int lmaxSize) {
		// Walks inclusive index windows. For 45 resources and size 20 (lmaxSize 44) the windows
		// are 0-19, 20-39 and 40-44. The last window is clipped to lmaxSize, and the loop ends
		// once lfromIndex passes it. With 40 resources the windows are 0-19 and 20-39; then
		// lfromIndex 40 exceeds 39, lendIndex stays 59, and the loop stops.
		int lfromIndex = 0;
		int lendIndex = lbatchSizeValue - 1;

		while (lendIndex <= lmaxSize) {
			if (lfromIndex > lmaxSize) {
				break;
			}

			List<AutoMonitoringResInfo> lsubList = new ArrayList<AutoMonitoringResInfo>(DEFAULT_ARRAY_SIZE);
			for (int i = lfromIndex; i <= lendIndex; i++) {
				lsubList.add(resList.get(i));
			}
			if (!lsubList.isEmpty()) {
				lbatches.add(lsubList);
			}
			lfromIndex = lendIndex + 1;
			lendIndex = lendIndex + lbatchSizeValue;
			// Clipping happens only while indices remain, so an exact multiple does not produce an
			// empty trailing window.
			if (lendIndex > lmaxSize && lfromIndex <= lmaxSize) {
				lendIndex = lmaxSize;
			}
		}
		LOGGER.debug("handle computeBatchs successful.");
	}

	private Map<Integer, List<AutoMonitoringResInfo>> generateBatchesByTempID(
			List<AutoMonitoringResInfo> icreateResourceIdList) {
		// Groups keep the input order within each template. The HashMap leaves the order of
		// groups, and so the order of batches, unspecified.
		Map<Integer, List<AutoMonitoringResInfo>> resWithTempIDMap = new HashMap<Integer, List<AutoMonitoringResInfo>>(
				icreateResourceIdList.size());
		Integer tempID;
		for (AutoMonitoringResInfo resInfo : icreateResourceIdList) {
			tempID = resInfo.getTemplateId();
			if (null == resWithTempIDMap.get(tempID)) {
				resWithTempIDMap.put(tempID, new ArrayList<AutoMonitoringResInfo>());
			}
			resWithTempIDMap.get(tempID).add(resInfo);
		}
		return resWithTempIDMap;
	}

	private int createTemplateOnEMS(ServiceItem emsDetails, AutoMonitoringTemplateInfo tempInfo) {
		TemplateIndicatorReq templateIndicatorReq = new TemplateIndicatorReq();
		List<TemplateIndicator> templateRequestList = new ArrayList<TemplateIndicator>();
		// Stays ERROR_CODE when the response holds no result entries or when a communication
		// exception happens before any result is read.
		int errorCode = ERROR_CODE;
		try {
			TemplateIndicator templateRequest = new TemplateIndicator();
			templateRequest.setResType(tempInfo.getU2000restypeid());
			templateRequest.setPeriod(tempInfo.getGranularity() * MAGIC_SIXTY);
			templateRequest.setTemplateName(tempInfo.getTemplatename());
			// The indicator IDs are comma-separated and trimmed, so "1, 2,3" adds 1, 2 and 3; a
			// non-numeric entry ends in the NumberFormatException handler.
			String[] emsIndiList = tempInfo.getU2000kpilist().split(",");

			for (String emsIndiID : emsIndiList) {
				templateRequest.addIndicatorID(Integer.parseInt(emsIndiID.trim()));
			}

			assembleTemplateRequest(tempInfo, templateRequest, templateIndicatorReq, templateRequestList);

			TemplateIndicatorResp templateRsp = RestService.getU2000RestService(emsDetails)
					.createautoMoniTemplate(templateIndicatorReq);

			if (templateRsp == null) {
				return ERROR_CODE;
			}

			List<TemplateResp> respList = templateRsp.getResultLst();

			// Returns success as soon as any result entry succeeds; otherwise the error code of
			// the last entry is kept, so results [e1, e2] return e2.
			for (TemplateResp resp : respList) {
				if (Constants.SUCCESS == resp.getErrorCode()) {
					errorCode = Constants.SUCCESS;
					return errorCode;
				} else {
					errorCode = resp.getErrorCode();
				}
			}
		} catch (NumberFormatException e) {
			errorCode = ERROR_CODE;
			LOGGER.error("NumberFormatException occured while creating template information : {}", e.getMessage());
		} catch (EmsCommException e) {
			LOGGER.error("Got Exception in Template Creation for : {}", emsDetails.getEmsIPList());
		}
		return errorCode;
	}

	private void assembleTemplateRequest(AutoMonitoringTemplateInfo tempInfo, TemplateIndicator templateRequest,
			TemplateIndicatorReq templateIndicatorReq, List<TemplateIndicator> templateRequestList) {
		// For this resource type the configured template becomes the only member of a fixed parent
		// template with its own resource type and name. It also gets LM and DM role filters plus a
		// fixed list of indicator IDs appended after the configured ones. Every other type is sent
		// as a single template.
		if (MAGIC_RESTTYPEID == tempInfo.getU2000restypeid()) {
			TemplateIndicator templateRequestParent = new TemplateIndicator();
			templateRequestParent.setResType(MAGIC_RESTTYPE);
			templateRequestParent.setTemplateName("automonitoring_tmpl_1045_78002");
			templateRequestParent.setPeriod(tempInfo.getGranularity() * MAGIC_SIXTY);
			templateRequestParent.setTemplateType(MAGIC_THREE);

			FilterAttr lmFilter = new FilterAttr();
			lmFilter.setAttributeName("LM");
			lmFilter.setAttributeValue("1");
			FilterAttr dmFilter = new FilterAttr();
			dmFilter.setAttributeName("DM");
			dmFilter.setAttributeValue("2");

			List<FilterAttr> indicatorRoleAttr = new ArrayList<FilterAttr>();
			indicatorRoleAttr.add(lmFilter);
			indicatorRoleAttr.add(dmFilter);

			templateRequest.setIndicatorRoleAttr(indicatorRoleAttr);
			templateRequest.setTemplateType(MAGIC_THREE);

			String[] u2kIndiList = "17378,17379,17381,17382,17384,17385,17387,17388".split(",");

			for (String emsIndiID : u2kIndiList) {
				templateRequest.addIndicatorID(Integer.parseInt(emsIndiID.trim()));
			}

			List<TemplateIndicator> members = new ArrayList<TemplateIndicator>();
			members.add(templateRequest);
			templateRequestParent.setMembers(members);

			templateRequestList.add(templateRequestParent);
			templateIndicatorReq.setTemplates(templateRequestList);

		} else {
			templateRequestList.add(templateRequest);
			templateIndicatorReq.setTemplates(templateRequestList);
		}
	}

	/**
	 * Linear scan under a lock on the current EMS list; returns the first item with a matching ID,
	 * or null when none matches.
	 */
	public ServiceItem getEmsDetails(int emsID) {
		ServiceItem emsInfo = null;
		synchronized (oEmsInfo) {
			for (ServiceItem item : oEmsInfo) {
				if (item.getEmsID() == emsID) {
					emsInfo = item;
					break;
				}
			}
			return emsInfo;
		}
	}

	/**
	 * The NE ID list is passed straight to the EMS REST service, so null reaches it unchanged.
	 */
	public Integer getSynchNEStatus(String emsId, @Nullable List<Integer> neIdIntegerList) {
		ServiceItem emsDetails = getEmsDetails(Integer.parseInt(emsId));
		return RestService.getU2000RestService(emsDetails).requestForUpdateNE(neIdIntegerList);
	}

	public Map<Integer, Map<String, List<AutoMonitoringResInfo>>> getCreateInstanceMap() {
		return createInstanceMap;
	}

	public void setCreateInstanceMap(Map<Integer, Map<String, List<AutoMonitoringResInfo>>> createInstanceMap) {
		this.createInstanceMap = createInstanceMap;
	}

	public Map<String, List<AutoMonitoringResInfo>> getDeleteInstanceMap() {
		return deleteInstanceMap;
	}

	public void setDeleteInstanceMap(Map<String, List<AutoMonitoringResInfo>> deleteInstanceMap) {
		this.deleteInstanceMap = deleteInstanceMap;
	}

	public boolean isOperationInProgress() {
		return operationInProgress;
	}

	public void setOperationInProgress(boolean operationInProgress) {
		this.operationInProgress = operationInProgress;
	}

}
