package com.misara.srv.nbibridgeservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.resp.ResultExt;
import com.misara.cbb.dataquery.history.resp.RowExt;
import com.misara.srv.nbi.historydata.resource.model.DQColumn;
import com.misara.srv.nbi.historydata.resource.model.DQCondition;
import com.misara.srv.nbi.historydata.resource.model.DQExpression;
import com.misara.srv.nbi.historydata.resource.model.DQFilter;
import com.misara.srv.nbi.historydata.resource.model.DQOrder;
import com.misara.srv.nbi.historydata.resource.model.HistoryDQRequest;
import com.misara.srv.nbi.historydata.resource.model.HistoryDQResponse;
import com.misara.srv.nbi.historydata.service.inf.IHistoryDataService;
import com.misara.srv.nbi.historydata.util.TimeConvertor;
import com.misara.srv.nbi.util.PMLJDataHolder;
import com.misara.srv.nbi.util.Tuple;
import com.misara.srv.nbibridgeservice.delegate.NBIHistoryDataServiceDelegate;
import com.misara.srv.nbibridgeservice.model.DQHeader;
import com.misara.srv.nbibridgeservice.model.DQIndicatorFilterCondition;
import com.misara.srv.nbibridgeservice.model.DQIndicatorInfo;
import com.misara.srv.nbibridgeservice.model.DQInventoryFilterCondition;
import com.misara.srv.nbibridgeservice.model.Data;
import com.misara.srv.nbibridgeservice.model.DataRow;
import com.misara.srv.nbibridgeservice.model.EmsInfo;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQRequest;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQResponse;
import com.misara.srv.nbibridgeservice.model.OrderBy;
import com.misara.srv.nbibridgeservice.model.PeriodInfo2;
import com.misara.srv.nbibridgeservice.model.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implement of the NBI history data query delegate.
 */
@Component
public class NBIHistoryDataServiceDelegateImpl implements NBIHistoryDataServiceDelegate{
    
    private static final Logger LOG = OssLogFactory.getLogger(NBIHistoryDataServiceDelegateImpl.class);
    
    @Autowired
    private IHistoryDataService nbiHisDataService;
    
    /**
     * Validates the NBI history data request, fills default values, queries the history data
     * and returns the rows together with the response header.
     */
    @Override
    public NBIHistoryDQResponse getHistoryData(HttpContext context, NBIHistoryDQRequest request)
            throws ServiceException {
        if (null == request) {
            LOG.error("NBIHistoryDQRequest request received is NULL !!!");
            throw new ServiceException("NBIHistoryDQRequest request received is NULL !!!");
        }
        
        LOG.warn("NBIHistoryDQRequest request received: {}", JsonUtil.toJson(request));
        
        if (!checkValidRequestData(request)) {
            LOG.error("NBIHistoryDQRequest request not proper, manadatory data missing/wrong !!!");
            ServiceException e= new ServiceException();
            e.setHttpCode(400); //Call From client, So bad request..
            throw e;
        }
        
        populateDefaultvalues(request);
        
        NBIHistoryDQResponse dqResponse = fetchHistoryDatas(request);
        
        fillResponseHeader(request,dqResponse);
        
        LOG.info("NBIHistoryDQResponse reqponse : {}", JsonUtil.toJson(dqResponse));
        
        return dqResponse;
    }
    

