/*
 * Collects the resource IDs of enabled OTN NEs from a REST service and passes them, with a fixed
 * license mapping string, to EquivalentNeUtil for license deduction. syncFullLicense calls
 * getEnabledOtnNes, which sends a GET filtered by status 1. It maps the response to EnabledNeDto
 * records and reduces them to a set of resIds. A ServiceException is logged and turns into an
 * empty set, so the sync still runs with nothing counted.
 */
package com.huawei.misara.srv.licensededuction.calc.impl;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.srv.licensededuction.calc.ini.DeductLicenseService;
import com.huawei.misara.srv.licensededuction.utils.EquivalentNeUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.stereotype.Service;

@Service("deductOtnSubHealthLicenseService")
public class DeductOtnSubHealthLicenseService implements DeductLicenseService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
        .getLogger(DeductOtnSubHealthLicenseService.class);

    private static final String QUERY_STARTED_INSTANCE_URL = "/rest/mbbtransperfanlyservice/v1/nes";

    /**
     * 3 * 60 * 1000 = 180000, used as the REST timeout for the NE query.
     */
    private static final int TIMEOUT = 3 * 60 * 1000;

    private static final String OTNSUBHEALTH_LICENSE_INFO =
        "NSSSANALYHEALTH01:NCEANALYHealth03,50;" + "NSSSTRANUNIHEALTH01:NCEANALYHealth04,1;"
            + "NSSSENPANALYHEALTH02:NCEANALYHealth03,50;" + "NSSSHEALTH502:NCEANALYHealth03,5;"
            + "NSSSHEALTH101:NCEANALYHealth03,1";

    @Override
    public void syncFullLicense() {
        EquivalentNeUtil.setLicenseEquNum(getEnabledOtnNes(), OTNSUBHEALTH_LICENSE_INFO);
    }

    private Set<String> getEnabledOtnNes() {
        // (1)设置超时时间
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);

        // (2)设置请求头
        RestfulParametes restPar = new RestfulParametes();
        restPar.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        // (3)get请求读取返回结果
        List<EnabledNeDto> result;
        try {
            // The status list becomes repeated query parameters: ["1"] gives "?statusList=1", and
            // ["1","2"] would give "?statusList=1&statusList=2".
            List<String> statusList = Lists.newArrayList("1");
            String statusQueryString =
                "?" + statusList.stream().map(s -> "statusList=" + s).collect(Collectors.joining("&"));
            String url = QUERY_STARTED_INSTANCE_URL + statusQueryString;
            RestfulResponse restRsp = SecurityRestfulProxy.get(url, restPar, options);
            // Logs the full raw response body before it is parsed.
            LOGGER.info("[LicenseDeduction] request url: {}, content:{}", url, restRsp.getResponseContent());
            result = RestRspUtil.getContentList(restRsp, EnabledNeDto.class);
        } catch (ServiceException e) {
            LOGGER.error("[LicenseDeduction] getEnabledOtnNes exception {}", ExceptionUtils.getRootCause(e));
            // Returning an empty set here means syncFullLicense still calls setLicenseEquNum, just
            // with no NEs.
            return SetUtils.emptySet();
        }
        Set<String> enabledNeUuid = EnabledNeDto.getResIds(result);
        LOGGER.info("[LicenseDeduction] getEnabledOtnNes: {}", JsonUtil.toJson(enabledNeUuid));
        return enabledNeUuid;
    }

    private static class EnabledNeDto {
        private String resId;

        /**
         * Null or empty input yields an empty set; duplicate resIds collapse to one entry, and
         * each resId is read from the field directly rather than through the getter.
         */
        private static Set<String> getResIds(List<EnabledNeDto> enInfo) {
            if (CollectionUtils.isEmpty(enInfo)) {
                return SetUtils.emptySet();
            }
            // Sized to the input count, since there is at most one ID per record.
            Set<String> result = new HashSet<>(enInfo.size());
            enInfo.forEach(val -> result.add(val.resId));
            return result;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }
    }
}
