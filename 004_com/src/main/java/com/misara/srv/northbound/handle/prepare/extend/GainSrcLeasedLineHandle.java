/*
 * Builds the leased-line export rows and attaches to each the CPE device ids at the ends of its
 * connections. doHandle takes the rows from an OLAP request and collects the distinct resource
 * instance ids the rows carry. It makes one inventory query for the connections of those ids and
 * groups the A-end and Z-end device ids by leased line id. Each matching row is then edited in
 * place with a comma-joined CPEIDList before the list is stored on the parameter bean.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.proxy.InvQryProxy;
import com.misara.srv.northbound.proxy.OLAPProxy;
import com.misara.srv.northbound.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class GainSrcLeasedLineHandle implements IGainSrcData{
    private static final Logger LOGGER = LoggerFactory.getLogger(GainSrcLeasedLineHandle.class);

    /**
     * Row key that holds the resource instance id; it is matched against the leased line id that
     * the inventory returns, so the two must hold the same value for a row to get a CPE list.
     */
    private static final String LEASEDLINE_RESINSID = "1004";
    private static final String LEASEDLINEID = CONNECTION.LEASEDLINEID.getValue();
    private static final String A_END_DEV_ID = CONNECTION.A_END_DEV_ID.getValue();
    private static final String Z_END_DEV_ID = CONNECTION.Z_END_DEV_ID.getValue();
    private static final String CPEIDLIST = "CPEIDList";


    @Override
    public String getName() {
        return "PM_LeasedLine";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do GainSrcLeasedLineHandle. type is {}",param.getTaskType());
        Response response = OLAPProxy.doRestRequest(param);
        List<Map<String, Object>> srcDatas = ResponseUtils.formatResponse(response);
        // Enrichment must come before setSrcDatas so that the stored rows already carry CPEIDList.
        setCpeList(srcDatas);
        param.setSrcDatas(srcDatas);
        LOGGER.info("end to do GainSrcLeasedLineHandle. type is {}",param.getTaskType());
    }

    private void setCpeList(List<Map<String, Object>> srcDatas) throws ServiceException{
        LOGGER.info("start to do setCpeList.");
        if (CollectionUtils.isEmpty(srcDatas)){
            LOGGER.info("no LeasedLine need to set cpe list.");
            return;
        }
        // A set, so that rows sharing an id send that id to the inventory query only once.
        Set<String> leasedlineResInsIds = getResInsIds(srcDatas);
        if(CollectionUtils.isEmpty(leasedlineResInsIds)){
            LOGGER.info("no LeasedLine need to set cpe list. leasedlineResInsIds is empty.");
            return;
        }
        InvQueryData rspData =
                InvQryProxy.pageQryCPEListByIds(new ArrayList<>(leasedlineResInsIds), getFields());
        setCpeList(srcDatas, getCpeListMap(rspData));
        LOGGER.info("end to do setCpeList.");
    }

    private void setCpeList(List<Map<String, Object>> srcDatas, Map<String, String> cpeListMap) {
        for (Map<String, Object> srcData: srcDatas) {
            if (null!=srcData.get(LEASEDLINE_RESINSID)) {
                String resInsId = srcData.get(LEASEDLINE_RESINSID).toString();
                // A row whose id has no connection in the inventory reply is left without a
                // CPEIDList key.
                if (cpeListMap.containsKey(resInsId)) {
                    srcData.put(CPEIDLIST, cpeListMap.get(resInsId));
                }
            }
        }
    }

    /**
     * The list must not be empty, or the trim of the trailing comma fails; every list built in
     * getCpeListMap holds at least the A-end id. For example, [A1, Z1] becomes "A1,Z1,", which is
     * cut to "A1,Z1".
     */
    private String genCpeIdList(List<String> cpeIds) {
        StringBuilder sb = new StringBuilder();
        for(String cpeId : cpeIds) {
            sb.append(cpeId).append(",");
        }
        return sb.substring(0,sb.length() -1);
    }

    private Map<String, String> getCpeListMap(InvQueryData rspDatas) {
        // An empty inventory reply gives an empty map, so no row is changed.
        if(MapUtils.isEmpty(rspDatas.getInvAddedData())) {
            return new HashMap<>(0);
        }
        Map<String, List<String>> leasedlineId2cpeIdMap = new HashMap<>();
        Map<String, String> cpeListMap = new HashMap<>(rspDatas.getInvAddedData().size());
        for (Map<String, List<String>> data : rspDatas.getInvAddedData().values()) {
            // Each connection entry must hold a non-empty list for all three fields; only the
            // first value of each is used.
            String leasedLineId = data.get(LEASEDLINEID).get(0);
            String aCpe = data.get(A_END_DEV_ID).get(0);
            String zCpe = data.get(Z_END_DEV_ID).get(0);
            if (!leasedlineId2cpeIdMap.containsKey(leasedLineId)){
                List<String> cpeIds = new ArrayList<>();
                leasedlineId2cpeIdMap.put(leasedLineId, cpeIds);
            }
            List<String> cpeIds = leasedlineId2cpeIdMap.get(leasedLineId);
            // The contains checks drop duplicate ids and keep the order in which they first
            // appear. For example, connections (A1,Z1) and (A1,Z2) on the same line give [A1, Z1,
            // Z2].
            if (!cpeIds.contains(aCpe)) {
                cpeIds.add(aCpe);
            }
            if (!cpeIds.contains(zCpe)) {
                cpeIds.add(zCpe);
            }
        }
        for (Map.Entry<String, List<String>> entry: leasedlineId2cpeIdMap.entrySet()) {
            // Converts each grouped list to the comma-joined string that setCpeList writes into
            // the rows.
            cpeListMap.put(entry.getKey(), genCpeIdList(entry.getValue()));
        }
        return cpeListMap;
    }

    private Set<String> getResInsIds(List<Map<String, Object>> srcDatas) {
        Set<String> resInsIds = new HashSet<>();
        for (Map<String, Object> srcData: srcDatas) {
            if (null!=srcData.get(LEASEDLINE_RESINSID)) {
                resInsIds.add(srcData.get(LEASEDLINE_RESINSID).toString());
            }
        }
        return resInsIds;
    }

    private List<String> getFields() {
        return Arrays.asList(LEASEDLINEID,A_END_DEV_ID,Z_END_DEV_ID);
    }

}