    /**
     * Converts the PM request into a history query and maps the result back to PM ids. When EMS
     * info is present, listIndicators is rewritten in place to LJ ids. Every later step that reads
     * it must run after that rewrite.
     */
    private NBIHistoryDQResponse fetchHistoryDatas(NBIHistoryDQRequest request) throws ServiceException {
        // checkValidRequestData has already parsed resSpec as an integer, so this line cannot
        // throw NumberFormatException.
        Integer pmResSpecId = Integer.valueOf(request.getResSpec());
        
        List<DQIndicatorInfo> listIndiDetail = request.getIndicatorColumns().getColumn();
        List<String> listIndicators = new ArrayList<>(listIndiDetail.size());
        for (DQIndicatorInfo oIndi : listIndiDetail) { //fetch the alias Id = PM Indicator id, for NBI
            listIndicators.add(oIndi.getAlias());
        }
        
        String ljResTypeID = null;
        Map<String, String> mapPm2LjIndicators = new HashMap<>();
        Map<String, String> mapLj2PmIndicators = new HashMap<>();
        EmsInfo oEmsInfo = request.getEmsInfo();
        List<String> listRowIndicators = listIndicators;
        if (null != oEmsInfo) { //if EMSInfo is there, Need IndicatorId Conversion from PM to LJ
            LOG.info("emsInfo is :{}, Need IndicatorID and ResSourceType Conversion", request.getEmsInfo());
            
            Tuple<String, Map<String, String>> dataMapping = 
                    PMLJDataHolder.getInstance().fetchPmLjIndiMapping(pmResSpecId, listIndicators); //get LJ mapping for PM request Indicators
            if (null == dataMapping) { //No mapping found, Wrong Resource ID or All pm indicatos missing     
                LOG.error("Conversion to LJ from PM IResource Spec failed : PM Spec: {}", pmResSpecId);
                throw new ServiceException("Conversion to LJ from PM ResSpec not found : " + request.getResSpec());
            }
            ljResTypeID = dataMapping.getParameter1();       //saving for new DQ request via LJ
            mapPm2LjIndicators = dataMapping.getParameter2(); //saving for new DQ request via LJ
            
    //--->change listIndicators to LJ_Ids, so that it can be used to get history data via LJ   
            List<String> listLJIndicators = new ArrayList<>(listIndicators.size());
            // Replaces listIndicators with the LJ ids and fills mapLj2PmIndicators. PM ids without
            // a mapping are dropped. If none remain, this throws.
            findLJIndicator(listIndicators, mapPm2LjIndicators, mapLj2PmIndicators,listLJIndicators);
            // Row columns follow the requested PM aliases; unmapped ones stay as null placeholders.
            listRowIndicators = new ArrayList<>(listIndiDetail.size());
            for (DQIndicatorInfo oIndi : listIndiDetail) {
                listRowIndicators.add(mapPm2LjIndicators.get(oIndi.getAlias()));
            }
        }
        
        // In the EMS case the order-by fields (PM ids) are turned into LJ ids with mapPm2LjIndicators.
        HistoryDQResponse oHistoryDQResponse = getHistoryDQResponse(request, listIndicators, 
                                             ljResTypeID, mapPm2LjIndicators, oEmsInfo);
        
        
        //oHistoryDQResponse will have data==> list of indicatorId (LJ_IDs if EMS mapping)
        if (null != oHistoryDQResponse.getResultSet() && !oHistoryDQResponse.getResultSet().isEmpty()) {
            return getNBIHistoryDQResponse(request, listRowIndicators, mapLj2PmIndicators, oEmsInfo, oHistoryDQResponse);
        } else if (1001L == oHistoryDQResponse.getErrorCode()) {
            LOG.error("Invalid request.. {} !!!",oHistoryDQResponse.getErrorMsg());
            throw new ServiceException("Invalid request :" + oHistoryDQResponse.getErrorMsg()); //Notify Invalid request by return exception
        } else {
            LOG.info("No data Found in HistoryDQResponse::getResultSet() !!!");
            //return empty data
        }
        return new NBIHistoryDQResponse();
    }

    
    /**
     * Builds one DataRow per RowExt. Attribute values follow the order of inventoryColumns and
     * indicator values follow the order of listIndicators, so both line up with the header built
     * in fillResponseHeader.
     */
    private NBIHistoryDQResponse getNBIHistoryDQResponse(NBIHistoryDQRequest request, List<String> listIndicators,
            Map<String, String> mapLj2PmIndicators, EmsInfo oEmsInfo, HistoryDQResponse oHistoryDQResponse) {
        NBIHistoryDQResponse dqResponse = new NBIHistoryDQResponse();
        
//----------------------------iterate over data rows-----------------------------------------
        for (ResultExt oResultExt : oHistoryDQResponse.getResultSet()) {
            for (RowExt oRowExt : oResultExt.getRows()) {
                DataRow oDataRow = new DataRow();
                // Every row in a ResultExt gets that ResultExt's timestamp.
                oDataRow.setTime(TimeConvertor.convertDateTimeFormat(oResultExt.getTime())); //Converting time to the response format
                
//---------->Filling Inventory Data<----------------      
                
                //using map for inventory info, infoID is customer column ID
                Map<String,String> inventoryInfoMap = oRowExt.getInventory();
                for(String columnId : request.getInventoryColumns()){
                    // "res_ins_id" is taken from the row's resource id, not from the inventory
                    // map.
                    if("res_ins_id".equals(columnId)){
                        oDataRow.getAttribtue().add(oRowExt.getResId());
                    }else if(!inventoryInfoMap.containsKey(columnId)) {
                        //If value not found add empty string
                        oDataRow.getAttribtue().add("");
                    }else{
                        oDataRow.getAttribtue().add(inventoryInfoMap.get(columnId));
                    }
                }   
                
//----------->Filling Indicator data in the row <-------------------         
                
//listIndicators may contain LJ IDs or [PM Ids/Alias IDs],but it will be same as inforId is not changing via PM--LJ mapping
                Map<String, Double> odataMap= oRowExt.getData();
                for (String indiId : listIndicators) { //listIndicators ===> For the rows, loop on indicators sequence !!!
                    boolean indiDatafound = false;
                    Data oData = new Data();
                    String values = null;
                    // A key present with a null value still counts as found in the checks below.
                    // That data cell gets a null value, not "".
                    if(indiId != null && odataMap.get(indiId) != null){
                        values = String.valueOf(odataMap.get(indiId));
                    }
                    //validate indicatorId:
                    if (null != oEmsInfo) {// -->Fill PM Indicator Ids for valid data/valid/Known Indicator <==
                        // With EMS info, a value is emitted only for LJ ids that map back to a
                        // requested PM id. Everything else becomes "".
                        if (mapLj2PmIndicators.containsKey(indiId) && odataMap.containsKey(indiId)) {
                            oData.setValues(values); //data found
                            indiDatafound = true;
                        }//else value not found,assigning empty string below 
                    } else if (odataMap.containsKey(indiId)) { //===>no EMS info, indiId is the requested one
                        oData.setValues(values);
                        indiDatafound = true;
                    }
                    if (!indiDatafound) {
                        oData.setValues("");
                    }
                    oDataRow.getIndicators().add(oData); //Packing Data for this Indicator 
                }
                dqResponse.getRows().add(oDataRow);
            }
        }
        dqResponse.setNextPageToken(oHistoryDQResponse.getEndItr());
        dqResponse.setRowCount(oHistoryDQResponse.getTotal());
        // Data is complete when the rows returned cover the reported total, e.g. total 1500 with
        // 1000 rows gives false.
        dqResponse.setIsDataComplete(oHistoryDQResponse.getTotal() <= dqResponse.getRows().size());
        return dqResponse;
    }

    
    private HistoryDQResponse getHistoryDQResponse(NBIHistoryDQRequest request, List<String> listIndicators, 
            String ljResTypeID, Map<String, String> mapPm2LjIndicators, EmsInfo oEmsInfo) throws ServiceException {
        
        Integer pmResSpecId = Integer.valueOf(request.getResSpec());
        DQFilter oDQFilter = new DQFilter();        
        // The indicator filter must be built before the request is sent. In the EMS case its
        // column names are translated to LJ ids.
        handlePopulateIndicatorFilter(request, mapPm2LjIndicators, oDQFilter); //Filling Indicator condition of the filter 
        handlePopulateInvFilter(request, oDQFilter); //Filling Inventory condition of the filter(this info need not be converded to LJ)
        oDQFilter.setOperator(request.getOperator());
        
        //pack the new request
        HistoryDQRequest oHistoryDQRequest = new HistoryDQRequest();
        
        if (null != oEmsInfo) {
            oHistoryDQRequest.setResSpecType(ljResTypeID); //inject the LJ resourceTypeID and Indicator IDs
        } else {
            oHistoryDQRequest.setResSpecType(pmResSpecId.toString()); //No----||---
        }
        
        // In the EMS case these are already LJ ids, because findLJIndicator rewrote the list.
        oHistoryDQRequest.setIndicators(listIndicators);
        if (null != request.getOrderBys() && !request.getOrderBys().isEmpty()) { //Order by list from  request
            oHistoryDQRequest.setOrder(fillOrderBy(request, listIndicators, mapPm2LjIndicators));
        }
        oHistoryDQRequest.setPageToken(request.getPageToken());
        oHistoryDQRequest.setPageSize(request.getPageSize());
        oHistoryDQRequest.setIncludeEmptyRows(request.getIncludeEmptyRows());
        oHistoryDQRequest.setHideTotals(request.getHideTotals());
        oHistoryDQRequest.setHideValueRanges(request.getHideValueRanges());
        oHistoryDQRequest.setInvProperties(request.getInventoryColumns());
        oHistoryDQRequest.setDqFilter(oDQFilter);
        
        // These times passed validation or were generated by populateTimeRange, so both are
        // normally non-null. A null result simply leaves the field unset.
        Long startTime = TimeConvertor.convertToMillisecond(request.getTimeRange().getStartTime());
        Long endTime = TimeConvertor.convertToMillisecond(request.getTimeRange().getEndTime());
        
        if(null != startTime){
            oHistoryDQRequest.setStartTime(startTime);
        }
        if(null != endTime){
            oHistoryDQRequest.setEndTime(endTime);
        }
        
        // populateDefaultvalues guarantees a period object, 900 seconds when the caller gave none.
        oHistoryDQRequest.setPeriod(request.getPeriodObj().getPeriod());
//---------------------------Fetch the History data from internal service------------------------//
        HistoryDQResponse oHistoryDQResponse = nbiHisDataService.fetchHistoryDatas(JsonUtil.toJson(oHistoryDQRequest));
        if (null == oHistoryDQResponse) {
            LOG.error("Failed to fetch Data from perfOlap service , Response is NULL !!!");
            throw new ServiceException("Data Query Response from PerfOlap Service is Null !!!");
        }
        LOG.info("HistoryDQResponse reqponse : {}", JsonUtil.toJson(oHistoryDQResponse));
        return oHistoryDQResponse;
    }
    
