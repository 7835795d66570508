/*
 * Pushes SNMP inventory records to a REST collector service in batches. addOrUpdateInventory uses
 * splitList to cut the records into groups of up to 1000. Each group goes into one shared
 * parameter map with a fixed owner, resource type and data type, and is posted as JSON. The method
 * stops at the first batch whose response is null or not HTTP 200 and returns 1, and batches sent
 * before it stay sent.
 */
package com.misara.app.sysconfig.snmpconfig;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Add or Update SNMP
 */
public class SNMPModify {

    private static final Logger LOG = OssLogFactory.getLogger(SNMPModify.class);

    private static final String INV_UTL = "/rest/trafficinvcollectorservice/v1/inv/data";

    /**
     * add or update SNMP inventory data
     *
     * @param action  Requested action parameter
     * @param dataMap Requested data parameter
     * @return int 0 if success, else 1
     * @throws ServiceException
     */
    public static int addOrUpdateInventory(String action, List<Map<String, Object>> dataMap) throws ServiceException {
        // An empty input gives no groups, so the loop is skipped and 0 is returned without any
        // request.
        List<List<Map<String, Object>>> splitList = splitList(dataMap);
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("action", action);
        paraMap.put("owner", "ANLY");
        paraMap.put("resType", "SNMP");
        paraMap.put("dataType", "inv");
        for (List<Map<String, Object>> list : splitList) {
            // The same map is reused for every batch and only "datas" is replaced, so the fixed
            // keys above are set once.
            paraMap.put("datas", list);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            restfulParametes.setRawData(JsonUtil.toJson(paraMap));
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(INV_UTL, restfulParametes);
            if (response == null) {
                LOG.error("Request fail, URL: {} response is null.", INV_UTL);
                return 1;
            }
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (response.getStatus() != 200) {
                LOG.error("Request fail, URL: {} response: {}", INV_UTL, response.getResponseContent());
                return 1;
            }
        }
        return 0;
    }

    /**
     * split list, default each split group size is 1000
     *
     * @param dataList list to split
     * @return groups of at most 1000 elements
     */
    private static List<List<Map<String, Object>>> splitList(List<Map<String, Object>> dataList) {
        List<List<Map<String, Object>>> rsList = new ArrayList<>();
        List<Map<String, Object>> tempList = new ArrayList<>();
        Iterator<Map<String, Object>> it = dataList.iterator();
        // i counts elements from 1, so i % 1000 closes a group after every 1000th element; 2500
        // elements give groups of 1000, 1000 and 500.
        int i = 1;
        while (it.hasNext()) {
            tempList.add(it.next());
            // The size check flushes the last partial group; at an exact multiple of 1000 both
            // conditions hold together and only one group is added.
            if (i % 1000 == 0 || i == dataList.size()) {
                rsList.add(tempList);
                tempList = new ArrayList<>();
            }
            i++;
        }
        return rsList;
    }
}
