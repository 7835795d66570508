/*
 * Combines the JSON replies that several collectors returned for one legacy operation into a
 * single JSON reply. mergeLegacyLJModelResponses picks a merger by operation name. Each merger
 * parses every reply, appends its data list and error list to a fresh response object, and works
 * out the overall result code. A merger returns the first raw reply when none of the replies
 * parse, and other operation names also get the first reply unchanged.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.dispatcher.model.JSONParser;
import com.misara.srv.nbi.dispatcher.model.MisaRaException;
import com.misara.srv.nbi.dispatcher.model.misara.NEInstanceInfo;
import com.misara.srv.nbi.dispatcher.model.misara.NPMSErrInfo;
import com.misara.srv.nbi.dispatcher.model.misara.NPMSErrInfoReturn;
import com.misara.srv.nbi.dispatcher.model.misara.PMGetInstanceConfRsp;
import com.misara.srv.nbi.dispatcher.model.misara.PMGetNEInstanceInfoRsp;
import com.misara.srv.nbi.dispatcher.model.misara.PMInstanceConf;

import java.util.List;

/**
 * Merges the responses of several collectors for legacy LJ model operations.
 */
public final class LegacyLJModelResponseMerger {
    private static final Logger LOG = OssLogFactory.getLogger(LegacyLJModelResponseMerger.class);
    /**
     * The switch matches these operation names exactly, spelling included.
     */
    private static final String LEGACY_LJMODEL_GETNECONF = "GetNeConf";
    private static final String LEGACY_LJMODEL_GETINSTANCECONF = "GetInstaneConf";

    private LegacyLJModelResponseMerger() {
    }

    /**
     * A null operType throws NullPointerException from the string switch. An empty list sends
     * every branch to responses.get(0), which throws IndexOutOfBoundsException.
     */
    static String mergeLegacyLJModelResponses(List<String> responses, String operType) {
        switch (operType) {
            case LEGACY_LJMODEL_GETNECONF :
                return mergePMGetNEInstanceInfoRsps(responses);
            case LEGACY_LJMODEL_GETINSTANCECONF:
                return mergePMGetInstanceConfRsps(responses);
            default:
                return responses.get(0);
        }
    }

    private static String mergePMGetNEInstanceInfoRsps(List<String> responses) {
        LOG.info("Received response message list for 'GetNeConf':{}", responses);
        int totalResponses = responses.size();
        int errorResponses = 0;
        PMGetNEInstanceInfoRsp finalResponse = new PMGetNEInstanceInfoRsp();
        NPMSErrInfoReturn finalErrInfo = finalResponse.getErrorCode();
        int successCount = 0;
        // Result code of the last parsed reply that was not 0; it is applied only when no reply
        // succeeded.
        int errResultCode = 0;

        for (String singleCollectorResponseJsonStr : responses) {
            try {
                // A reply that fails to parse is counted and skipped, so its data is left out of
                // the merged output.
                PMGetNEInstanceInfoRsp pmGetNEInstanceInfoRsp = JSONParser.parseObject(singleCollectorResponseJsonStr, PMGetNEInstanceInfoRsp.class);
                List<NEInstanceInfo> neInstInfoList = pmGetNEInstanceInfoRsp.getNeInstInfoList();
                if (null != neInstInfoList) {
                    finalResponse.getNeInstInfoList().addAll(neInstInfoList);
                }
                int result = pmGetNEInstanceInfoRsp.getErrorCode().getResult();
                if (result == 0) {
                    successCount++;
                } else {
                    // Later failures overwrite earlier ones. Example: results 3 then 7 leave 7,
                    // and results 0, 3 and 7 give one success.
                    errResultCode = result;
                }
                List<NPMSErrInfo> errList = pmGetNEInstanceInfoRsp.getErrorCode().getErrList();
                if (null != errList) {
                    // Error entries are collected from every parsed reply, even when other replies
                    // succeeded.
                    finalErrInfo.getErrList().addAll(errList);
                }
            } catch (MisaRaException e) {
                errorResponses++;
                LOG.error("while parsing json string to SingleCollectorResponse/PMGetNEInstanceInfoRsp object." +
                        "Json response: {}", singleCollectorResponseJsonStr);
                LOG.error("Exception came  {}", e);
            }
        }

        // At least one reply parsed. The merged result code is changed only if none of them
        // reported 0; otherwise it keeps the value a new response object starts with.
        if (totalResponses != errorResponses) {
            if (successCount == 0) {
                finalErrInfo.setResult(errResultCode);
            }
            String mergedResponse = toJSONString(finalResponse);
            LOG.info("Final merged response:{}", mergedResponse);
            return mergedResponse;
        } else {
            LOG.error("Unable to parse all the responses so returning the first response present in the list.");
            // Every reply failed to parse, so the caller gets the first one unchanged.
            return responses.get(0);
        }
    }

    /**
     * Uses the same steps as the GetNeConf merge, with the instance configuration list and
     * oErrInfo in place of the NE list and errorCode.
     */
    private static String mergePMGetInstanceConfRsps(List<String> responses) {
        LOG.info("Received response message list for 'GetInstaneConf':{}", responses);
        int totalResponses = responses.size();
        int errorResponses = 0;
        PMGetInstanceConfRsp finalResponse = new PMGetInstanceConfRsp();
        NPMSErrInfoReturn finalErrInfo = finalResponse.getOErrInfo();
        int successCount = 0;
        int errResultCode = 0;

        for (String singleCollectorResponseJsonStr : responses) {
            try {
                PMGetInstanceConfRsp pmGetNEInstanceInfoRsp = JSONParser.parseObject(singleCollectorResponseJsonStr, PMGetInstanceConfRsp.class);
                List<PMInstanceConf> oAsnInstanceConfLst = pmGetNEInstanceInfoRsp.getOAsnInstanceConfLst();
                if (null != oAsnInstanceConfLst) {
                    finalResponse.getOAsnInstanceConfLst().addAll(oAsnInstanceConfLst);
                }
                int result = pmGetNEInstanceInfoRsp.getOErrInfo().getResult();
                if (result == 0) {
                    successCount++;
                } else {
                    errResultCode = result;
                }
                List<NPMSErrInfo> errList = pmGetNEInstanceInfoRsp.getOErrInfo().getErrList();
                if (null != errList) {
                    finalErrInfo.getErrList().addAll(errList);
                }
            } catch (MisaRaException e) {
                errorResponses++;
                LOG.error("while parsing json string to SingleCollectorResponse/PMGetInstanceConfRsp object. Json response:{} ", singleCollectorResponseJsonStr);
                LOG.error("Exception came {}", e);
            }
        }

        if (totalResponses != errorResponses) {
            if (successCount == 0) {
                finalErrInfo.setResult(errResultCode);
            }
            String mergedResponse = toJSONString(finalResponse);
            LOG.info("Final merged response:{}", mergedResponse);
            return mergedResponse;
        } else {
            LOG.error("Unable to parse all the responses so returning the first response present in the list.");
            return responses.get(0);
        }
    }

    /**
     * A serialization failure yields an empty string, which the mergers then return as the merged
     * response.
     */
    private static String toJSONString(Object finalResponse) {
        try {
            return JSONParser.toJSONString(finalResponse);
        } catch (MisaRaException e) {
            LOG.error("Exception came while parsing {} to JSON string. {}", finalResponse.getClass().getName(), e);
            return "";
        }
    }
}