    /**
     *  Replaces the PM indicator ids in listIndicators by their LJ ids and fills the LJ to PM mapping.
     */
    private void findLJIndicator(List<String> listIndicators, Map<String, String> mapPm2LjIndicators,
            Map<String, String> mapLj2PmIndicators, List<String> listLJIndicators) throws ServiceException {
        
        String ljIndi;
        for (String emsIndiID : listIndicators) {
            ljIndi = mapPm2LjIndicators.get(emsIndiID);
            if (null == ljIndi) {
                continue;
            }
            listLJIndicators.add(ljIndi);
            mapLj2PmIndicators.put(ljIndi, emsIndiID);
        }
        listIndicators.clear();
        listIndicators.addAll(listLJIndicators);
        // Throws when no requested indicator has an LJ mapping, so the query is never sent with an
        // empty indicator list.
        if (listIndicators.isEmpty() || mapLj2PmIndicators.isEmpty()) {
             LOG.error("Conversion to LJ from PM Indicators Not found Empty in Response after mapping !!!");
             throw new ServiceException("Conversion to LJ from PM Indicators Not found Empty in Response !!!");
        }
    }

    
    /**
     * Sorts on indicator fields as data columns and on inventory fields as inventory columns.
     * Unknown fields are skipped with a log entry, not rejected.
     */
    private DQOrder fillOrderBy(NBIHistoryDQRequest request, List<String> listIndicators, Map<String, String> mapPm2LjIndicators) {
        DQOrder oDQOrder = new DQOrder();

        //----------------------Prepare the OrderBy DQ Query String ---------------------..
        for (OrderBy oOrderBy : request.getOrderBys()) { //For each entry in the request 
            DQColumn oDQColumn = new DQColumn();
            if (listIndicators.contains(oOrderBy.getFieldName())
                    || mapPm2LjIndicators.containsKey(oOrderBy.getFieldName())) { //It is a indicator
                if (null != request.getEmsInfo()) {
                    if (!mapPm2LjIndicators.containsKey(oOrderBy.getFieldName())) {
                        LOG.info("PM-->LJ Indicator mapping not found for Id : {}", oOrderBy.getFieldName());
                        continue; 
                    } else {
                        oDQColumn.setName(mapPm2LjIndicators.get(oOrderBy.getFieldName()));
                    }
                } else {
                    oDQColumn.setName(oOrderBy.getFieldName());
                }
                oDQColumn.setType("data"); // its Data
                
            //--------------------------Its a Inventory column--------------------------
            } else if (request.getInventoryColumns().contains(oOrderBy.getFieldName())) {
                oDQColumn.setName(oOrderBy.getFieldName());
                oDQColumn.setType("inventory"); // its inventory
                
            } else { //-->e.g. for support request of subNetwork/label column value, not supported
                LOG.warn("Unsupported column name in OrderBy request : {}", oOrderBy.getFieldName());
                continue; 
            }
            
            //filling orderType enable
            oDQColumn.setOrderType(oOrderBy.getSortOrder().toString());
            oDQOrder.getOrderColumn().add(oDQColumn);
        }
        return oDQOrder;
    }

        
    private void handlePopulateInvFilter(NBIHistoryDQRequest request, DQFilter oDQFilter) {
        if (null != request.getInventoryFilter()) {
            //Form the Filter condition
            DQCondition invFilterCond = new DQCondition();
            invFilterCond.setCriteria(request.getInventoryFilter().getFilterExpression());
            List<DQInventoryFilterCondition> listInvFilterCond = request.getInventoryFilter().getFilterCondition();
            
            for (DQInventoryFilterCondition oFilterCond : listInvFilterCond) { //Fill the compare statement 
                DQExpression oDQExpression = new DQExpression();
                oDQExpression.setId(oFilterCond.getConditionID());
                oDQExpression.setName(oFilterCond.getColumnName());
                oDQExpression.setOperator(oFilterCond.getOperator().toString());
                fillResourceInfo(oFilterCond.getOperator(), oFilterCond.getExpression(), oDQExpression); //this info need no translation
                invFilterCond.getCondList().add(oDQExpression);
            }
            oDQFilter.setInvFilter(invFilterCond);
        }
    }

    
    private void handlePopulateIndicatorFilter(NBIHistoryDQRequest request, Map<String, String> mapPm2LjIndicators, DQFilter oDQFilter) {
        if (null != request.getIndicatorFilter()) {
            boolean bIndiFilterOK = true;
            //Form the Filter condition
            DQCondition indiFilterCond = new DQCondition();
            indiFilterCond.setCriteria(request.getIndicatorFilter().getFilterExpression());
            List<DQIndicatorFilterCondition> listIndiFilterCond = request.getIndicatorFilter().getFilterCondition();
            for (DQIndicatorFilterCondition oDQIndicatorFilterCondition : listIndiFilterCond) {
                DQExpression oDQExpression = new DQExpression();
                oDQExpression.setId(oDQIndicatorFilterCondition.getConditionID());
                oDQExpression.setOperator(oDQIndicatorFilterCondition.getOperator().toString());
                oDQExpression.setValue(oDQIndicatorFilterCondition.getComparisonValue());
                oDQExpression.setName(oDQIndicatorFilterCondition.getColumnName());
                // With EMS info, a single unmapped indicator drops the whole indicator filter, not
                // just that condition. The query then runs unfiltered on indicators.
                if (null != request.getEmsInfo()) { //Need Indicator mapping
                    if (mapPm2LjIndicators.containsKey(oDQIndicatorFilterCondition.getColumnName())) {
                        oDQExpression.setName(mapPm2LjIndicators.get(oDQIndicatorFilterCondition.getColumnName()));
                    } else {
                        LOG.warn("Indicator filter condation ignored,PM--LJ mapping not found for Pm Indi: {}",
                                                        oDQIndicatorFilterCondition.getColumnName());
                        //jump out loop, the whole indicator filter is dropped if one id has no LJ mapping
                        bIndiFilterOK = false;
                        break;
                    }
                }
                indiFilterCond.getCondList().add(oDQExpression);
            }
            if (bIndiFilterOK) {
            	oDQFilter.setDataFilter(indiFilterCond);
			}
        }
    }
    
