/*
 * Keeps the monitoring period (granularity) of each resource spec in line with a strategy map, and
 * builds the templates and database rows that go with each period. synchronizeStrategyPeriod reads
 * the period-info table. When that table is empty, it first fills it from the template table for
 * every supported resource spec. It then compares each row's granularity with the strategy period
 * and calls StrategyPeriodSynchronizer.reCreateInstance once for each spec that differs.
 * createUpdatedTemplate rebuilds the template and period-info rows of one spec for a new period.
 * createTemplateOnEMS sends one template definition to the EMS over REST and reports whether the
 * EMS accepted it. The class is a stateless singleton, and all data lives in AutoMonitorDBMgrImpl.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.ems.adapter.util.EmsCommException;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateIndicator;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.ResourceData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorReq;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorPeriodInfodetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorTmplDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class StrategyHandle {

    private static final Logger LOGGER = OssLogFactory.getLog(StrategyPeriodSynchronizer.class);
    /**
     * Created eagerly and holds no fields of its own, so the shared instance can be used from any
     * caller.
     */
    private static final StrategyHandle INSTANCE = new StrategyHandle();

    public static StrategyHandle getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a request holding a single template and returns true only when the EMS response
     * contains at least one entry with the success code.
     */
    public boolean createTemplateOnEMS(ServiceItem emsDetails, AutoMonitoringTemplateInfo tempInfo, int updatedGran) {

        TemplateIndicatorReq templateIndicatorReq = new TemplateIndicatorReq();
        List<TemplateIndicator> templateRequestList = new ArrayList<>();

        boolean isSuccess = false;
        try {
            TemplateIndicator templateRequest = new TemplateIndicator();
            templateRequest.setResType(tempInfo.getU2000restypeid());
            // The granularity is multiplied by 60, so a granularity of 15 is sent as period 900.
            templateRequest.setPeriod(updatedGran * 60);
            templateRequest.setTemplateName(tempInfo.getTemplatename());

            // Only resource type 1045 sets template type 3; for other types the template type is
            // left unset.
            if (tempInfo.getU2000restypeid() == 1045) {
                templateRequest.setTemplateType(3);
            }
            //add KPIList
            String[] emsIndiList = tempInfo.getU2000kpilist().split(",");

            for (String emsIndiID : emsIndiList) {
                templateRequest.addIndicatorID(Integer.parseInt(emsIndiID.trim()));
            }

            templateRequestList.add(templateRequest);
            // Set Request List
            templateIndicatorReq.setTemplates(templateRequestList);

            TemplateIndicatorResp templateIndiResp = RestService.getU2000RestService(emsDetails).createautoMoniTemplate(templateIndicatorReq);
            // isSuccess is still false here, so the result depends only on the response entries.
            isSuccess = isSuccess(isSuccess, templateIndiResp);
        } catch (NumberFormatException exp) {
            isSuccess = false;
            LOGGER.error("NumberFormatException occured while creating template information : {}", exp.getMessage());
        } catch (EmsCommException exp) {
            LOGGER.error("Got Exception in Template Creation for : {}", emsDetails.getEmsIPList());
        }
        return isSuccess;
    }

    /**
     * Returns false for a null response and true as soon as any entry carries Constants.SUCCESS.
     * Otherwise it returns the flag passed in, which is also the result when the result list is
     * empty.
     */
    public static boolean isSuccess(boolean isSuccess, TemplateIndicatorResp templateIndiResp) {
        if (templateIndiResp == null) {
            return false;
        }

        boolean isSuccessed = isSuccess;
        List<TemplateResp> templateRespList = templateIndiResp.getResultLst();
        for (TemplateResp templateResp : templateRespList) {
            if (Constants.SUCCESS.intValue() == templateResp.getErrorCode()) {
                isSuccessed = true;
                break;
            }
        }
        return isSuccessed;
    }

    public void synchronizeStrategyPeriod() {
        LOGGER.error("enterd into load period info");
        List<AutoMonitorPeriodInfodetails> automonitorPrdInfo = AutoMonitorDBMgrImpl.getInstance().getPeriodInfoTemplateData();
        Map<Integer, Integer> updatedResSpecPeriodMap = new HashMap<>();
        Map<Integer, Integer> currentResSpecPeriodMap = new HashMap<>();
        // An empty period table is seeded from the template table, and the freshly built list is
        // then compared below just like rows read from the database.
        if (CollectionUtils.isEmpty(automonitorPrdInfo))//I.E FIRST MODULE LOADING/ ADD NEW RES SCPEC
        {
            LOGGER.info("There is no Data in period Info Table , need to load from template table");
            //load from template table and add details into period info table
            List<Integer> oResSpecList = ModelXMLReader.getInstance().getAllSupportedResSpecs();

            automonitorPrdInfo = new ArrayList<>();
            for (Integer resId : oResSpecList) {
                List<AutoMonitoringTemplateInfo> templateInfoList = AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resId);

                if (null != templateInfoList && !templateInfoList.isEmpty()) {
                    gainPeridInfoListFromTmpl(automonitorPrdInfo, templateInfoList);
                }
            }
            // The seeded rows are written before the comparison, so a later run reads them instead
            // of seeding again.
            AutoMonitorDBMgrImpl.getInstance().insertPeriodInfoTemplateData(automonitorPrdInfo);
        }

        compAndFineUpdatedStrategyPeriod(automonitorPrdInfo, updatedResSpecPeriodMap, currentResSpecPeriodMap);
        sendRecreateRequestInstanceRequest(updatedResSpecPeriodMap, currentResSpecPeriodMap);
    }

    private void gainPeridInfoListFromTmpl(List<AutoMonitorPeriodInfodetails> prdInfolList, List<AutoMonitoringTemplateInfo> templateInfoList) {
        for (AutoMonitoringTemplateInfo templateInfo : templateInfoList) {
            AutoMonitorPeriodInfodetails oAutoMonitorPeriodInfodetails = new AutoMonitorPeriodInfodetails();
            oAutoMonitorPeriodInfodetails.setResspecid(templateInfo.getResspecid());
            oAutoMonitorPeriodInfodetails.setTemplateid(templateInfo.getTemplateid());
            oAutoMonitorPeriodInfodetails.setU2000restypeid(templateInfo.getU2000restypeid());
            oAutoMonitorPeriodInfodetails.setGranularity(templateInfo.getGranularity());
            prdInfolList.add(oAutoMonitorPeriodInfodetails);
        }
    }

    /**
     * Fills both maps, keyed by resource spec, with only the rows whose granularity differs from
     * the strategy period. When a spec has several mismatching rows, the last one overwrites the
     * earlier ones. Example: spec 7 with rows at 5 and 15 and a strategy of 15 yields 7→15 in the
     * updated map and 7→5 in the current map.
     */
    private void compAndFineUpdatedStrategyPeriod(List<AutoMonitorPeriodInfodetails> automonitorPrdInfo, Map<Integer, Integer> updatedResSpecPeriodMap, Map<Integer, Integer> currentResSpecPeriodMap) {
        Map<Integer, Integer> strategyResSpecGransMap = DataUtil.getStrategyResSpecPeriodMap();
        for (AutoMonitorPeriodInfodetails templateInfo : automonitorPrdInfo) {
            int iStrategyPerido = getStrategyPeriod(templateInfo.getResspecid(), strategyResSpecGransMap);

            if (templateInfo.getGranularity() != iStrategyPerido) {
                updatedResSpecPeriodMap.put(templateInfo.getResspecid(), iStrategyPerido);
                currentResSpecPeriodMap.put(templateInfo.getResspecid(), templateInfo.getGranularity());
            }
        }
    }

    private int getStrategyPeriod(int resspecid, Map<Integer, Integer> strategyResSpecGransMap) {
        Integer iPeriod = strategyResSpecGransMap.get(resspecid);
        // A spec missing from the strategy map gets period 0, so any of its rows with a nonzero
        // granularity counts as changed.
        return null == iPeriod ? Constants.ZERO.intValue() : iPeriod.intValue();
    }

    /**
     * Makes one reCreateInstance call per changed spec; the current period always exists because
     * both maps are filled together.
     */
    private void sendRecreateRequestInstanceRequest(Map<Integer, Integer> updatedResSpecPeriodMap, Map<Integer, Integer> currentResSpecPeriodMap) {
        if (!updatedResSpecPeriodMap.isEmpty()) {
            Set<Map.Entry<Integer, Integer>> entrySet = updatedResSpecPeriodMap.entrySet();

            for (Map.Entry<Integer, Integer> entry : entrySet) {
                StrategyPeriodSynchronizer.getInstance().reCreateInstance(entry.getKey(), entry.getValue(), currentResSpecPeriodMap.get(entry.getKey()));
            }
        }
    }


    /**
     * Templates at the new period are looked up before any delete, and that earlier result decides
     * whether new templates are built. The spec's template rows and period-info rows are then
     * deleted, templates found at the current period are copied to the new period, and the
     * period-info rows are rebuilt from whatever exists at the new period.
     */
    public void createUpdatedTemplate(int resSpecID, int updatedPeriod, int currentPeriod) {

        List<AutoMonitoringTemplateInfo> newPeriodTemplList = AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, updatedPeriod);//compare if new period is already there,
        LOGGER.info("Template is delete for resSpecId {}, Granluarity {}", resSpecID, currentPeriod);  //we just need to synchronize the period for AutoMonitorPeriodInfodetails

        AutoMonitorDBMgrImpl.getInstance().deleteTemplateData(resSpecID);
        LOGGER.info("Templateinfo is delete for resSpecId {}, Granluarity {}", resSpecID, currentPeriod);
        AutoMonitorDBMgrImpl.getInstance().deletePeriodInfoTemplateData(resSpecID);

        List<AutoMonitoringTemplateInfo> autoMoniTempList = AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, currentPeriod);

        // Copies are made only when nothing existed at the new period, which avoids duplicating
        // templates already defined for it.
        if (CollectionUtils.isEmpty(newPeriodTemplList) && autoMoniTempList != null) {
            for (AutoMonitoringTemplateInfo oAutoMonitoringTemplateInfo : autoMoniTempList) {
                AutoMonitorTmplDetails oTempList = createNewTemplateWithNewPeriod(oAutoMonitoringTemplateInfo, updatedPeriod);
                LOGGER.warn("Template is created for resSpecId {}, u2000ResSpecid {}, Granluarity {} ", resSpecID, oTempList.getiU2kResTypeID(), updatedPeriod);
                AutoMonitorDBMgrImpl.getInstance().insertTemplateInfo(oTempList);
            }
        }
        // Reloaded so that templates inserted just above are included in the new period-info rows.
        newPeriodTemplList = AutoMonitorDBMgrImpl.getInstance().loadTemplateInfoForResSpecID(resSpecID, updatedPeriod);
        List<AutoMonitorPeriodInfodetails> automonitorPrdInfo = new ArrayList<>();
        if (null != newPeriodTemplList) {
            for (AutoMonitoringTemplateInfo oTempList : newPeriodTemplList) {
                AutoMonitorPeriodInfodetails oAutoMonitorPeriodInfodetails = new AutoMonitorPeriodInfodetails();

                oAutoMonitorPeriodInfodetails.setResspecid(oTempList.getResspecid());
                oAutoMonitorPeriodInfodetails.setTemplateid(oTempList.getTemplateid());
                oAutoMonitorPeriodInfodetails.setU2000restypeid(oTempList.getU2000restypeid());
                oAutoMonitorPeriodInfodetails.setGranularity(oTempList.getGranularity());
                automonitorPrdInfo.add(oAutoMonitorPeriodInfodetails);
            }
        }
        // Nothing is inserted when no template exists at the new period; the non-empty check also
        // keeps the get(0) in the log line valid.
        if (!automonitorPrdInfo.isEmpty()) {
            LOGGER.info("Templateinfo is created for resSpecId {}, Granluarity {},u2kresourcesize {}, u2k resource {}", resSpecID, updatedPeriod, automonitorPrdInfo.size(), automonitorPrdInfo.get(0).getU2000restypeid());
            AutoMonitorDBMgrImpl.getInstance().insertPeriodInfoTemplateData(automonitorPrdInfo);
        }
    }

    /**
     * Copies the spec, template type, resource type and KPI list, and sets the new granularity and
     * a fresh template ID drawn from DataUtil.getRandomNumber with bounds 1000 and 999999999.
     */
    public AutoMonitorTmplDetails createNewTemplateWithNewPeriod(AutoMonitoringTemplateInfo oAutoMonitoringTemplateInfo, int updatedGran) {
        AutoMonitorTmplDetails newTemplate = new AutoMonitorTmplDetails();
        newTemplate.setiGranularity(updatedGran);
        newTemplate.setiResSpecID(oAutoMonitoringTemplateInfo.getResspecid());
        newTemplate.setiTemplateID(DataUtil.getRandomNumber(1000, 999999999));
        newTemplate.setiTemplateType(oAutoMonitoringTemplateInfo.getTemplatetype());
        newTemplate.setiU2kResTypeID(oAutoMonitoringTemplateInfo.getU2000restypeid());
        newTemplate.setKpiList(oAutoMonitoringTemplateInfo.getU2000kpilist());

        // SINGLE templates get a name built from spec and period, e.g. spec 12 at 15 gives
        // "automonitoring_tmpl_12_15"; other types append "_15" to their existing name.
        if (Constants.TemplateType.SINGLE.getValue() == oAutoMonitoringTemplateInfo.getTemplatetype()) {
            newTemplate.setStrTemplateName("automonitoring_tmpl_" + oAutoMonitoringTemplateInfo.getResspecid() + "_" + updatedGran);
        } else {
            newTemplate.setStrTemplateName(oAutoMonitoringTemplateInfo.getTemplatename() + "_" + updatedGran);
        }

        return newTemplate;
    }

    /**
     * Maps each resource, in order, to a ResourceData that holds only its EMS resource ID and NE
     * ID; the output list is sized to match the input.
     */
    public List<ResourceData> getResData(List<AutoMonitoringResInfo> resList) {
        List<ResourceData> resDataLst = new ArrayList<>(resList.size());
        for (AutoMonitoringResInfo resourceData : resList) {
            ResourceData oResourceData = new ResourceData();
            oResourceData.setStrResId(resourceData.getEmsResId());
            oResourceData.setNeID(resourceData.getEmsNeId());
            resDataLst.add(oResourceData);
        }
        return resDataLst;
    }
}
