/*
 * Creates the ETHMEP for a leased line by POSTing its outer id to one of two REST endpoints,
 * chosen by the line's service type, and checks that the reply holds exactly two MEP ids. It then
 * polls inventory until a record can be found for each InstanceProperties entry. Each successful
 * lookup writes that entry's NE inner UUID and resource outer UUID, resolving the NE id through a
 * second inventory query when the record lacks one. fillEthmepNeededStatus is a separate check
 * that switches off session, inventory and instance work on the given oper when the line has an NE
 * with one specific product name.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.AbstractResourceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.ETHMEPBean;
import com.misara.srv.otnleasedline.automonitor.model.ETHMEPResult;
import com.misara.srv.otnleasedline.automonitor.model.EoSETHMEPResult;
import com.misara.srv.otnleasedline.automonitor.model.EoSLineMep;
import com.misara.srv.otnleasedline.automonitor.model.EosUniResID;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.NetworkElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @name : EthmepUtil
 * @Function description: Ethmep Util
 */
public final class EthmepUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EthmepUtil.class);

    /**
     * Compared case-insensitively with the line's service type in isC810; a match sends creation
     * to the control-domain endpoint and parses EoSETHMEPResult instead of ETHMEPResult.
     */
    private static final String EOSEOO = "EOSEOO";
    private static final String EOSEOO_ETHMEP_CREATE_URL = "/rest/private-api/tc-eos-eline-service/v1/mep";

    private EthmepUtil() {

    }

    /**
     * 判断是否需要创建Ethmep
     */
    public static boolean fillEthmepNeededStatus(LeasedLine leasdeline, AbstractResourceInstanceOper oper) {
        // The line and its NE map must be non-null, since only oper is null-checked. The return
        // value reports whether the check could run, not whether creation is needed; that outcome
        // is written into oper.
        if (null == oper) {
            LOGGER.error("[Error]:oper is null.");
            return false;
        }
        // An empty NE map returns false before oper is touched.
        if (CollectionUtils.isEmpty(leasdeline.getNesMap().values())) {
            LOGGER.error("[Error]:leasdeline has empty nesMap.");
            return false;
        }
        // Stops at the first NE whose product name matches exactly. It then sets a fixed session
        // id and stores the string "false" in both the inventory and instance flags. If no NE
        // matches, oper is left unchanged and the method still returns true.
        for (NetworkElement ne : leasdeline.getNesMap().values()) {
            if (!"OptiX OSN 550".equals(ne.getProductName())) {
                continue;
            }
            oper.setInstanceSessionId("NoNeedCreateInstanceSeesion");
            oper.getResourceConfig().setInventoryFlag(Boolean.FALSE.toString());
            oper.getResourceConfig().setInstanceFlag(Boolean.FALSE.toString());
            LOGGER.warn("[Warn]:no nee to create ethmep for OSN 550.");

            break;
        }
        return true;
    }

    /**
     * Posts the uuid as a parameter with a 240000 ms (4 minute) timeout. A null response, any
     * status other than 200 or an empty body becomes a ServiceException, so both callers can parse
     * the content straight away.
     */
    private static RestfulResponse sendEthmepREST(String url, String uuid) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        params.put("uuid", uuid);
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(240000);
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, params, options);
        if (response == null || response.getStatus() != 200 || StringUtils.isEmpty(response.getResponseContent())) {
            throw new ServiceException("[Exception] create ETHMEP inventory response is null or http status error");
        }
        return response;
    }

    /**
     * 创建ETHMEP
     */
    public static ETHMEPBean createEthmep(LeasedLine leasedLine) throws ServiceException {
        String uuid = leasedLine.getOuterId();
        LOGGER.warn("create ETHMEP inventory request param serviceId:{}", uuid);
        boolean isC810 = isC810(leasedLine);
        ETHMEPBean ethmepBean = new ETHMEPBean();
        if (isC810) {
            // 控制域创建ETHMEP
            RestfulResponse response = sendEthmepREST(EOSEOO_ETHMEP_CREATE_URL, uuid);
            // The control-domain reply fails first on a non-empty errors list and then on an empty
            // results list; only after both checks is the first result read.
            EoSETHMEPResult result = JsonUtil.fromJson(response.getResponseContent(), EoSETHMEPResult.class);
            if (CollectionUtils.isNotEmpty(result.getErrors())) {
                throw new ServiceException("[Exception] Control Domain create ETHMEP result errors: {}", JsonUtil.toJson(result.getErrors()));
            }
            if (CollectionUtils.isEmpty(result.getResults())) {
                throw new ServiceException("[Exception] Create ETHMEP respoonse: data is null");
            }


            //设置uuid
            EoSLineMep lineMep = result.getResults().get(0);
            // Only the first result is used. Its eosMepId list needs at least two entries, or
            // get(1) throws IndexOutOfBoundsException. Those two FDNs, in order, become the bean's
            // two-item ethmepId.
            ethmepBean.setUuid(lineMep.getUuid());
            //设置ethmepId (eosMepId.get(0).strFDN,eosMepId.get(1).strFDN
            ethmepBean.setEthmepId(Arrays.asList(
                lineMep.getEosMepId().get(0).getStrFDN(),
                lineMep.getEosMepId().get(1).getStrFDN()));
        } else {
            // 管理域创建ETHMEP
            RestfulResponse response = sendEthmepREST("/rest/txl0l1/v1/service/mep/create", uuid);
            ETHMEPResult resp = JsonUtil.fromJson(response.getResponseContent(), ETHMEPResult.class);
            // In this branch a result of 0 means success; any other value raises with the reply's
            // message and exception text.
            if (resp.getResult() != 0) {
                throw new ServiceException("[Exception] Management Domain create ETHMEP result status error, message: {}, exception:{}",
                    resp.getMessage(), resp.getException());
            }
            if (CollectionUtils.isEmpty(resp.getData())) {
                throw new ServiceException("[Exception] Create ETHMEP respoonse: data is null");
            }
            // Replaces the empty bean created above with the first element of the reply data.
            ethmepBean = resp.getData().get(0);

        }
        LOGGER.warn("create ETHMEP inventory response:{}", JsonUtil.toJson(ethmepBean));
        // Both branches must end with exactly two ethmep ids; for example, a management-domain
        // reply carrying one or three ids is rejected here.
        if (null == ethmepBean.getEthmepId() || ethmepBean.getEthmepId().size() != 2) {
            throw new ServiceException("[Exception] Create ETHMEP respoonse: EthmepId error, eTHMEPBean:{}", JsonUtil.toJson(ethmepBean));
        }
        return ethmepBean;
    }

    private static boolean isC810(LeasedLine leasedLine) {
        // A null service type does not match, so the line goes to the management-domain endpoint.
        return StringUtils.equalsIgnoreCase(leasedLine.getServiceType(), EOSEOO);
    }

    /**
     * 等待两端的EthmepInv接口可查
     */
    public static boolean waitInventory(List<InstanceProperties> instancePropertiesList, String serviceId) {
        // An empty or null list fails at once, without any inventory query.
        if (CollectionUtils.isEmpty(instancePropertiesList)) {
            LOGGER.error("[Error]:instancePropertiesList is empyt");
            return false;
        }
        LOGGER.warn("instancePropertiesList :{}", JsonUtil.toJson(instancePropertiesList));

        // The first check runs before any sleep, so inventory that is already present returns true
        // with retryNum 0.
        boolean exsitFlag = exsitInETHMEPInvData(instancePropertiesList);
        LOGGER.warn("exsitInETHMEPInvData result:{}", exsitFlag);
        int retryNum = 0;
        // The wait polls once a minute, up to 60 times, so it lasts at most about an hour. An
        // interrupt is logged, the interrupt flag is restored and the wait ends with false.
        while (!exsitFlag && retryNum < 60) {
            LOGGER.warn("exsitInETHMEPInvData retrying retryNum:{}", retryNum);
            try {
                Thread.sleep(60000L);
                exsitFlag = exsitInETHMEPInvData(instancePropertiesList);
                retryNum++;
            } catch (InterruptedException e) {
                LOGGER.warn("retry exsitInETHMEPInvData error", e);
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // With the loop above, a false exsitFlag can only remain once retryNum has reached 60, so
        // this branch is the timeout.
        if (!exsitFlag && retryNum == 60) {
            LOGGER.error("[Error]:wait timeout for retry:{}, serviceId:{}", 60, serviceId);
            return false;
        }
        LOGGER.warn("waitInventory success serviceId:{},retryNum:{}", serviceId, retryNum);
        return true;
    }

    /**
     * 两端，任何一端返回null，则认为不可查
     */
    private static boolean exsitInETHMEPInvData(List<InstanceProperties> instancePropertiesList) {
        // All entries must be found. The loop stops at the first failure; entries before it have
        // already had their UUIDs written, and entries after it are not queried.
        for (InstanceProperties instanceProperties : instancePropertiesList) {
            if (!querySingleETHMEPInvData(instanceProperties)) {
                LOGGER.error("[Error]:querySingleETHMEPInvData return null fdn:{}", instanceProperties.getResOuterFdn());
                return false;
            }
        }
        return true;
    }

    private static boolean querySingleETHMEPInvData(InstanceProperties instanceProperties) {
        InvQueryRequest request = new InvQueryRequest();
        // Requests four fields for resource spec "7036" and matches DSRCRESID with "like" against
        // the entry's resOuterFdn. With a page size of 100 and a null page token, only the first
        // page is read.
        request.setResSpecType("7036");
        request.setInventoryFields(Arrays.asList(
                "1902",
            "1012",
            "1008",
            InventorySetting.COMMON.DSRCRESID.getValue()
        ));
        request.setPageSize(100);
        request.setPageToken(null);

        InvCondition invCondition = QueryDBUtil.fillInvCondition("like", "7036",
            InventorySetting.COMMON.DSRCRESID.getValue(), Collections.singletonList(instanceProperties.getResOuterFdn()));
        InvQueryData invQueryData = QueryDBUtil.queryInventory(request, invCondition);
        // A null query result counts as not found for this entry.
        if (null == invQueryData) {
            LOGGER.error("[Error]:invQueryData is null.");
            return false;
        }
        return parseETHMEPInvData(instanceProperties, invQueryData);
    }

    private static boolean parseETHMEPInvData(InstanceProperties instanceProperties, InvQueryData invQueryData) {
        // Each returned record overwrites the entry's two UUIDs, so when several records match,
        // the last one iterated wins.
        for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
            try {
                String u2000Uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1902");
                String vuniId = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1012");
                String neId = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1008");
                // When field "1008" is empty, the NE id is resolved from the record's own
                // DSRCRESID FDN. Its "NE=" segment is looked up as a "7001" resource, and a failed
                // lookup makes the entry count as not found.
                if (StringUtils.isEmpty(neId)) {
                    LOGGER.warn("[CommonInfo]:ETHMEP's neID null. u2000Uuid:{}, vuniId:{}", u2000Uuid, vuniId);
                    String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(), InventorySetting.COMMON.DSRCRESID.getValue());
                    neId = getNeIdByFdn(getNeFDN(fdn));
                    if (StringUtils.isEmpty(neId)) {
                        LOGGER.warn("[CommonInfo]:find NeId failed .u2000Uuid:{}, vuniId:{}, fdn:{}", u2000Uuid, vuniId, fdn);
                        return false;
                    }
                }
                // neId becomes the inner NE UUID and field "1902" becomes the outer resource UUID,
                // which InstancesRequestUtil later sends as ResOuterUUID.
                instanceProperties.setNeInnerUUID(neId);
                instanceProperties.setResOuterUUID(u2000Uuid);
            } catch (ServiceException e) {
                LOGGER.error("[Error]:parse ETHMEP error", e);
                return false;
            }
        }
        return true;
    }

    private static String getNeFDN(String ethMepFdn) {
        // Splits on commas and returns the first whole segment that starts with "NE=", prefix
        // included. For example, "a=1,NE=5,b=2" gives "NE=5". It returns null when no segment
        // starts that way.
        String[] strArr = ethMepFdn.split(",");
        return Arrays.stream(strArr).filter(item -> item.startsWith("NE=")).findFirst().orElse(null);
    }

    private static String getNeIdByFdn(String neFDN) {
        // Returns null when nothing matches or when the query throws; the exception is logged and
        // not rethrown.
        String neId = null;
        try {
            InvQueryRequest request = new InvQueryRequest();
            request.setResSpecType("7001");
            request.setInventoryFields(Arrays.asList(
            "1902",
                InventorySetting.COMMON.UUID.getValue()
            ));
            request.setPageSize(100);
            request.setPageToken(null);
            InvCondition invCondition1 = QueryDBUtil.fillInvCondition("like", "7001",
            InventorySetting.COMMON.DSRCRESID.getValue(), Collections.singletonList(neFDN));

            InvQueryData invQueryData = QueryDBUtil.queryInventory(request, invCondition1);
            // An empty or absent result leaves neId null.
            Map<String, Map<String, List<String>>> neInfo = InvQueryDataUtil.getExistInvs(invQueryData);
            if (MapUtils.isEmpty(neInfo)) {
                return neId;
            }
            // Takes the UUID field from the first record in the map's iteration order, even when
            // the "like" match returned several.
            neId = InvQueryDataUtil.getSingleProperty(neInfo.values().stream().findFirst().get(), InventorySetting.COMMON.UUID.getValue());
            LOGGER.warn("[CommonInfo]:neFDN:{},neId:{}", neFDN, neId);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR]:getNeIdByFdn failed.neFDN:{}", neFDN);
        }
        return neId;
    }
}