    /**
     * Empty lists leave the expression value unset. IN_LIST builds a quoted list, e.g. [a,b] gives
     * ('a','b'). Other operators use only the first element.
     */
    private void fillResourceInfo(DQInventoryFilterCondition.OperatorEnum operatorEnum, List<String> listInv, DQExpression oDQExpression) {
        if (listInv.isEmpty()) {
            return;
        }   
        if (DQInventoryFilterCondition.OperatorEnum.IN_LIST == operatorEnum ) {
            StringBuilder sb = new StringBuilder();
            sb.append( '(');
            for(String str: listInv){
                sb.append('\'');
                sb.append(str);
                sb.append('\'');
                sb.append(",");
            }
            // Removes the trailing comma; the list is non-empty here, so at least one comma
            // exists.
            sb.setLength(sb.length() - 1);
            sb.append(')');
            oDQExpression.setValue(sb.toString()); //have a comma seperated quoted list ex : ('subnet1','subnet2','subnet3')
        } else  {
            oDQExpression.setValue(listInv.get(0)); //have single value for the comparison
        }
    }

    private void populateDefaultvalues(NBIHistoryDQRequest request) {
        
        if (null == request.getPeriodObj()) { //default period 900 sec
            PeriodInfo2 oPeriodInfo = new PeriodInfo2();
            oPeriodInfo.setPeriod(900.0);
            request.setPeriodObj(oPeriodInfo);
        }
        if (null == request.getTimeRange()) { //if user not provide, derive it from the period
            request.setTimeRange(populateTimeRange(request.getPeriodObj()));
        }
        if (null == request.getPageToken()) {
            request.setPageToken("");
        }
        // Defaults to inventory columns "1001" and "1002" when none are given. This list also
        // drives the response header.
        if (null == request.getInventoryColumns() || request.getInventoryColumns().isEmpty()) {
            if (null == request.getInventoryColumns()) {
                List<String> list = new ArrayList<>(2);
                request.setInventoryColumns(list);
            }
            //it could be ifNBI or EMSInfo present
            request.getInventoryColumns().add("1001");
            request.getInventoryColumns().add("1002");
        }
        
        // Page sizes above 10000 or negative are reset to 1000. Zero is kept as given.
        if (10000 < request.getPageSize() || request.getPageSize() < 0) {
            request.setPageSize(1000); //set the default page size
        }
    }
    
