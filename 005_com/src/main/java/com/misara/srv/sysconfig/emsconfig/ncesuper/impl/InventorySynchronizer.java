/*
 * Fetches inventory of one resource type from the inventory REST service page by page and merges
 * the pages into one PerfInventoryResp. Each request sends the property list, a cursor, a page
 * size, and an optional filter and inventory ID list. The values returned by one page (cursor, end
 * row, last sync time) drive the next request. On a failure or an unparsable body it returns what
 * was gathered so far.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.perfinventory.model.inv.PerfInventoryResp;
import com.misara.cbb.perfinventory.model.sql.Filter;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.List;
import java.util.Set;

public final class InventorySynchronizer {
  private static final Logger LOGGER = OssLogFactory.getLog(InventorySynchronizer.class);

  /**
   * The resource type and last sync time are appended as path segments, as in ".../res_spec/12/0"
   * for the first call for type 12.
   */
  private static final String URL = "/rest/misara/svc-inventory/v1/inventory/res_spec/";

  private static final InventorySynchronizer INSTANCE = new InventorySynchronizer();

  private InventorySynchronizer() {
  }

  public static InventorySynchronizer getInstance() {
    return INSTANCE;
  }

  public PerfInventoryResp syncInventory(final int resType, final Filter filter, List<Long> listInvID) {
    PerfInventoryResp perfInvResp = new PerfInventoryResp();
    // Rows requested per page, sent as the "size" parameter.
    int batchCount = 10000;
    int totalRecord = 0;
    String attrStr = getPropQueryStr(resType);
    long lastSyncTime = 0L;
    int endRow = 0;
    // The cursor starts at "0"; each page's getEndItr replaces it, so the next request continues
    // from there.
    String endItr = "0";

    LOGGER.info("Request|resType:{} ,attrStr:{} ,size:{}", resType, attrStr, batchCount);
    do {
      RestfulParametes restfulParametes = new RestfulParametes();
      try {
        restfulParametes.put("attrlist", attrStr);
        restfulParametes.put("itr", endItr);
        restfulParametes.put("size", String.valueOf(batchCount));

        // A null filter is sent as an empty string, not omitted.
        String filterJason = "";
        if ((null != filter)) {
          filterJason = JSONParser.create().writeValueAsString(filter);
        }
        restfulParametes.put("filter", filterJason);

        // A null ID list is sent as an empty string, and the list is serialized as JSON otherwise.
        String inventoryList = "";
        if ((null != listInvID)) {
          inventoryList = JSONParser.create().writeValueAsString(listInvID);
        }
        restfulParametes.put("invIDList", inventoryList);

        // The path holds lastSyncTime from the previous page, or 0 on the first request.
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(URL + resType + "/" + lastSyncTime, restfulParametes);
        // On a non-OK response or a ServiceException, the sync ends at once with whatever pages
        // were collected so far.
        if (ProcessingInterfaceImpl.httpRspOK(URL, response)) {

          PerfInventoryResp rsp = JsonUtil.fromJson(response.getResponseContent(), PerfInventoryResp.class);
          if (null == rsp) {
            return perfInvResp;
          }
          totalRecord = rsp.getTotalRecords();
          endRow = rsp.getEndRow();
          endItr = rsp.getEndItr();
          lastSyncTime = rsp.getLastSyncTime();

          // Pages that report no records add nothing to the merged result.
          if (0 < totalRecord) {
            perfInvResp.getInventoryData().addAll(rsp.getInventoryData());
            perfInvResp.getLinkData().addAll(rsp.getLinkData());
          }
          if (totalRecord > 0) {
            LOGGER.info("Response | totalRecord:{} ,endRow:{} ,endItr:{} ,dataSize:{}", totalRecord, endRow, endItr, rsp.getInventoryData().size());
          }
        } else {
          return perfInvResp;
        }
      } catch (ServiceException e) {
        LOGGER.error("error while get property from perfinv", e.getMessage());
        return perfInvResp;
      }
    } while (totalRecord > endRow);
    return perfInvResp;
  }

  /**
   * Builds a bracketed, comma-separated property ID list that always ends with 1001, e.g. IDs {5,
   * 7} give "[5,7,1001]". Without properties it returns "" and 1001 is not added. Order follows
   * the Set's iteration.
   */
  private String getPropQueryStr(final int resType) {
    Set<Integer> propertyList = SuperControllerAdaptorModelManager.getInstance().getPropertyList(resType);
    if (null == propertyList || propertyList.isEmpty()) {
      return "";
    }

    StringBuffer buf = new StringBuffer();
    buf.append('[');

    for (Integer propid : propertyList) {
      buf.append(propid);
      buf.append(',');
    }
    buf.append("1001");
    buf.append(']');
    return buf.toString();
  }
}
