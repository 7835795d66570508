/*
 * Counts the CPE devices attached to started leased lines and passes that set, with a fixed
 * license mapping string, to EquivalentNeUtil for license deduction. A sync fetches the started
 * leased-line FDNs over REST, then looks those FDNs up in inventory to get UUIDs. It then queries
 * each UUID's related resources and keeps the destination IDs of relations whose service type is
 * cpeList. Failures are logged rather than thrown, so a failed step gives an empty set instead of
 * aborting the sync; no state is kept between calls.
 */
package com.huawei.misara.srv.licensededuction.calc.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.srv.licensededuction.calc.ini.DeductLicenseService;
import com.huawei.misara.srv.licensededuction.utils.EquivalentNeUtil;
import com.huawei.misara.srv.licensededuction.utils.QueryInvDBUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("deductLeasedlineLicenseService")
public class DeductLeasedlineLicenseService implements DeductLicenseService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
        .getLogger(DeductLeasedlineLicenseService.class);

    private static final String QUERY_STARTED_INSTANCE_URL =
        "/rest/analyzerleasedlineservice/v1/otnautomonitor/queryStartedInstanceList";

    /**
     * 3 * 60 * 1000 = 180000, used as the REST timeout for the started-instance query.
     */
    private static final int TIMEOUT = 3 * 60 * 1000;

    private static final String LEASEDLINE = "LeasedLine";

    private static final String LEASEDLINE_SPEC_ID = "13020";

    private static final String LEASEDLINE_UUID = "1004";

    private static final String LEASEDLINE_FDN = "1001";

    private static final String DST_RESID = "DSTRESID";

    private static final String COL_SERVICE_TYPE = "SERVICETYPE";

    private static final String CPE_LIST = "cpeList";

    /**
     * Page size sent with the inventory query.
     */
    private static final int PAGE_NUM = 100;

    /**
     * Semicolon-separated entries passed unchanged to EquivalentNeUtil.setLicenseEquNum together
     * with the CPE set.
     */
    private static final String LEASEDLINE_LICENSE_INFO =
        "NSSSANALYSLA01:NCEANALYSLA03,50;" + "NSSSTRANUNI32:NCEANALYSLA08,1;"
            + "NSSSENPANALYSLA03:NCEANALYSLA03,50;" + "NSSSENPANALYSLA02:NCEANALYSLA03,5;"
            + "NSSSENPANALYSLA01:NCEANALYSLA03,20;" + "NSSSSLA101:NCEANALYSLA03,1";

    @Override
    public void syncFullLicense() {
        // Even when every lookup inside getEnabledCPE fails, this call still runs, with an empty
        // set.
        EquivalentNeUtil.setLicenseEquNum(getEnabledCPE(), LEASEDLINE_LICENSE_INFO);
    }

    // 查询已开局的专线列表
    private List<String> getEnabledLeasedlineFDN() throws ServiceException {
        // (1)设置超时时间
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);

        // (2)设置请求头
        RestfulParametes restPar = new RestfulParametes();
        restPar.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        // (3)get请求读取返回结果
        RestfulResponse restRsp = SecurityRestfulProxy.get(QUERY_STARTED_INSTANCE_URL, restPar, options);
        // The response body is read as a list of FDN strings, which queryLeasedlineInventory uses
        // as the "in" filter values.
        return RestRspUtil.getContentList(restRsp, String.class);
    }

    // 库存查询专线
    private InvQueryData queryLeasedlineInventory(List<String> leasedlineList) {
        InvQueryRequest invQueryRequest = new InvQueryRequest();
        invQueryRequest.setResSpecType(LEASEDLINE_SPEC_ID);
        // Asks inventory to return both the FDN and the UUID field for each matched record.
        invQueryRequest.setInventoryFields(Arrays.asList(LEASEDLINE_FDN, LEASEDLINE_UUID));
        invQueryRequest.setPageSize(PAGE_NUM);
        invQueryRequest.setPageToken(null);
        // Matches leased-line records whose FDN field is one of the given values.
        InvCondition invCondition =
            QueryInvDBUtil.fillInvCondition("in", LEASEDLINE_SPEC_ID, LEASEDLINE_FDN, leasedlineList);
        LOGGER.info("[LicenseDeduction] query Leasedline condition {}", JsonUtil.toJson(invCondition));
        return QueryInvDBUtil.queryInventory(invQueryRequest, invCondition);
    }

    // 查询已开局专线的UUID列表
    private List<String> getEnabledLeasedlineUUID() throws ServiceException {
        List<String> leasedlineFDNList = getEnabledLeasedlineFDN();
        LOGGER.info("[LicenseDeduction] the enabled leasedline list {}", JsonUtil.toJson(leasedlineFDNList));
        // The FDN list feeds straight into the inventory lookup; a ServiceException from the REST
        // call propagates up to getEnabledCPE.
        return convertLeasedlineFDNToUuid(queryLeasedlineInventory(leasedlineFDNList));
    }

    // 将FDN列表转化为UUID列表
    private List<String> convertLeasedlineFDNToUuid(InvQueryData invQueryData) {
        LOGGER.info("[LicenseDeduction] the leasedline inventory we handled {}", JsonUtil.toJson(invQueryData));
        List<String> leasedlineUuidlist = new ArrayList<>();

        // A null inventory result gives an empty list, which makes getEnabledCPE return before the
        // relation query.
        if (invQueryData == null) {
            return leasedlineUuidlist;
        }

        Map<String, Map<String, List<String>>> leasedlineMap = invQueryData.getInvAddedData();

        // Each entry holds one record's fields; the UUID is read through the common inventory UUID
        // key, and the FDN is read only for the warning.
        for (Map.Entry<String, Map<String, List<String>>> entry : leasedlineMap.entrySet()) {
            // The try wraps each entry separately, so a record that fails to parse is logged and
            // skipped while the rest are still converted.
            try {
                String value = InvQueryDataUtil.getSingleProperty(entry.getValue(), InventorySetting.COMMON.UUID
                    .getValue());
                String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(), LEASEDLINE_FDN);
                // Records without a UUID are dropped, so the result can be shorter than the FDN
                // list.
                if (StringUtils.isEmpty(value)) {
                    LOGGER.warn("[LicenseDeduction] Failed to get UUID for this leasedline {}", fdn);
                } else {
                    leasedlineUuidlist.add(value);
                }
            } catch (ServiceException e) {
                LOGGER.error("[LicenseDeduction] parse Leasedline error {}", ExceptionUtils.getRootCause(e));
            }
        }
        LOGGER.info("[LicenseDeduction] The number of lists converted from FDN to UUID : {}", leasedlineUuidlist
            .size());
        return leasedlineUuidlist;
    }

    // 查询所有已开局的专线关联的CPE设备
    public Set<String> getEnabledCPE() {
        Set<String> leasedlineCpeSet = new HashSet<>();
        try {
            List<String> leasedlineUuidList = getEnabledLeasedlineUUID();
            // With no UUIDs, no relation query is made and an empty set is returned.
            if (CollectionUtils.isEmpty(leasedlineUuidList)) {
                return leasedlineCpeSet;
            }
            List<Map<String, Object>> leasedlineGPRelationList =
                QryInvV1Service.queryGPRelation(LEASEDLINE, leasedlineUuidList, null, null);

            LOGGER.info("[LicenseDeduction] The number of lists leasedline relations {}", JsonUtil
                .toJson(leasedlineGPRelationList));

            // Relation maps are read with lower-case keys ("dstresid", "servicetype"), hence the
            // toLowerCase lookups.
            for (Map<String, Object> relationMap : leasedlineGPRelationList) {
                String dstResId =
                    String.valueOf(relationMap.getOrDefault(DST_RESID.toLowerCase(Locale.ENGLISH), null));
                String serviceType =
                    String.valueOf(relationMap.getOrDefault(COL_SERVICE_TYPE.toLowerCase(Locale.ENGLISH), null));
                // Only relations typed cpeList, compared ignoring case, count; the set keeps each
                // CPE once even when several leased lines share it.
                if (!StringUtils.isEmpty(serviceType) && !StringUtils.isEmpty(dstResId) && serviceType
                    .equalsIgnoreCase(CPE_LIST)) {
                    leasedlineCpeSet.add(dstResId);
                }
            }

        } catch (ServiceException e) {
            // Every call that can throw runs before the loop, so on this path the returned set is
            // empty.
            LOGGER.error("[LicenseDeduction] getEnabledCPE exception {}", ExceptionUtils.getRootCause(e));
        }

        return leasedlineCpeSet;
    }
}
