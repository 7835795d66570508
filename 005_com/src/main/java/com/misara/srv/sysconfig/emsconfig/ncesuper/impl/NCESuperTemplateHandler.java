package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.ems.adapter.util.EmsCommException;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ResourceSpecs;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateIndicator;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorReq;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorTmplDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that creates per-granularity copies of auto-monitoring templates in the DB and on the
 * EMS, and caches template info per resource spec and period.
 */
public final class NCESuperTemplateHandler {
    private static final Logger LOGGER = OssLogFactory.getLog(NCESuperTemplateHandler.class);
    private static final NCESuperTemplateHandler INSTANCE = new NCESuperTemplateHandler();

    /**
     * Key is "resSpecID_period", e.g. 12 and 5 give "12_5"; the wrapper guards single calls only,
     * so a get-then-put across calls is not atomic.
     */
    Map<String, List<AutoMonitoringTemplateInfo>> mTemplateInfoMap = Collections.synchronizedMap(new HashMap<>());

    private NCESuperTemplateHandler() {
    }

    public static NCESuperTemplateHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @param instanceRequest: details of the instance request
     * @param mapPeriodResTypeIDList: map of granularity vs Base types IDS
     * @return failed response on error, otherwise null
     */
    public SuperControllerInstanceResponse createTemplates(SuperControllerInstanceRequest instanceRequest,
                                                           Map<Integer, List<Integer>> mapPeriodResTypeIDList) {
        //Passed map can not be null or empty
        if (null == mapPeriodResTypeIDList || mapPeriodResTypeIDList.isEmpty()) {
            SuperControllerInstanceResponse response;
            response = NCESuperUtils.createFailedResponse();
            return response;
        }

        //Load strategy file at first
        ModelXMLReader.getInstance().loadDefaultStrategiesIfNotLoaded();
        // Iterate through mapPeriodResTypeIDList
        for (Map.Entry<Integer, List<Integer>> mapEntry : mapPeriodResTypeIDList.entrySet()) {
            // now in the list of types
            for (Integer baseResType : mapEntry.getValue()) {
                //Check for template for given basetype and granularity
                int retValue = createTemplate(baseResType, mapEntry.getKey(), instanceRequest.getEmsdetails().getIp());
                // The first failure aborts the whole request; pairs already handled keep their DB
                // and EMS templates.
                if (NCESuperUtils.FAILED == retValue) {
                    SuperControllerInstanceResponse response;
                    response = NCESuperUtils.createFailedResponse();
                    return response;
                }
                //Load template data newly created into memory map
                uploadTemplateInfoToMemory(baseResType, mapEntry.getKey());
            }
        }
        // Null here means success, so callers must treat a null response as "all templates
        // created".
        return null;
    }

