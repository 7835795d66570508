/*
 * Moves the monitoring instances of one resource specification from its current collection period
 * to an updated period, on each EMS ID the database returns for that resource. reCreateInstance
 * calls StrategyHandle, loads the updated-period templates and then walks each EMS. For each
 * current-period template it builds an Instances request from the stored resource rows and deletes
 * those instances on the EMS, then removes the rows. It then creates every new-period template on
 * the EMS and recreates the instances under it. StrategySychronizerParameter objects carry the
 * state between steps, and their updateList and template-name cache accumulate across all EMS IDs
 * and templates of one call.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.model.StrategySychronizerParameter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FilterAttr;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorPeriodInfodetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * This class is meant for ReCreation of the Templates
 */
public final class StrategyPeriodSynchronizer
{
    
    private static final Logger LOGGER = OssLogFactory.getLog(StrategyPeriodSynchronizer.class);
    
    /**
     * Operation value sent with the instance request and the progress polling when instances are
     * recreated under a new template.
     */
    private static final String CREATE_OPERATION = "CREATE";
    
    /**
     * Operation value sent with the delete request and its progress polling.
     */
    private static final String DELETE_OPERATION = "1";
    
    /**
     * Initial capacity of the filter-attribute list built in getInstanceList; nothing is ever
     * added, so the request always carries an empty list.
     */
    private static final Integer TWO_CAPACITY = 2;
    
    /**
     *Singleton object of class StrategyPeriodSynchronizer
     */
    private static final StrategyPeriodSynchronizer INSTANCE = new StrategyPeriodSynchronizer();
    
    /**
     * Private, so the eagerly created INSTANCE is the only object of this class.
     */
    private StrategyPeriodSynchronizer()
    {
        
    }
    
