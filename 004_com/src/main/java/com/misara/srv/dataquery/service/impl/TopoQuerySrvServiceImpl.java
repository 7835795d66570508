/*
 * Builds a topology of links and nodes for a set of leased-line IDs over a time window.
 * getTopoDataInfo checks the window, drops IDs that have no history for the tenant, then runs two
 * branches in parallel on one TopoDataResp. The link branch reads CONNECTION rows from the gp
 * inventory, sets each link's status from indicator data fetched over REST, and adds a
 * bandwidth/level label from LEASEDLINE rows. The node branch follows leased-line-to-NE relations
 * and keeps only cpeList targets. The link branch sets the link list, the node branch appends to
 * the node list, and both read the ID list that the history step has already filtered in place.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoLinkResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoNodeResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.dataquery.service.inf.TopoQuerySrvService;
import com.misara.srv.dataquery.util.HistoryInventoryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 1.根据leasedUUIDs列表 从gp中获取专线、链路、和NE列表及关系列表
 */
@Service
public class TopoQuerySrvServiceImpl implements TopoQuerySrvService {
    /**
     * Names of the three indicator columns that createTopoLinkAlarmReq requests and that
     * fillTopoLinkAlarmInfo reads back per link; their suffixes after "_i" are the icolumn entries
     * sent with the same request.
     */
    private static final String LINK_TRAFFIC_STATUS_COL = "r13030_i10024";
    private static final Logger LOGGER = OssLogFactory.getLogger(TopoQuerySrvServiceImpl.class);
    /**
     * Decimal point at which getIndicatorStatus cuts a value such as "2.0" down to its integer
     * part before parsing.
     */
    private static final String SPLITER = ".";
    private static final String COMMON_LINK_TYPE = "Link";
    private static final String LINK_SLA_STATUS_COL = "r13030_i10023";
    private static final String COMMON_NODE_TYPE = "NE";
    private static final String LEASEDLINE_CIR_NAME = "cir";
    private static final String OTN_LEASEDLINE_TYPE_NAME = "OTN_LeasedLineType";
    private static final String OTN_LINK_STATUS_COL = "r13030_i10042";
    /**
     * Bandwidth at or above which generateLable divides cir by 1000 and switches the unit from K
     * to M.
     */
    private static final int LEASEDLINE_CIR_THRESHOLD = 1000;

    /**
     * 1. 获取表链路上的信息，用于构建链路。
     * 2. 获取level，cir，编码，用来生成label，和高低阶
     * 3. 查询节点
     * @param topoReq 查询的uuid
     * @return 节点、链路信息
     */
    @Override
    public TopoDataResp getTopoDataInfo(TopoRequest topoReq, String queryName, String priority) throws ServiceException {
        // 校验时间参数
        if (topoReq.getStartTime() >= topoReq.getEndTime()) {
            // A window whose start is not before its end is rejected with code 1000006 and status
            // 400 before any query runs.
            LOGGER.error("[CommonError]startTime or endTime is illegal.");
            throw new ServiceException("1000006", 400);
        }
        LOGGER.error("[CommonInfo] topoReq: {}", JsonUtil.toJson(topoReq));
        // Must run before the emptiness check: it removes IDs in place, so a request whose IDs all
        // lack history ends up empty and gets an empty response.
        dealWithHistoryInventory(topoReq);
        if (CollectionUtils.isEmpty(topoReq.getLeasedLineIds())) {
            return new TopoDataResp();
        }
        TopoDataResp topoDataResp = new TopoDataResp();
        // The two branches run on the common pool and write different parts of the same response;
        // a ServiceException in one is only logged, so the other branch's data is still returned,
        // possibly with an empty link or node list.
        Stream.of(true, false).parallel().forEach(isFillLink -> {
            try {
                if (isFillLink) {
                    fillTopoLinkData(topoReq, topoDataResp);
                } else {
                    fillTopoNodeDataByGP(topoDataResp, topoReq);
                }
            } catch (ServiceException e) {
                LOGGER.error("[CommonError]:get Topo Node data failed.", e);
            }
        });
        return topoDataResp;
    }

