/*
 * Prepares a DataQueryDto before it runs, always working on its first resource only.
 * fillOmittedProps copies filter condition names into the property and indicator column lists.
 * getLinkList turns the resource's link filter into a list of inner ids, found through
 * leased-line-to-NE relations and, when no source ids are given, through per-tenant OLAP queries.
 * fillQueryDto then appends those ids as an "in" expression to the inventory filter; getLinkList's
 * result is meant as its second argument, and an empty list leaves the DTO unchanged.
 */
package com.huawei.utraffic.srv.dataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LinkFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.common.utils.StringBuilderUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class DataQueryRequestUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(DataQueryRequestUtil.class);

    /**
     * Two hours in milliseconds, 7,200,000, the length of the OLAP query window.
     */
    private static final long TWO_HOUR = 2 * 60 * 60 * 1000L;

    /**
     * Condition name that is skipped, ignoring case, when filter names are copied into column
     * lists.
     */
    private static final String RES_INS_ID = "res_ins_id";

    private DataQueryRequestUtil() {
    }

    /**
     * Names from inventory-filter conditions go to pcolumn and names from data-filter conditions
     * to icolumn, and either list is created when null. Names are appended without checking for
     * existing entries, so a repeated call adds them again. A missing filter returns with nothing
     * changed, and getResources().get(0) requires at least one resource.
     */
    public static void fillOmittedProps(DataQueryDto dataQueryDto) {
        Resource res = dataQueryDto.getResources().get(0);
        ReqFilter filter = res.getFilter();
        if (filter == null) {
            return;
        }
        Condition invFilter = filter.getInvFilter();

        if (invFilter != null && CollectionUtils.isNotEmpty(invFilter.getCondList())) {
            if (res.getPcolumn() == null) {
                res.setPcolumn(new ArrayList<>());
            }
            for (Expression exp : invFilter.getCondList()) {
                // res_ins_id ignored
                if (RES_INS_ID.equalsIgnoreCase(exp.getName())) {
                    continue;
                }
                res.getPcolumn().add(exp.getName());
            }
        }
        Condition dataFilter = filter.getDataFilter();
        if (dataFilter != null && CollectionUtils.isNotEmpty(dataFilter.getCondList())) {
            if (res.getIcolumn() == null) {
                res.setIcolumn(new ArrayList<>());
            }
            for (Expression exp : dataFilter.getCondList()) {
                if (RES_INS_ID.equalsIgnoreCase(exp.getName())) {
                    continue;
                }
                res.getIcolumn().add(exp.getName());
            }
        }
    }

    /**
     * Returns an empty list unless the link filter carries a service type, because the check tests
     * servicetype rather than the link filter alone. Empty source ids are replaced by the leased
     * line ids found for the filter's tenants.
     */
    public static List<String> getLinkList(DataQueryDto dataQueryDto) throws ServiceException {
        Resource resource = dataQueryDto.getResources().get(0);
        if (!checkLinkFilter(resource)) {
            LOGGER.warn("[commonInfo] No linkFilter");
            return Collections.emptyList();
        }
        LinkFilter linkFilter = resource.getFilter().getLinkFilter();
        LOGGER.warn("[commonInfo]linkFilter :{}", linkFilter);
        List<String> srcIDList = linkFilter.getSrcIDList();
        if (CollectionUtils.isEmpty(srcIDList)) {
            srcIDList = getLeaselineByTenant(linkFilter.getTenantIDList());
        }
        List<String> dstIDList = linkFilter.getDstIDList();
        String serviceType = linkFilter.getServicetype();
        // These resource types appear only in the log; the private overload reads them again
        // itself.
        String resType = LeasedlineResType.LEASEDLINE.getName();
        String dstResType = LeasedlineResType.NE.getName();
        LOGGER.warn("[commonInfo] queryInvRel param: resType = {}, srcIDlist = {}, dstIDList = {}, dstResType = {}",
                resType, JsonUtil.toJson(srcIDList), JsonUtil.toJson(dstIDList), dstResType);

        return getLinkList(srcIDList, dstIDList, serviceType);
    }

    /**
     * Each relation is built into a RelationModel from leased line to NE, and the destination's
     * inner id is kept only when its service type equals serviceType exactly. The loop stops at
     * the first relation that cannot be built and drops the ones after it. A ServiceException is
     * logged, and the ids gathered so far are returned instead of the exception being thrown.
     */
    private static List<String> getLinkList(List<String> srcIDList,
            List<String> dstIDList, String serviceType) {
        List<String> linkList = new ArrayList<>();
        try {
            List<Map<String, Object>> result = QryInvV1Service.queryGPRelation(LeasedlineResType.LEASEDLINE.getName(),
                    srcIDList, dstIDList, LeasedlineResType.NE.getName());
            for (Map<String, Object> relation : result) {
                RelationModel leaseLineTp = RelationModel.buildModel(LeasedlineResType.LEASEDLINE,
                        LeasedlineResType.NE, relation);
                if (leaseLineTp == null) {
                    break;
                }
                if (StringUtils.isNotEmpty(serviceType) && serviceType.equals(leaseLineTp.getServiceType())) {
                    linkList.add(leaseLineTp.getDstResInv().getInnerId());
                }
            }
            LOGGER.warn("[CommonInfo]: linkRelData is : {}", JsonUtil.toJson(linkList));
        } catch (ServiceException e) {
            LOGGER.error("[ExceptionError]: linkRelData get error.{}", e);
        }
        return  linkList;
    }

    /**
     * Leaves the DTO as it is when the resource has no filter or the list is empty. Otherwise the
     * expression id linkFilter is joined into the criteria: a missing inventory filter becomes a
     * new condition whose criteria is just linkFilter, and an existing criteria such as cond1
     * becomes "cond1 and linkFilter".
     */
    public static void fillQueryDto(DataQueryDto dataQueryDto, List<String> linkList) {
        Resource res = dataQueryDto.getResources().get(0);
        ReqFilter filter = res.getFilter();
        if ((filter == null) || CollectionUtils.isEmpty(linkList)) {
            return;
        }

        Condition condition = filter.getInvFilter();
        if (condition == null) {
            Condition newCon = new Condition();
            newCon.setCriteria("linkFilter");
            newCon.getCondList().add(getExpression(linkList));
            filter.setInvFilter(newCon);
        } else {
            condition.setCriteria(condition.getCriteria() + " and linkFilter");
            condition.getCondList().add(getExpression(linkList));
        }
    }

    /**
     * True only when the resource, its filter, its link filter and the service type are all
     * non-null.
     */
    private static boolean checkLinkFilter(Resource resource) {
        return Optional.ofNullable(resource).map(Resource::getFilter)
                .map(ReqFilter::getLinkFilter).map(LinkFilter::getServicetype).isPresent();
    }

    /**
     * The id must match the linkFilter token that fillQueryDto puts in the criteria; the value
     * wraps the joined ids in parentheses for the in operator.
     */
    private static Expression getExpression(List<String> uuidList) {
        Expression mapCond = new Expression();
        mapCond.setId("linkFilter");
        mapCond.setName("1004");
        mapCond.setOperator("in");
        mapCond.setValue("(" + StringBuilderUtil.collectionJoin(uuidList) + ")");
        return mapCond;
    }

    /**
     * Runs one OLAP query per tenant, and a failed query is logged and that tenant skipped. Every
     * value of each row's inventory map is added without deduplication.
     */
    private static List<String> getLeaselineByTenant(List<String> tenantID) throws ServiceException {
        if (CollectionUtils.isEmpty(tenantID)) {
            return Collections.emptyList();
        }
        List<String> leaselineID = new ArrayList<>();
        for (String tenant : tenantID) {
            LeasedLineRequest req = getMapDataReq(Collections.singletonList(tenant));
            Response data = null;
            try {
                data = OlapQryService.qryOlap(req);
            } catch (ServiceException e) {
                LOGGER.error("get Leaseline id failed.");
            }
            if (data == null) {
                continue;
            }
            List<Result> set = data.getResultSet();
            if (CollectionUtils.isEmpty(set)) {
                continue;
            }
            for (Result result : set) {

                if (CollectionUtils.isEmpty(result.getRows())) {
                    continue;
                }
                for (Row row : result.getRows()) {
                    Map<String, String> inventory = row.getInventory();
                    if (inventory != null) {
                        leaselineID.addAll(inventory.values());
                    }
                }
            }
        }
        return leaselineID;
    }

    private static LeasedLineRequest getMapDataReq(List<String> tenantID) throws ServiceException {
        LeasedLineRequest req = new LeasedLineRequest();
        // The window covers the two hours ending now, so a call at 10,000,000 ms asks for
        // 2,800,000 to 10,000,000; the period is the 5m period's interval cast to int.
        final long curentTime = System.currentTimeMillis();
        req.setStartTime(curentTime - TWO_HOUR);
        req.setEndTime(curentTime);
        req.setPeriod((int) Period.getPeriod("5m").getInterval());
        req.setType("13020");
        // pRes_ins_id
        List<String> proper = new ArrayList<>();
        proper.add(DataField.RES_INS_ID.getValue());
        proper.add("1004");
        req.setProperties(proper);
        req.setIndicators(new ArrayList<>());
        req.setProperties(proper);
        // stat
        List<Stat> stat = new ArrayList<>();
        Stat name = new Stat();
        name.setName("r13020_p1004");
        name.setFormula(null);
        stat.add(name);
        Stat maxId = new Stat();
        maxId.setName("r13020_i10001");
        maxId.setFormula("max(r13020_i10001)");
        stat.add(maxId);
        req.setStat(stat);
        // filter
        Filter filter = new Filter();
        filter.setOperator("and");
        Condition condition = new Condition();
        condition.setCriteria("cond1");
        Expression expre = new Expression();
        expre.setId("cond1");
        expre.setName("1007");
        expre.setOperator("=");
        // Only the first tenant is used, wrapped in single quotes, so tenant t1 gives the value
        // 't1'; the caller passes a one-element list.
        expre.setValue("'" + tenantID.get(0) + "'");
        List<Expression> expressions = new ArrayList<>();
        expressions.add(expre);
        condition.setCondList(expressions);
        // The condition is built with the analyzer model's Condition and deep-copied into the
        // qryolap Condition type that Filter takes.
        filter.setInvFilter(CopyUtil.deepCopy(condition, com.huawei.utraffic.mbbcbb.qryolap.model.Condition.class));
        req.setFilter(filter);
        return req;
    }
}