    /**
     * 
     * @return the singleton instance
     */
    public static StrategyPeriodSynchronizer getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Queries the details of all EMS from the sysconfig service.
     * @return the EMS list, or null if the query failed
     */
    private List<ServiceItem> getEmsList()
    {
        // Stays null when the REST call throws ServiceException; the per-EMS loop treats null as a
        // reason to stop processing that EMS.
        List<ServiceItem> oList = null;
        RestfulParametes restfulParametes = new RestfulParametes();
        LOGGER.info("getEms4All: ");
        try
        {
            // The GET returns all EMS details as JSON, which is parsed into ServiceItem objects
            // that are later matched by EMS ID.
            RestfulResponse restRsp = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                "/rest/misara/svc-sysconfig/v1/ems/alldetail", restfulParametes);
            LOGGER.info("getEms4All from service:{}", restRsp.getResponseContent());
            oList = JsonUtil.jsonToList(restRsp.getResponseContent(), ServiceItem.class);
        }
        catch (ServiceException e)
        {
            LOGGER.error("Service exception for getting EMS info list...");
            LOGGER.error(e.getMessage());
        }
        return oList;
    }
    
    /**
     * Long run Method for pulling up all the instances and recreate them in Huawei EMS.
     * @param resSpecID
     * @param updatedPeriod
     * @param currentPeriod
     */
    public void reCreateInstance(int resSpecID, int updatedPeriod, int currentPeriod)
    {
        LOGGER.warn("Enter in reCreateInstance for resSpecId {}, updatedPeriod {}, currentPeriod {} ",
            resSpecID,
            updatedPeriod,
            currentPeriod);
        
        // Invoked before the updated-period templates are loaded below, so the load runs after
        // this call has returned.
        StrategyHandle.getInstance().createUpdatedTemplate(resSpecID, updatedPeriod, currentPeriod);
        
        // Load all the templates under the new period for this resSpecID
        List<AutoMonitoringTemplateInfo> newPeriodTemplList =
            AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, updatedPeriod);
        
        // Starts empty and is shared by reference with every parameter object built below; each
        // recreate that reaches the insert step appends one period record, across all EMS IDs and
        // templates.
        List<AutoMonitorPeriodInfodetails> updateList = new ArrayList<AutoMonitorPeriodInfodetails>();
        
        StrategySychronizerParameter strategySychronizerParameter = new StrategySychronizerParameter();
        strategySychronizerParameter.setSourceId(resSpecID);
        strategySychronizerParameter.setUpdateGran(updatedPeriod);
        strategySychronizerParameter.setCurrentPriod(currentPeriod);
        strategySychronizerParameter.setUpdateList(updateList);
        strategySychronizerParameter.setNewPeriodTemplList(newPeriodTemplList);
        
        // A null result means no EMS was found and only a log line is written; an empty list
        // simply skips the loop.
        List<Long> emsIDArr = getUniqueEmsID(resSpecID);
        if (emsIDArr != null)
        {
            // One name cache for all EMS IDs, so a template's name is normally read from the
            // database once per call rather than once per EMS.
            Map<Integer, String> tmplIDNameMap = new HashMap<Integer, String>();
            strategySychronizerParameter.setTmplIdNameMap(tmplIDNameMap);
            for (Long emsID : emsIDArr)
            {
                // The same parameter object is reused for every EMS; only emsId changes between
                // passes.
                strategySychronizerParameter.setEmsId(emsID);
                operateForEachU2000(strategySychronizerParameter);
            }
        }
        else
        {
            LOGGER.info("no instances to recreate");
        }
    }
    
    private void operateForEachU2000(StrategySychronizerParameter strategySychronizerParameter)
    {
        // Loads the templates of the current period; these are the templates whose instances get
        // deleted and recreated.
        List<AutoMonitoringTemplateInfo> autoMoniTempList =
            AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(strategySychronizerParameter.getSourceId(),
                strategySychronizerParameter.getCurrentPriod());
        // With no current-period templates there is nothing to move on this EMS.
        if (CollectionUtils.isEmpty(autoMoniTempList))
        {
            LOGGER.info("Automonitoring Template List is empty ");
            return;
        }
        
        for (AutoMonitoringTemplateInfo oAutoMonitoringTemplateInfo : autoMoniTempList)
        {
            int templateID = oAutoMonitoringTemplateInfo.getTemplateid();
            
            String tmplName = updateTmplMap(strategySychronizerParameter.getTmplIdNameMap(), templateID);
            
            // The Long EMS ID is narrowed to int through its string form; a value outside int
            // range makes parseInt throw NumberFormatException.
            List<AutoMonitoringResInfo> resList = getResList(strategySychronizerParameter.getSourceId(),
                Integer.parseInt(strategySychronizerParameter.getEmsId().toString()),
                templateID);
            
            // The EMS resource type ID for this template, later wrapped as a one-element list for
            // the request's resource-type list.
            Integer emsRes =
                AutoMonitorDBMgrImpl.getInstance().getU2000ResListFromTemplateID(templateID);
            
            Instances instanceDetailsBean = getInstanceList(resList,
                strategySychronizerParameter.getSourceId(),
                Arrays.asList(emsRes));
            instanceDetailsBean.setTemplateName(tmplName);
            
            // EMS details are fetched again for each template; a null result ends the whole
            // method, skipping this EMS's remaining templates.
            List<ServiceItem> servItem = getEmsList();
            
            if (null == servItem)
            {
                LOGGER.error("emsInfo is null,please check it");
                return;
            }
            
            // A fresh parameter object per template holds its template ID, resource rows and
            // request. It shares updateList and newPeriodTemplList by reference with the outer
            // object, so records added deeper down land in the list created by reCreateInstance.
            StrategySychronizerParameter strategySychronizerParameterIn = new StrategySychronizerParameter();
            strategySychronizerParameterIn.setSourceId(strategySychronizerParameter.getSourceId());
            strategySychronizerParameterIn.setUpdateGran(strategySychronizerParameter.getUpdateGran());
            strategySychronizerParameterIn.setUpdateList(strategySychronizerParameter.getUpdateList());
            strategySychronizerParameterIn.setEmsId(strategySychronizerParameter.getEmsId());
            strategySychronizerParameterIn.setNewPeriodTemplList(strategySychronizerParameter.getNewPeriodTemplList());
            strategySychronizerParameterIn.setTemplateId(templateID);
            strategySychronizerParameterIn.setResList(resList);
            strategySychronizerParameterIn.setInstanceDetailsBean(instanceDetailsBean);
            
            for (ServiceItem emsDetails : servItem)
            {
                // Only the ServiceItem whose ID equals the current EMS ID is processed; every
                // other entry is logged and skipped.
                if (!(emsDetails.getEmsID() == Integer.parseInt(strategySychronizerParameter.getEmsId().toString())))
                {
                    LOGGER.error("emsDetails don't have emsID");
                    continue;
                }
                strategySychronizerParameterIn.setEmsDetails(emsDetails);
                
                // The boolean result is not used here; the outcome shows only in logs, the
                // database and updateList.
                isIsinserted(strategySychronizerParameterIn);
                
            }
        }
    }
    
    /**
     * Deletes the template's instances on the EMS and their database rows, then passes on to
     * iSInsertIn to recreate them under the new-period templates; returns what iSInsertIn returns.
     */
    private boolean isIsinserted(StrategySychronizerParameter strategySychronizerParameterIn)
    {
        
        // One session ID is obtained and reused for the delete request, the progress polling and
        // the later create requests.
        String sessionID = RestService.getU2000RestService(strategySychronizerParameterIn.getEmsDetails()).getSession();
        ProgressResponse response = RestService.getU2000RestService(strategySychronizerParameterIn.getEmsDetails()).handleinstancereq(
            strategySychronizerParameterIn.getInstanceDetailsBean(),
            sessionID,
            DELETE_OPERATION);
        
        // Delete the instances on the EMS, then remove the resource info from the DB
        boolean isDeleted;
        
        // If the delete response already reports finished with at least one success, the rows are
        // removed at once. Otherwise progress is polled until the EMS reports finished or returns
        // null, and the rows are removed afterwards. Both branches end in the same database
        // delete.
        if (null != response && response.isFinished() && 0 != response.getSuccessCnt())
        {
            isDeleted = deleteFromTableResInfo(strategySychronizerParameterIn.getSourceId(),
                Integer.parseInt(strategySychronizerParameterIn.getEmsId().toString()),
                strategySychronizerParameterIn.getTemplateId());
        }
        else
        {
            gainProgressTillFinish(strategySychronizerParameterIn.getEmsDetails(), sessionID, DELETE_OPERATION);
            isDeleted = deleteFromTableResInfo(strategySychronizerParameterIn.getSourceId(),
                Integer.parseInt(strategySychronizerParameterIn.getEmsId().toString()),
                strategySychronizerParameterIn.getTemplateId());
        }
        
        // This copy omits emsId and templateId, which iSInsertIn does not read.
        StrategySychronizerParameter strategySychronizer = new StrategySychronizerParameter();
        strategySychronizer.setSourceId(strategySychronizerParameterIn.getSourceId());
        strategySychronizer.setUpdateGran(strategySychronizerParameterIn.getUpdateGran());
        strategySychronizer.setUpdateList(strategySychronizerParameterIn.getUpdateList());
        strategySychronizer.setNewPeriodTemplList(strategySychronizerParameterIn.getNewPeriodTemplList());
        strategySychronizer.setResList(strategySychronizerParameterIn.getResList());
        strategySychronizer.setInstanceDetailsBean(strategySychronizerParameterIn.getInstanceDetailsBean());
        strategySychronizer.setEmsDetails(strategySychronizerParameterIn.getEmsDetails());
        
        boolean isinserted = false;
        isinserted = iSInsertIn(strategySychronizer, isDeleted, sessionID);
        if (isinserted)
        {
            LOGGER.info("Recreate instance success..Updating Session Statistics table and period info table");
        }
        return isinserted;
        
    }
    
    /**
     * Runs only when the database delete succeeded and new-period templates exist. The result
     * reflects only the last template that was created on the EMS: with two templates whose first
     * insert succeeds and whose second fails, it returns false.
     */
    private boolean iSInsertIn(StrategySychronizerParameter strategySychronizer, boolean isDeleted, String sessionID)
    {
        boolean isinserted = false;
        if (isDeleted && CollectionUtils.isNotEmpty(strategySychronizer.getNewPeriodTemplList()))
        {
            for (AutoMonitoringTemplateInfo tempInfo : strategySychronizer.getNewPeriodTemplList())
            {
                boolean isTemplateCreated = StrategyHandle.getInstance().createTemplateOnEMS(strategySychronizer.getEmsDetails(),
                    tempInfo,
                    strategySychronizer.getUpdateGran());
                
                // If Template Created on EMS..Create instance now on New Granularity period
                if (isTemplateCreated)
                {
                    LOGGER.info("Template creation is successful ..Creating instance on updated granularity Granularity : {}",
                        strategySychronizer.getUpdateGran());
                    
                    // The shared request object is changed in place, so each create carries the
                    // current new template's name in place of the old one.
                    strategySychronizer.getInstanceDetailsBean().setTemplateName(tempInfo.getTemplatename());
                    
                    ProgressResponse createResponse = RestService.getU2000RestService(strategySychronizer.getEmsDetails()).handleinstancereq(strategySychronizer.getInstanceDetailsBean(),
                        sessionID,
                        CREATE_OPERATION);
                    
                    // Same pattern as the delete step: an immediate finished success skips
                    // polling, and every other response waits for progress before the database
                    // insert.
                    if (null != createResponse && createResponse.isFinished()
                        && 0 != createResponse.getSuccessCnt())
                    {
                        isinserted =
                            insertIntoDBAfterCreate(strategySychronizer.getSourceId(),
                                strategySychronizer.getUpdateGran(),
                                strategySychronizer.getUpdateList(),
                                strategySychronizer.getResList(),
                                tempInfo);
                        
                    }
                    else
                    {
                        gainProgressTillFinish(strategySychronizer.getEmsDetails(), sessionID, CREATE_OPERATION);
                        isinserted =
                            insertIntoDBAfterCreate(strategySychronizer.getSourceId(),
                                strategySychronizer.getUpdateGran(),
                                strategySychronizer.getUpdateList(),
                                strategySychronizer.getResList(),
                                tempInfo);
                    }
                }
            }
        }
        return isinserted;
    }
    
    /**
     * A missing or empty cached name triggers a database read, and the result is stored even when
     * it is null or empty, so such a template is read again on its next lookup.
     */
    private String updateTmplMap(Map<Integer, String> tmplIDNameMap, int templateID)
    {
        String tmplName = tmplIDNameMap.get(templateID);
        if (null == tmplName || tmplName.isEmpty())
        {
            tmplName = AutoMonitorDBMgrImpl.getInstance().getTemplateNameFromTemplateID(templateID);
            tmplIDNameMap.put(templateID, tmplName);
        }
        return tmplName;
    }
    
    /**
     * Polls without any pause until a response reports finished; a null response also ends the
     * loop, so the caller then goes on to the database step.
     */
    private void gainProgressTillFinish(ServiceItem emsDetails, String sessionID, String operation)
    {
        ProgressResponse progressInfo;
        // After delete or create of new instance getting progress till is finished
        do
        {
            LOGGER.info("Doing Continuous Progress for SessionID...");
            progressInfo = RestService.getU2000RestService(emsDetails).getProgressDetails(sessionID,
                operation);
            if (null != progressInfo)
            {
                LOGGER.info("Continuous Progress response : {}", progressInfo.toString());
            }
        } while (null != progressInfo && false == progressInfo.isFinished());
    }
    
    /**
     * Inserts the resource rows and then appends a period record for the new template to the
     * shared update list whether or not the insert succeeded; returns the insert's result.
     */
    private boolean insertIntoDBAfterCreate(int resId,
            int updatedGran,
            List<AutoMonitorPeriodInfodetails> updateList,
            List<AutoMonitoringResInfo> resList,
            AutoMonitoringTemplateInfo tempInfo)
    {
        boolean isinserted = insertResInfoDetailsInDB(resList, resId);
        
        // Record the new period info for this template in the update list
        AutoMonitorPeriodInfodetails oAutoMonitorPeriodInfodetails = new AutoMonitorPeriodInfodetails();
        
        oAutoMonitorPeriodInfodetails.setGranularity(updatedGran);
        oAutoMonitorPeriodInfodetails.setResspecid(resId);
        oAutoMonitorPeriodInfodetails.setTemplateid(tempInfo.getTemplateid());
        oAutoMonitorPeriodInfodetails.setU2000restypeid(tempInfo.getU2000restypeid());
        // updateList is the list created in reCreateInstance, so records collect there across all
        // EMS IDs and templates.
        updateList.add(oAutoMonitorPeriodInfodetails);
        return isinserted;
    }
    
    private boolean insertResInfoDetailsInDB(List<AutoMonitoringResInfo> resList, int resId)
    {
        boolean isinsertedToDB = false;
        isinsertedToDB =
            AutoMonitorDBMgrImpl.getInstance().insertResInfoDetailsInDB(resList, resId);
        return isinsertedToDB;
    }
    
    private boolean deleteFromTableResInfo(int resId, int emsID, int templateID)
    {
        AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
        
        return oAutoMonitorDBMgrImpl.deleteFromTableResInfo(resId, emsID, templateID);
    }
    
    private List<AutoMonitoringResInfo> getResList(int resId, int emsID, int templateID)
    {
        AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
        return oAutoMonitorDBMgrImpl.getResList(resId, emsID, templateID);
    }
    
    /**
     * Method for getInstanceList
     * 
     * @param resList
     * @param resSpecId
     * @param emsResList
     * @return
     */
    Instances getInstanceList(List<AutoMonitoringResInfo> resList, Integer resSpecId,
            List<Integer> emsResList)
    {
        // Builds the instance request that is used for both the delete and the create calls; the
        // template name is set by the callers.
        Instances instanceRequest = new Instances();
        
        instanceRequest.setResTypeIdLst(emsResList);
        
        // The resource rows are converted to request data by StrategyHandle.
        instanceRequest.setResData(StrategyHandle.getInstance().getResData(resList));
        
        // An empty filter attribute list is always set on the request
        List<FilterAttr> filterAttrLst = new ArrayList<FilterAttr>(TWO_CAPACITY);
        instanceRequest.setFilterAttr(filterAttrLst);
        return instanceRequest;
    }
    
    /**
     * Method fo getUniqueEmsID
     * 
     * @param resId
     * @return
     */
    public static List<Long> getUniqueEmsID(int resId)
    {
        // Returns whatever the database layer returns; reCreateInstance treats null as no EMS to
        // process.
        AutoMonitorDBMgrImpl oAutoMonitorDBMgrImpl = AutoMonitorDBMgrImpl.getInstance();
        
        return oAutoMonitorDBMgrImpl.getUniqueEmsID(resId);
    }
}