    /**
     * Request Data Validation....
     */
    private boolean checkValidRequestData(NBIHistoryDQRequest request) {
        // The time range is optional. When present, both ends must parse and start must not be
        // after end.
        if (null == request.getResSpec() || null == request.getIndicatorColumns()) {
            LOG.error("NBIHistoryDQRequest validation failed ,Manadatory params of NBIHistoryDQRequest are missing !!!");
            return false;
        } else {
            try {
                Integer.valueOf(request.getResSpec());
            } catch (NumberFormatException exp) {
                LOG.error("NBIHistoryDQRequest validation failed, Resource Type Id not valid {}", request.getResSpec());
                return false;
            }
            if (null != request.getTimeRange()) {
                if (null == request.getTimeRange().getStartTime() || null == request.getTimeRange().getEndTime()) {
                    LOG.error("NBIHistoryDQRequest validation failed, Query Time missing !!!");
                    return false;
                }

                Long startTime = TimeConvertor.convertToMillisecond(request.getTimeRange().getStartTime());
                if (null == startTime) {
                    LOG.error("NBIHistoryDQRequest validation failed, wrong DQ start time: {}", request.getTimeRange().getStartTime());
                    return false;
                }

                Long endTime = TimeConvertor.convertToMillisecond(request.getTimeRange().getEndTime());
                if (null == endTime) {
                    LOG.error("NBIHistoryDQRequest validation failed, wrong DQ end time: {}", request.getTimeRange().getEndTime());
                    return false;
                }

                if (startTime > endTime) {
                    String time = request.getTimeRange().getStartTime() + " > " + request.getTimeRange().getEndTime();
                    LOG.error("NBIHistoryDQRequest validation failed, Start time > End time : {}", time);
                    return false;
                }
                
            } 
                return true;
        }
    }
    