    /**
     * Loads templates for one spec and period into the cache unless a non-empty list is already
     * cached; returns false only when the DB load returns null.
     */
    public boolean uploadTemplateInfoToMemory(int resSpecID, int currentPeriod) {
        String strKey = getKeyForTemplateMap(resSpecID, currentPeriod);
        // An empty cached list counts as missing, so it is reloaded from the DB on every call.
        if (null != mTemplateInfoMap.get(strKey) && !mTemplateInfoMap.get(strKey).isEmpty()) {
            return true;
        }

        List<AutoMonitoringTemplateInfo> autoMoniTempList =
                AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, currentPeriod);
        if (null == autoMoniTempList) {
            LOGGER.error("Failed to loadTemplateInfoForResSpecID for {}", resSpecID);
            return false;
        }
        // An empty list from the DB is still stored, which is what lets the check above retry it
        // later.
        mTemplateInfoMap.put(strKey, autoMoniTempList);
        return true;
    }

    /**
     * Returns the cached list for the pair after trying a load, or null when the DB load failed
     * and nothing was cached.
     */
    List<AutoMonitoringTemplateInfo> getTemplates(int resSpecID, int currentPeriod) {
        //Load template data for passed params
        uploadTemplateInfoToMemory(resSpecID, currentPeriod);
        //Get the list by key after uploading templates to memory
        String strKey = getKeyForTemplateMap(resSpecID, currentPeriod);
        if (mTemplateInfoMap.containsKey(strKey)) {
            return mTemplateInfoMap.get(strKey);
        } else {
            return null;
        }
    }

    private String getKeyForTemplateMap(int resSpecID, int period) {
        return ("" + resSpecID) + "_" + period;
    }

    /**
     * Ensures DB templates exist for the period, cloning the 15-minute ones or generating fresh
     * ones, then pushes each to the EMS. Returns FAILED when the EMS cannot be found or does not
     * create a template.
     */
    private int createTemplate(int resSpecID, int currentPeriod, String emsIP) {
        // Find EMS details by the given IP
        ServiceItem servItem = NCESuperUtils.getEmsDetails(emsIP);
        if (null == servItem) {
            LOGGER.error("EmsDetails not found for {} IP", emsIP);
            return NCESuperUtils.FAILED;
        }

        boolean isTemplateCreated = false;
        //Firstly check if template needs to be created in DB for required granularity?
        List<AutoMonitoringTemplateInfo> newPeriodTemplList =
                AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, currentPeriod);
        // Creation runs only when the DB has no template yet for this spec and period.
        if (null == newPeriodTemplList || newPeriodTemplList.isEmpty()) {
            //Read the templates of this resource type with 15 min granularity {default parent template}
            List<AutoMonitoringTemplateInfo> autoMoniTempList =
                    AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID,
                            NCESuperUtils.DEFAULT_TEMPLATE_PERIOD);
            if (null != autoMoniTempList && !autoMoniTempList.isEmpty()) {
                // We will create Templates in DB and then loop it
                for (AutoMonitoringTemplateInfo oAutoMonitoringTemplateInfo : autoMoniTempList) {
                    //Create updated template list with new period for each template to be created
                    List<AutoMonitorTmplDetails> oTempList = createNewTemplateWithNewPeriod(oAutoMonitoringTemplateInfo, currentPeriod);
                    // store the copy with the new granularity in DB
                    AutoMonitorDBMgrImpl.getInstance().insertTemplateData(oTempList);
                }
            } else {
                // No 15-minute parent exists either, so tables and template details are generated
                // from a one-entry solution map holding just this spec.
                LOGGER.error("AutoMonitorTemplates not found for {} going to create", resSpecID);
                //Create Templates
                //Initialize oMapSolutions
                Map<Integer, Solutions> oMapSolutions = new HashMap<>();
                Solutions sol = new Solutions();
                ResourceSpecs res = new ResourceSpecs();
                List<ResourceSpecs> resspeclist = new ArrayList<>();
                res.setResSpecId(resSpecID);
                resspeclist.add(res);
                sol.setResSpecList(resspeclist);
                oMapSolutions.put(1, sol);
                //Create tables
                DataUtil.createTables(oMapSolutions);
                //Populate template details
                DataUtil.populateTemplateDetails(oMapSolutions);
            }
            //Load templates created newly in DB..
            newPeriodTemplList = AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, currentPeriod);
        }

        // A template that the EMS does not create fails the pair.
        if (null != newPeriodTemplList && !newPeriodTemplList.isEmpty()) {
            for (AutoMonitoringTemplateInfo tempInfo : newPeriodTemplList) {
                isTemplateCreated = createTemplateOnEMS(servItem, tempInfo, currentPeriod);
                if (isTemplateCreated) {
                    LOGGER.info("Template creation is successful ..Creating instance on updated granularity Granularity : {}", currentPeriod);
                } else {
                    return NCESuperUtils.FAILED;
                }
            }
        }

        //Template creation is sucessful
        return NCESuperUtils.SUCCESS;
    }


    /**
     * Sends one template with the period and KPI list of tempInfo to the EMS. True when any result
     * entry reports Constants.SUCCESS.
     */
    private boolean createTemplateOnEMS(ServiceItem emsDetails, AutoMonitoringTemplateInfo tempInfo, int updatedGran) {
        // we will create template in DEV (U2K) here
        TemplateIndicatorReq templateIndicatorReq = new TemplateIndicatorReq();
        List<TemplateIndicator> templateRequestList = new ArrayList<>();

        boolean isSuccess = false;
        try {
            TemplateIndicator templateRequest = new TemplateIndicator();
            // this is to get RESTYPEID
            templateRequest.setResType(tempInfo.getU2000restypeid());
            // Granularity is in minutes, the period is sent in seconds
            templateRequest.setPeriod(updatedGran * 60);
            // The name suffix matches the one given to the DB copy, e.g. "cpu" at 5 minutes
            // becomes "cpu_5".
            templateRequest.setTemplateName(tempInfo.getTemplatename() + "_" + updatedGran);
            String[] emsIndiList = tempInfo.getU2000kpilist().split(",");

            for (String emsIndiID : emsIndiList) {
                // Any non-numeric KPI entry, including an empty one from ",,", throws
                // NumberFormatException and the whole template is skipped.
                templateRequest.addIndicatorID(Integer.parseInt(emsIndiID.trim()));
            }
            templateRequestList.add(templateRequest);
            templateIndicatorReq.setTemplates(templateRequestList);
            TemplateIndicatorResp templateIndiResp =
                    RestService.getU2000RestService(emsDetails).createautoMoniTemplate(templateIndicatorReq);
            if (null != templateIndiResp) {
                List<TemplateResp> templateRespList = templateIndiResp.getResultLst();
                // A null result list here would throw NullPointerException, which neither catch
                // handles.
                for (TemplateResp templateResp : templateRespList) {
                    if (Constants.SUCCESS == templateResp.getErrorCode()) {
                        isSuccess = true;
                        break;
                    }
                }
            }
        } catch (NumberFormatException exp) {
            isSuccess = false;
            LOGGER.error("NumberFormatException occured while creating template information : {}", exp.getMessage());
        } catch (EmsCommException exp) {
            // An EMS communication error leaves isSuccess false.
            LOGGER.error("Got Exception in Template Creation for : {}", emsDetails.getEmsIPList());
        }

        return isSuccess;
    }

    /**
     * @param oAutoMonitoringTemplateInfo: Its Basic Template copied with the new granularity
     * @param updatedGran: granularity of the new template
     * @return: Newly created list of templates will be returned
     */
    private List<AutoMonitorTmplDetails> createNewTemplateWithNewPeriod(
            AutoMonitoringTemplateInfo oAutoMonitoringTemplateInfo, int updatedGran) {
        // Builds a one-entry list holding a copy of the template at the new granularity, ready for
        // insertTemplateData.
        List<AutoMonitorTmplDetails> newTmplList = new ArrayList<>();
        AutoMonitorTmplDetails newTemplate = new AutoMonitorTmplDetails();
        newTemplate.setiGranularity(updatedGran);
        newTemplate.setiResSpecID(oAutoMonitoringTemplateInfo.getResspecid());
        // The ID is random in [1000, 999999999] as given to getRandomNumber; nothing here checks
        // it against existing IDs.
        newTemplate.setiTemplateID(DataUtil.getRandomNumber(1000, 999999999));
        newTemplate.setiTemplateType(oAutoMonitoringTemplateInfo.getTemplatetype());
        newTemplate.setiU2kResTypeID(oAutoMonitoringTemplateInfo.getU2000restypeid());
        newTemplate.setKpiList(oAutoMonitoringTemplateInfo.getU2000kpilist());
        //Its search name..template for which would be identified
        newTemplate.setStrTemplateName(oAutoMonitoringTemplateInfo.getTemplatename() + "_" + updatedGran);
        newTmplList.add(newTemplate);

        return newTmplList;
    }
}