    /**
     * 查询历史资源信息，去掉请求中没有历史记录的专线
     * @param topoReq TopoRequest
     * @throws ServiceException 查询异常
     */
    private void dealWithHistoryInventory(TopoRequest topoReq) throws ServiceException {
        // Without a tenant ID no history lookup is done and every requested ID is kept.
        if (topoReq.getTenantId() == null) {
            return;
        }
        Map<String, Map<String, List<String>>> resp = HistoryInventoryUtil.getHistory(topoReq);
        LOGGER.info("InvQueryData is {}", JsonUtil.toJson(resp));
        Set<String> leasedIds = resp.keySet();
        // IDs are compared in string form against the keys of the history map; e.g. requested IDs
        // 1 and 2 with history only for "2" leave just 2. This changes the request's own list,
        // which later steps read.
        topoReq.getLeasedLineIds().removeIf(id -> !leasedIds.contains(String.valueOf(id)));
    }

    /**
     * 构建拓扑上link的数据
     *
     * @param topoReq     请求参数
     * @param topoDataResp 用于保存下拓扑信息
     * @throws ServiceException 查询异常
     */
    private void fillTopoLinkData(TopoRequest topoReq, TopoDataResp topoDataResp) throws ServiceException {
        // 先根据leasedUUID获取对应的link的数据信息。
        List<String> leasedlineIds = topoReq.getLeasedLineIds().stream()
                .map(String::valueOf).collect(Collectors.toList());
        // Every link starts with status "0"; the two fill steps below only overwrite status, label
        // and service type and never change the list itself.
        List<TopoLinkResp> topoLinks = getBaseTopoLink(leasedlineIds);
        // 根据链路指标的状态，取最糟糕的状态作为链路状态
        fillTopoLinkAlarmInfo(topoLinks, topoReq);
        // 填充lable，level和编码
        fillTopoLinkLeasedlineInfo(topoLinks, leasedlineIds);
        topoDataResp.setLinkList(topoLinks);
    }

