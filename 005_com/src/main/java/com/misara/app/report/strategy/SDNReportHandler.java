/*
 * Chooses the data rate, in minutes as a string, for the IPLink and IPInterface reports from
 * license state and collected data. getReportStrategy asks the license service about the SDN and
 * IPRAN keys. With both licensed, it asks the calculator service whether link data exists only at
 * the 5-minute period. Otherwise each licensed solution sets its own rate. All results go into one
 * reused map, which is returned.
 */
package com.misara.app.report.strategy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDNReportHandler {
    private static final String IPLINK_REPORT_NAME = "IPLink Report";
    private static final String IPINTERFACE_REPORT_NAME = "IPInterface Report";
    private static final String IPLINK_RESSPECID = "2010";
    /**
     * The same map object is returned on every call. A caller's earlier result is therefore
     * cleared and refilled on the next call.
     */
    private Map<String, String> reprotNameMap;
    private static final String SDN_LICENSE_KEY = "LNSLRRPLUS01";
    private static final String SDN_R5STD_LICENSE_KEY = "LNIPCORESTD01";
    private static final String SDN_R5PR_LICENSE_KEY = "LNIPCOREPRO01";
    private static final String IPRAN_LICENSE_KEY = "LNSLREPTSO09";
    private static final String IPRAN_R5STD_LICENSE_KEY = "LNCARRIERSTD01";
    private static final String IPRAN_R5PR_LICENSE_KEY = "LNCARRIERRPO01";
    private static final String SDN_DATA_STRATEGY = "5";
    private static final String DEFAULT_DATA_STRATEGY = "15";
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SDNReportHandler.class);
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * @return true if support SDN; others return false
     */
    public boolean isSupportSDN() {
        // Each check is a separate REST call. The || stops at the first licensed key, so this
        // makes one to three calls.
        return isSupportSolution(SDN_LICENSE_KEY)
                || isSupportSolution(SDN_R5STD_LICENSE_KEY)
                || isSupportSolution(SDN_R5PR_LICENSE_KEY);
    }

    public boolean isSupportIPRAN() {
        return isSupportSolution(IPRAN_LICENSE_KEY)
                || isSupportSolution(IPRAN_R5STD_LICENSE_KEY)
                || isSupportSolution(IPRAN_R5PR_LICENSE_KEY);
    }

    /**
     * Get the report strategy,such as SDN ==>5 minute; Not SDN not IPRAN ==>15
     * minute; IPRAN ==>15 minute, has collected 5 minute data, ==>5 minute
     * otherwise ==>15 minute.
     * 
     * @return Map<String,String>
     */
    public Map<String, String> getReportStrategy() {
        if (null == reprotNameMap) {
            reprotNameMap = new HashMap<String, String>();
        } else {
            reprotNameMap.clear();
        }
        // Both flags are computed up front, which costs up to six license calls per strategy
        // request.
        boolean isSupportIPRan = isSupportIPRAN();
        boolean isSupportSDN = isSupportSDN();
        // Example: both licensed, no 15-minute link data, and a positive 5-minute max timeid give
        // "5" for both reports; any 15-minute data gives "15". With neither solution licensed, the
        // cleared map is returned empty.
        if (isSupportIPRan && isSupportSDN) //SDN and IPRAN
        {
            boolean is5MinData = is5MinData(IPLINK_RESSPECID);
            if (is5MinData) {
                reprotNameMap = getReportDataRate(SDN_DATA_STRATEGY);
            } else {
                reprotNameMap = getReportDataRate(DEFAULT_DATA_STRATEGY);
            }
        } else {
            // Only one of the two following branches can be true here, because the case where both
            // are licensed was handled above.
            if (isSupportSDN) {
                reprotNameMap = getReportDataRate(SDN_DATA_STRATEGY);
            }
            if (isSupportIPRan) {
                reprotNameMap = getReportDataRate(DEFAULT_DATA_STRATEGY);
            }
        }
        return reprotNameMap;
    }

    private Map<String, String> getReportDataRate(String dataRate) {
        // Both report names always get the same rate. The method writes into and returns the
        // shared field.
        reprotNameMap.put(IPLINK_REPORT_NAME, dataRate);
        reprotNameMap.put(IPINTERFACE_REPORT_NAME,dataRate);
        return reprotNameMap;
    }
    
    
    /**
     * get Solution Support status
     * 
     * @param licenseKey
     *            the key of license
     * @return true if support this solution;others return false
     */
    private boolean isSupportSolution(String licenseKey) {
        try {
            RestfulParametes restParametes = new RestfulParametes();
            List<String> functionKeyList = new ArrayList<String>();
            functionKeyList.add(licenseKey);
            // The key goes to the service as a JSON-encoded list in the query parameters, with
            // type "isAvailable". The reply is expected to map each key to a boolean.
            restParametes.put("functionKeyList", JsonUtil.toJson(functionKeyList));
            restParametes.put("type", "isAvailable");
            RestfulResponse response = RestfulProxy
                    .get("/rest/misaRa/svc-sysconfig/v1/license/function", restParametes);
            // With default typing off, Jackson reads the body as plain JSON with no embedded type
            // information.
            mapper.deactivateDefaultTyping();
            Map<String, Boolean> licenseMap = mapper.readValue(response.getResponseContent(),
                    new MapTypeReference());
            // A key absent from the reply counts as not licensed. Service and parse errors below
            // are also reported as false.
            if (!licenseMap.containsKey(licenseKey)) {
                return false;
            }
            return licenseMap.get(licenseKey);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]:get license info failed about ServiceException\n exp is {}",
                    e.getMessage());
            return false;
        } catch (IOException e) {
            // consume exception
            LOGGER.error("[ServiceException]:get license info failed about IOException.\n");
            return false;
        }
    }

    /**
     * The named subclass keeps the generic type Map<String, Boolean> available at runtime for
     * Jackson's readValue.
     */
    static class MapTypeReference extends TypeReference<Map<String, Boolean>> {
    }

    /**
     * Checks whether the resource spec has only 5-minute data: any 15-minute
     * data means false.
     */
    private boolean is5MinData(String resSpecid) {
        String period5Min = "5";
        String period15Min = "15";
        // The 15-minute period is checked first. Any positive 15-minute timeid gives false without
        // querying the 5-minute period.
        Long max15MinTimeid = getMaxTimeid(resSpecid, period15Min);
        boolean is5Min = false;
        if (max15MinTimeid > 0L) {
            is5Min = false;
        } else {
            Long max5MinTimeid = getMaxTimeid(resSpecid, period5Min);
            // Example: 15-minute max 0 and 5-minute max 12345 give true; both 0 give false.
            if (max5MinTimeid > 0L) {
                is5Min = true;
            } else {
                is5Min = false;
            }
        }
        return is5Min;
    }

    private Long getMaxTimeid(String resSpecid, String period) {
        try {
            RestfulParametes restParametes = new RestfulParametes();
            RestfulResponse response = RestfulProxy
                    .get(
                            "/rest/misara/svc-calculator/v1/datatime/resspecid/"
                                    + resSpecid + "/period/" + period, restParametes);
            Long maxMinTimeid = JSONParser.parseObject(response.getResponseContent(), Long.class);
            LOGGER.warn(
                    "[Commoninfo]:Get maxTimeid for resSpec {},period {},result {}",
                    resSpecid, period, maxMinTimeid);
            return maxMinTimeid;
        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]:get timeid of resource {} failed, period {},detail {}",
                    resSpecid,period,e.getMessage());
            // A failed call reports 0, which is treated as "no data". If both queries fail,
            // is5MinData returns false and the 15-minute rate is chosen.
            return 0L;
        }
    }

}
