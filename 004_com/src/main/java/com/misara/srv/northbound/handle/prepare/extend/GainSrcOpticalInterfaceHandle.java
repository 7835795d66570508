/*
 * Builds the optical-interface export rows by joining inventory TP data with optical power
 * readings. It first loads TP attributes and turns them into rows in srcDatasMap. It then collects
 * each TP's physical interface id and queries OLAP for the receive and transmit power indicators,
 * in pages of 1000 ids. It copies those two values into every row whose physical interface id
 * appears among the results. Only rows built from the inventory are exported, so a failed
 * performance query still yields rows, just without power values.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.RestTransferUtil;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.dataquery.model.RequestWithOlapExt;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.proxy.OLAPProxy;
import com.misara.srv.northbound.proxy.conditionbuilder.OLAPConditionBuilder;
import com.misara.srv.northbound.service.CommonHandleService;
import com.misara.srv.northbound.service.TPHandleService;
import com.misara.srv.northbound.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class GainSrcOpticalInterfaceHandle implements IGainSrcData{
    private static final Logger LOGGER = LoggerFactory.getLogger(GainSrcOpticalInterfaceHandle.class);

    /**
     * Maximum number of ids placed in the filter of one OLAP request.
     */
    private static final Integer PAGESIZE1000 =1000;

    private static final String TYPE = TP.IS_CPE_TP.getValue();
    private static final String NEID = TP.NEID.getValue();
    private static final String LEASEDLINEID = TP.LEASEDLINEID.getValue();
    private static final String PORTSTATE = TP.PORT_STATE.getValue();
    private static final String PHYSICALINFID = TP.MAIN_INF_ID.getValue();
    /**
     * Resource spec type sent in each performance request; the same value drives the optical
     * validity check.
     */
    private static final String RESSPECID_2080 = "2080";
    /**
     * Indicator keys are used both in the request and as the column keys written into the output
     * rows.
     */
    private static final String OPTICAL_RXPOWER = "10125";
    private static final String OPTICAL_TRPOWER = "10126";

    /**
     * PHYSICALINFID must be among these fields, because it links each row to its performance data.
     */
    private static List<String> getTPListFields() {
        return Arrays.asList(NorthBoundConstant.SHOW_NAME,NorthBoundConstant.UUID, TYPE, NEID,LEASEDLINEID,PORTSTATE,PHYSICALINFID);
    }

    @Override
    public String getName() {
        return "PM_OpticalInterface";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do GainSrcLeasedLineHandle. type is {}",param.getTaskType());
        Map<String, Map<String, String>> tpAttributes = TPHandleService.getLeasedlineTpAttributes(getTPListFields(),3000);

        // With no TP attributes the method returns early and srcDatas is left unset on the bean.
        if (MapUtils.isEmpty(tpAttributes)){
            return;
        }
        //先拿到inv data
        Map<String, Map<String, Object>> srcDatasMap = new HashMap<>();
        CommonHandleService.fillInvDatas(tpAttributes, srcDatasMap);
        //查询性能
        List<String> ipinterfaceIdList = CommonHandleService.getLeasedlineIdList(tpAttributes, PHYSICALINFID);
        // getOptical turns any query failure into an empty map, so the export goes on with
        // inventory data only.
        Map<String, Map<String, Object>> ipInterfaceData = getOptical(ipinterfaceIdList,param);
        //拿到性能数据，塞入map
        fillDatas(ipInterfaceData,srcDatasMap);
        if (MapUtils.isEmpty(srcDatasMap)){
            return;
        }
        // Values are copied into a new list so that the bean does not keep a view backed by the
        // map.
        param.setSrcDatas(new ArrayList<>(srcDatasMap.values()));
        LOGGER.info("end to do GainSrcLeasedLineHandle. type is {}",param.getTaskType());
    }

    private Map<String, Map<String, Object>> getOptical(List<String> ipinterfaceIdList, ExportCsvParamBean param) throws ServiceException {

        // An empty id list skips the remote calls altogether.
        if (CollectionUtils.isEmpty(ipinterfaceIdList)){
            LOGGER.info("getOptical result : resInsIds is empty...");
            return new HashMap<>(0);
        }

        Response response = null;
        try {
            response = queryByPage(ipinterfaceIdList,param);
        } catch (ServiceException e) {
            LOGGER.error("getOptical failed ...");
            return new HashMap<>(0);
        }

        // UUID is passed as the key field, and fillDatas looks results up by each row's physical
        // interface id, so these values must match.
        return ResponseUtils.format2MapResponse(NorthBoundConstant.UUID, response);
    }

    private void fillDatas(Map<String, Map<String, Object>> ipInterfaceDatas, Map<String, Map<String, Object>> srcDatasMap) {

        if(MapUtils.isEmpty(ipInterfaceDatas) || MapUtils.isEmpty(srcDatasMap)){
            return;
        }

        for (Map.Entry<String, Map<String, Object>> data: srcDatasMap.entrySet()) {

            // A row without a physical interface id is looked up under "", so it normally gets no
            // power values.
            String physicalInfId = data.getValue().get(PHYSICALINFID) == null ? "" : data.getValue().get(PHYSICALINFID).toString();
            if (ipInterfaceDatas.containsKey(physicalInfId)){
                // Both values are copied as returned and may be null when the reply lacks that
                // indicator.
                data.getValue().put(OPTICAL_RXPOWER, ipInterfaceDatas.get(physicalInfId).get(OPTICAL_RXPOWER));
                data.getValue().put(OPTICAL_TRPOWER,ipInterfaceDatas.get(physicalInfId).get(OPTICAL_TRPOWER));
            }
        }
    }

    private Response queryByPage(List<String> resInsIds, ExportCsvParamBean param) throws ServiceException {
        Response result = new Response();
        result.setResultSet(new ArrayList<>(0));
        result.setTotal(0L);
        if (CollectionUtils.isEmpty(resInsIds)){
            return result;
        }
        // Pages are fixed slices of 1000 ids. For example, 2500 ids give the slices [0,1000),
        // [1000,2000) and [2000,2500).
        for (int index = 0; index < (resInsIds.size()/PAGESIZE1000)+1; index++) {
            Integer lastIndex = ((index +1) * PAGESIZE1000) <resInsIds.size() ? (index +1) * PAGESIZE1000 : resInsIds.size();
            List<String> cutPat = resInsIds.subList(index*PAGESIZE1000, lastIndex);
            String opticalReq = buildOpticalReq(param, cutPat);
            Response response = OLAPProxy.doRestRequest(opticalReq);
            // Only pages with hits are merged, and their totals are added into one combined
            // response.
            if (response.getTotal() > 0) {
                result.setTotal(result.getTotal() + response.getTotal());
                result.addMultipleResult(response.getResultSet());
            }
        }
        return result;
    }

    private String buildOpticalReq(ExportCsvParamBean param, List<String> resInsIds)
            throws ServiceException {
        RequestWithOlapExt request = new RequestWithOlapExt();
        // The period comes from the configured timeslice and the time window from the task, so
        // every page covers the same window.
        Integer timeslice = param.getExportConfig().getTimeslice();
        request.setPeriod(timeslice);
        request.setStartTime(param.getStartTime());
        request.setEndTime(param.getEndTime());
        request.setType(RESSPECID_2080);
        request.setStat(OLAPConditionBuilder.getStat(RESSPECID_2080,getIpInterfaceProperties(),getIpInterfaceIndicators()));
        // The filter limits the request to the current page of ids.
        request.setFilter(OLAPConditionBuilder.getFilter("res_ins_id",resInsIds));

        request.setProperties(getIpInterfaceProperties());
        request.setIndicators(getIpInterfaceIndicators());
        return RestTransferUtil.tansferRequest(request);
    }

    private List<String> getIpInterfaceProperties() {
        return Arrays.asList(NorthBoundConstant.UUID);
    }

    private List<String> getIpInterfaceIndicators() {
        return Arrays.asList(OPTICAL_RXPOWER,OPTICAL_TRPOWER);
    }
}