    /**
     * Loads name and UUID of each NE related to the requested leased lines as a CPE and appends
     * one node per returned row with type NE and status "0"; when no CPE is related, nothing is
     * added and a warning is logged.
     */
    private void fillTopoNodeDataByGP(TopoDataResp topoDataResp, TopoRequest topoReq) throws ServiceException {
        Set<String> cpeIDs = getRelatedCPEIDs(topoReq);
        List<String> nesList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cpeIDs)) {
            LOGGER.warn("queryOtnNEsByGP : {}", cpeIDs);
            nesList.addAll(cpeIDs);
            Map<String, Object> filterMap = new HashMap<>(1);
            // 按nesList中的uuid过滤
            filterMap.put(InventorySetting.COMMON.UUID.getName(), nesList);
            List<Map<String, Object>> result = PerfInventoryUtil.queryGPInventory(
                    COMMON_NODE_TYPE,
                    Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getName(), InventorySetting.COMMON.UUID.getName()),
                    filterMap);

            for (Map<String, Object> relationItem : result) {
                TopoNodeResp topoNode = new TopoNodeResp();
                topoNode.setId(String.valueOf(relationItem.get(InventorySetting.COMMON.UUID.getName())));
                topoNode.setName(String.valueOf(relationItem.get(InventorySetting.COMMON.SHOW_NAME.getName())));
                topoNode.setType(COMMON_NODE_TYPE);
                topoNode.setStatus("0");
                topoDataResp.getNodeList().add(topoNode);
            }
            return;
        }

        LOGGER.warn("looks like the leasedline was deleted");
    }

    /**
     * 根据专线id获取link的id和name
     * leasedlineIds: 可以进行批量查询
     *
     * @param leasedlineIds 专线的uuid
     * @return 生成链路的基础信息
     */
    private List<TopoLinkResp> getBaseTopoLink(List<String> leasedlineIds) throws ServiceException {
        // Besides UUID and name, the leased-line ID ties each link to its LEASEDLINE row in
        // generateLable, and the A and Z end device IDs become the link's source and destination.
        List<String> connectProps = Arrays.asList(InventorySetting.COMMON.UUID.getName(),
                InventorySetting.COMMON.SHOW_NAME.getName(), CONNECTION.LEASEDLINEID.getName(),
                CONNECTION.A_END_DEV_ID.getName(), CONNECTION.Z_END_DEV_ID.getName());
        Map<String, Object> filterMap = new HashMap<>(1);
        // Filters CONNECTION rows by a list of leased-line IDs, so one query returns the links of
        // all requested lines.
        filterMap.put("leasedlineId", leasedlineIds);
        LOGGER.warn("getBaseTopoLinkReq connection connectProps is {}, filterMap is {}",
                JsonUtil.toJson(connectProps), JsonUtil.toJson(filterMap));
        List<Map<String, Object>> result = PerfInventoryUtil.queryGPInventory(LeasedlineResType.CONNECTION.getName(),
                connectProps, filterMap);
        List<TopoLinkResp> topoLinks = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(result)) {
            for (Map<String, Object> item : result) {
                TopoLinkResp topoLink = new TopoLinkResp();
                // String.valueOf turns a missing field into the text "null" rather than a null
                // value.
                topoLink.setId(String.valueOf(item.get(InventorySetting.COMMON.UUID.getName())));
                topoLink.setName(String.valueOf(item.get(InventorySetting.COMMON.SHOW_NAME.getName())));
                topoLink.setType(COMMON_LINK_TYPE);
                topoLink.setLeasedlineId(String.valueOf(item.get(CONNECTION.LEASEDLINEID.getName())));
                topoLink.setSrcUUID(String.valueOf(item.get(CONNECTION.A_END_DEV_ID.getName())));
                topoLink.setDstUUID(String.valueOf(item.get(CONNECTION.Z_END_DEV_ID.getName())));
                //设置初始状态
                topoLink.setStatus("0");
                topoLinks.add(topoLink);
            }
        }
        return topoLinks;
    }

    /**
     * 调用性能接口，获取指标的status，并设置到link上
     *
     * @param topoLinks 要填充的数据
     *                  根据leasedlineId获取指标信息
     */
    private void fillTopoLinkAlarmInfo(List<TopoLinkResp> topoLinks, TopoRequest topoReq) {
        // An empty link list skips the REST call entirely.
        if (CollectionUtils.isEmpty(topoLinks)) {
            return;
        }
        try {
            // A ServiceException from the REST call or from converting its response is caught
            // below, leaving every link at status "0".
            OriginalResp alarmInfoResp = getLinkAlarmInfo(topoReq);
            if (CollectionUtils.isEmpty(alarmInfoResp.getObjList())) {
                // 保持初始的正常状态
                LOGGER.warn("[CommonError]: fillTopoLinkAlarmInfo , emtpy");
                return;
            }
            List<Map<String, Object>> objList = alarmInfoResp.getObjList();
            if (CollectionUtils.isEmpty(objList)) {
                return;
            }
            // Indexes rows by res_ins_id, which is matched against link IDs; rows without it are
            // dropped, and a later row with the same ID replaces an earlier one.
            Map<String, Map<String, Object>> objMap = new HashMap<>(objList.size());
            for (Map<String, Object> objItem : objList) {
                if (objItem.get("res_ins_id") == null) {
                    continue;
                }
                objMap.put(String.valueOf(objItem.get("res_ins_id")), objItem);
            }
            for (TopoLinkResp topoLink : topoLinks) {
                String linkID = topoLink.getId();
                // A link with no matching row gets a null map, so all three indicators read as 0
                // and its status stays "0".
                Map<String, Object> objItemMap = objMap.get(linkID);
                // 获取端到端的两条链路最糟糕的状态
                int linkSLAStatus = getIndicatorStatus(objItemMap, LINK_SLA_STATUS_COL);
                // 获取链路上最糟糕的状态
                int linkTrafficStatus = getIndicatorStatus(objItemMap, LINK_TRAFFIC_STATUS_COL);
                // Higher numbers are treated as worse, so the link shows the maximum; e.g. SLA 1,
                // traffic 3 and OTN 2 give status "3".
                int ipLinkStatus = Math.max(linkSLAStatus, linkTrafficStatus);
                int otnLinkStatus = getIndicatorStatus(objItemMap, OTN_LINK_STATUS_COL);
                // 获取ip和otn中更糟糕的状态展示在页面上
                topoLink.setStatus(String.valueOf(Math.max(ipLinkStatus, otnLinkStatus)));
            }
        } catch (ServiceException e) {
            LOGGER.error("[CommonError]: getLinkAlarmInfo error, msg is {}", e.getMessage());
        }
    }

    /**
     * Reads one indicator as an int and returns 0 for a null map or a missing value; a value like
     * "2.0" is cut at the first point to "2" before Integer.parseInt, and text that is still not
     * an integer makes parseInt throw NumberFormatException.
     */
    private int getIndicatorStatus(Map<String, Object> objItemMap, String indicator) {
        if (objItemMap != null && objItemMap.get(indicator) != null) {
            String statusStr = String.valueOf(objItemMap.get(indicator));
            if (statusStr.contains(SPLITER)) {
                statusStr = statusStr.substring(0, statusStr.indexOf(SPLITER));
            }
            return Integer.parseInt(statusStr);
        }
        return 0;
    }

    private OriginalResp getLinkAlarmInfo(TopoRequest topoReq) throws ServiceException {
        // POSTs the JSON from createTopoLinkAlarmReq to the history data endpoint with queryName
        // and priority as parameters, and converts the body to OriginalResp with RestRspUtil.
        RestfulParametes parametes = new RestfulParametes();
        parametes.put("queryName", "queryTopoLinkAlarm");
        parametes.put("priority", "1");
        parametes.setRawData(createTopoLinkAlarmReq(topoReq));
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulResponse response = SecurityRestfulProxy.post("/rest/analyzerleasedlineservice/v1/history/datas", parametes);
        return RestRspUtil.getContent(response, OriginalResp.class);
    }

    /**
     * 生成获取链路的各个指标的数据
     *
     * @param topoReq topo的请求参数
     * @return 组装好的查询链路指标信息
     */
    private String createTopoLinkAlarmReq(TopoRequest topoReq) {
        // Builds a time-view query over the request's window and period for the three status
        // columns, without thresholds or totals.
        DataQueryDto dataQueryDto = new DataQueryDto();
        dataQueryDto.setRespView("timeView");
        dataQueryDto.setDateFrom(topoReq.getStartTime());
        dataQueryDto.setDateTo(topoReq.getEndTime());
        dataQueryDto.setPeriod(topoReq.getPeriod());
        Column ipSLAStatusCol = new Column();
        ipSLAStatusCol.setName(LINK_SLA_STATUS_COL);
        Column ipTrafficStatusCol = new Column();
        ipTrafficStatusCol.setName(LINK_TRAFFIC_STATUS_COL);
        Column otnLinkStatusCol = new Column();
        otnLinkStatusCol.setName(OTN_LINK_STATUS_COL);
        dataQueryDto.setColumn(Arrays.asList(ipSLAStatusCol, ipTrafficStatusCol, otnLinkStatusCol));
        dataQueryDto.setNeedThreshold(false);
        dataQueryDto.setNeedTotal(false);
        Resource resource = new Resource();
        resource.setResId("r13030");
        resource.setResTypeId("13030");
        // The three icolumn entries are the suffixes of the three column names requested above.
        resource.setIcolumn(Arrays.asList("10023", "10024", "10042"));
        ReqFilter filter = new ReqFilter();
        Condition condition = new Condition();
        condition.setCriteria("invFilter");
        Expression expression = new Expression();
        // The expression ID matches the condition's criteria "invFilter", which is how the
        // condition refers to this expression.
        expression.setId("invFilter");
        //筛选出leasedlineId列
        expression.setName("1007");
        expression.setOperator("in");
        // Produces a quoted, comma-separated list in parentheses; e.g. IDs 1 and 2 become
        // ('1','2'). By this point the IDs have already been reduced by dealWithHistoryInventory.
        expression.setValue("(" + topoReq.getLeasedLineIds().stream().map(id -> "'" + id + "'")
                .collect(Collectors.joining(",")) + ")");
        condition.setCondList(Collections.singletonList(expression));
        filter.setInvFilter(condition);
        resource.setFilter(filter);
        dataQueryDto.setResources(Collections.singletonList(resource));
        return JsonUtil.toJson(dataQueryDto);
    }

    /**
     * Looks up level, agreement period, OTN type and cir for the requested leased lines in one gp
     * query, indexes the rows by UUID and passes them to generateLable; a ServiceException is
     * logged and leaves the links without labels.
     */
    private void fillTopoLinkLeasedlineInfo(List<TopoLinkResp> topoLinks, List<String> leasedlineIds) {
        if (CollectionUtils.isEmpty(topoLinks)) {
            return;
        }
        try {
            List<String> leasedlineProps = Arrays.asList(InventorySetting.COMMON.UUID.getName(),
                    LEASEDLINE.LEVEL.getName(), LEASEDLINE.AGREEMENT_PERIOD.getName(), OTN_LEASEDLINE_TYPE_NAME,
                    LEASEDLINE_CIR_NAME);
            Map<String, Object> filterMap = new HashMap<>(1);
            filterMap.put(InventorySetting.COMMON.UUID.getName(), leasedlineIds);
            List<Map<String, Object>> result = PerfInventoryUtil.queryGPInventory(LeasedlineResType.LEASEDLINE
                    .getName(), leasedlineProps, filterMap);
            Map<String, Map<String, Object>> objMap = new HashMap<>(result.size());
            for (Map<String, Object> objItem : result) {
                objMap.put(String.valueOf(objItem.get(InventorySetting.COMMON.UUID.getName())),
                        objItem);
            }
            LOGGER.info("[CommonInfo]: fillTopoLinkLeasedlineInfo result objMap {}.", JsonUtil.toJson(objMap));
            generateLable(topoLinks, objMap);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] fill leasedLine info error. the msg is {}", e.getMessage());
        }
    }

    /**
     * Builds each link's label from its leased line's row as cir with unit, a space, then the
     * level; e.g. cir "1500.0" and level "L1" give "1.5M L1", and cir 500 with no level gives
     * "500.0K ". Links whose leased line has no row are skipped and keep their prior label.
     */
    private void generateLable(List<TopoLinkResp> topoLinks, Map<String, Map<String, Object>> objMap) {
        // One builder is reused across links and cleared with setLength(0) after each; a skipped
        // link leaves it empty, since nothing is appended before the continue.
        StringBuilder label = new StringBuilder();
        for (TopoLinkResp topoLink : topoLinks) {
            Map<String, Object> oneObj = objMap.get(topoLink.getLeasedlineId());
            if (null == oneObj) {
                continue;
            }
            if (oneObj.get(LEASEDLINE_CIR_NAME) != null) {
                // 填充lable
                // 从gp转化过来的可能会是带小数点的，取整处理
                double cir = 0;
                try {
                    // The cast drops any fraction, so "1234.9" becomes 1234; a value that cannot
                    // be parsed is logged and leaves cir at 0, which gives "0.0K ".
                    cir = (int) Double.parseDouble(String.valueOf(oneObj.get(LEASEDLINE_CIR_NAME)));
                } catch (NumberFormatException e) {
                    LOGGER.error("invalid LEASEDLINE_CIR: {}", oneObj.get(LEASEDLINE_CIR_NAME));
                }
                // 带宽值达到1000K时，除1000后以M为单位展示
                String bit = "K";
                if (cir >= LEASEDLINE_CIR_THRESHOLD) {
                    // cir is a double, so the division keeps fractions: 1500 becomes 1.5 and 2000
                    // becomes 2.0.
                    cir /= 1000;
                    bit = "M";
                }
                label.append(cir).append(bit).append(" ");
            }
            if (oneObj.get(LEASEDLINE.LEVEL.getName()) != null) {
                label.append(oneObj.get(LEASEDLINE.LEVEL.getName()));
            }
            topoLink.setLabel(label.toString());
            // String.valueOf makes a missing OTN type the text "null".
            topoLink.setServiceType(String.valueOf(oneObj.get(OTN_LEASEDLINE_TYPE_NAME)));
            label.setLength(0);
        }
    }

    /**
     * 查询专线关联的CPE网元
     *
     * @param topoReq 需求的leasedline的uuid集合
     * @return Set<String> NE的uuid集合
     */
    private Set<String> getRelatedCPEIDs(TopoRequest topoReq) throws ServiceException {
        // Fetches leased-line-to-NE relations for all requested IDs in one call.
        List<Map<String, Object>> result = PerfInventoryUtil.queryGPRelation(LeasedlineResType.LEASEDLINE.getName(),
                topoReq.getLeasedLineIds().stream().map(String::valueOf).collect(Collectors.toList()), null,
                LeasedlineResType.NE.getName());
        LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));
        Set<String> cpeIDs = new HashSet<>();
        for (Map<String, Object> relationItem : result) {
            // 1. 判断leaseLineTp 是否有效 2. 判断是否是cpelist 3. 返回值，存值
            RelationModel leaseLineTp = RelationModel.buildModel(LeasedlineResType.LEASEDLINE, LeasedlineResType.NE,
                    relationItem);
            // 没有拿到的标准模型，直接返回
            if (leaseLineTp == null) {
                // If any relation row cannot be turned into a RelationModel, the whole result is
                // an empty set, discarding CPEs already collected, so no nodes are shown.
                return Collections.emptySet();
            }
            if ("cpeList".equals(leaseLineTp.getServiceType())) {
                // Only relations of service type cpeList contribute, and the set removes duplicate
                // NEs shared by several leased lines.
                cpeIDs.add(leaseLineTp.getDstResInv().getInnerId());
            }
        }
        return cpeIDs;
    }
}