    /**
     * Derives the default window from the period, ending now; the times are in seconds here.
     * Unknown periods keep the initial offset, the same as the 300/900 case.
     */
    private TimeRange populateTimeRange(PeriodInfo2 oPeriodInfo) {
        long queryEndTime = TimeConvertor.getCurretntTimeInMilliSec() / 1000;
        long queryStartTime = queryEndTime - 3600;
        
        long dataReqPeriod = (long) oPeriodInfo.getPeriod();
        if ((300 == dataReqPeriod) || (900 == dataReqPeriod)) {
            queryStartTime = queryEndTime - 3600;                               //1h=in sec
        } else if (3600 == dataReqPeriod) {
            queryStartTime = queryEndTime - 86400;                              //24h=in sec
        } else if (86400 == dataReqPeriod) {
            queryStartTime = queryEndTime - 604800;                             //7d=in sec
        } else if (604800 == dataReqPeriod) {
            queryStartTime = queryEndTime - 7776000;                            //90d=in sec
        } else if (2592000 == dataReqPeriod) {
            queryStartTime = queryEndTime - 31104000;                           //1y=in sec
        }  else  if (31104000 == dataReqPeriod) {
            queryStartTime = queryEndTime - 93312000;                           //3y=in sec
        } else {
            String dataReq = new StringBuilder().append(dataReqPeriod).append(" / ").append(900L).toString();
            LOG.info("Unsupported Period Request received , chnaging it to default received/Default : {}", dataReq);   
        }
        
        TimeRange oTimeRange = new TimeRange();
        oTimeRange.setEndTime(TimeConvertor.convertDateTimeFormat(queryEndTime * 1000));
        oTimeRange.setStartTime(TimeConvertor.convertDateTimeFormat(queryStartTime * 1000));
        return oTimeRange;
    }
    
    
    private void fillResponseHeader(NBIHistoryDQRequest request, NBIHistoryDQResponse dqResponse){
        DQHeader oDQHeader = new DQHeader();
        // Header indicators are the requested PM aliases, even when the query ran with LJ ids.
        List<DQIndicatorInfo> listIndiDetail = request.getIndicatorColumns().getColumn();
        for (DQIndicatorInfo oIndi : listIndiDetail) {
            oDQHeader.getIndicators().add(oIndi.getAlias());
        }
        oDQHeader.setInventory(request.getInventoryColumns());
        dqResponse.setHeaders(oDQHeader);
    }
}
