/*
 * Fetches model data from the sysconfig REST service and turns the JSON responses into model
 * objects. All calls go through one shared instance, which keeps no state between calls.
 * getEmsInforList and getSupportSolutions throw ServiceException when the response is not OK.
 * getResSpec instead returns null on any failure. getSupportSolutionIDList builds on
 * getSupportSolutions, and its set of IDs is what getResSpec expects as input.
 */
package com.misara.srv.realtimedataquery.inventory;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sysconfig.model.sdk.PerfSolutionInfo;
import com.misara.cbb.sysconfig.model.sdk.PerformanceSolution;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.srv.realtimedataquery.model.inv.EMSIdInfo;
import com.misara.srv.realtimedataquery.util.ResponseUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Get Model information from the model description service
 * It manages and get the model information from the model service, and returns the result to the client.
 */

public class InvModelInfo {
	// get supported solutions info
	public static final String URL_GET_SUPPORTED_SOLUTIONS = "/rest/misaRa/svc-sysconfig/v1/model/solution/";
	// get total resproty specifications
	public static final String URL_GET_RES_SPEC = "/rest/misaRa/svc-sysconfig/v1/model/res_spec";

	// get EMS info
	public static final String URL_GET_EMSID = "/rest/misara/svc-sysconfig/v1/ems/emssrv";

    /**
     * Subclassing TypeReference captures the full generic type List<EMSIdInfo>, so getType() can
     * tell fastjson to build a typed list and not a raw JSONArray.
     */
    static class ResultReference4EMSIdInfo extends TypeReference<List<EMSIdInfo>> {
    }
	
    private static final Logger LOGGER = OssLogFactory.getLogger(InvModelInfo.class);
	/**
	 * Eagerly created instance; since the class holds no mutable fields, sharing it across callers
	 * needs no coordination.
	 */
	private static final InvModelInfo INSTANCE = new InvModelInfo();
	public static InvModelInfo getInstance(){return INSTANCE;}
	public List<EMSIdInfo> getEmsInforList() throws ServiceException {

		LOGGER.warn("start to getEmsInforList");
		RestfulParametes restfulParametes = new RestfulParametes();
		// Sends an empty parameter set, so the service receives a bare GET on the EMS path.
		RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
				.get(URL_GET_EMSID,
						restfulParametes);
		List<EMSIdInfo> emsInfoList = null;

        if (ResponseUtils.isRestfulRspOK(URL_GET_EMSID, response)) {
			// The whole body is read as a JSON array of EMSIdInfo, with no extra fastjson parser
			// features.
			emsInfoList = JSONObject.parseObject(response.getResponseContent(), (new ResultReference4EMSIdInfo()).getType(), new Feature[0]);
			for (EMSIdInfo emsInfo : emsInfoList) {
			    LOGGER.warn("EMSInfo is {}", emsInfo.toString());
            }
			LOGGER.warn("finish to getEmsInforList");
			return emsInfoList;
		} else {
            LOGGER.error("failed to get ems info by url:{},erroCode:{} erroInfo:{}",
                    URL_GET_EMSID, response.getStatus(), response.getResponseContent());
            // The exception message is the raw response body, so callers see the service's own
            // error text.
            throw new ServiceException(response.getResponseContent());
		}
	}
    static class ResultReference4PerfSolutionInfo extends TypeReference<List<PerfSolutionInfo>> {
    }

    /**
     * get performance solution
     *
     * @param solutionID
     * @return
     * @throws ServiceException
     */
    public PerformanceSolution getSolutionBySID(final int solutionID) throws ServiceException {
        LOGGER.info("getSolutionBySID from model service for Solution ID : {}", solutionID);

        RestfulParametes restfulParametes = new RestfulParametes();
        // The ID is appended to the path; for example, solution 7 requests ".../model/solution/7".
        String url = URL_GET_SUPPORTED_SOLUTIONS + solutionID;
        // This method uses RestfulProxy and lets CommonUtil.checkResponse judge the response
        // before parsing, unlike the other calls, which use RestAdapter and ResponseUtils.
        RestfulResponse response = RestfulProxy.get(url, restfulParametes);
        CommonUtil.checkResponse(url, response);
        PerformanceSolution solutionInfo = JSONParser.parseObject(response.getResponseContent(), PerformanceSolution.class);
        // When the parse yields null or a solution without specifications, the loop is skipped and
        // that value is returned unchanged.
        if (null != solutionInfo && null != solutionInfo.getResSpecifications()) {
            List<ResourceSpecification> rsList = solutionInfo.getResSpecifications();
            LOGGER.info("query ResSpecifications is {}", JsonUtil.toJson(rsList));
            // Each entry must parse its name/value list before callers read it.
            for (ResourceSpecification rs : rsList) {
                rs.parseNameValueList();
            }
        }
        // May be null; LJModelInventory checks for that before reading the specifications.
        return solutionInfo;
    }

	// get support solutions
    public List<PerfSolutionInfo> getSupportSolutions() throws ServiceException {
        LOGGER.warn("start to getSupportSolutions");
        RestfulParametes restfulParametes = new RestfulParametes();

        List<PerfSolutionInfo> lstPerfSol = null;
        RestfulOptions option = new RestfulOptions();
        // This timeout option is passed only on the solutions-list request; the other requests use
        // the adapter's default.
        option.setRestTimeout(1800000);

        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(URL_GET_SUPPORTED_SOLUTIONS,
                restfulParametes, option);

        LOGGER.info("getSupportSolutions response is {}", JsonUtil.toJson(response.getResponseContent()));
        if (ResponseUtils.isRestfulRspOK(URL_GET_SUPPORTED_SOLUTIONS, response)) {
            // Parsed the same way as the EMS list, through its own TypeReference subclass.
            lstPerfSol = JSONObject.parseObject(response.getResponseContent(),
                    (new ResultReference4PerfSolutionInfo()).getType(),
                    new Feature[0]);

            LOGGER.warn("finish to getSupportSolutions");
            return lstPerfSol;
        } else {
            LOGGER.error("failed to get solution info by url:{},erroCode:{} erroInfo:{}",
                    URL_GET_SUPPORTED_SOLUTIONS, response.getStatus(), response.getResponseContent());
            throw new ServiceException(response.getResponseContent());
        }
    }

    /**
     * Collects solution IDs into a HashSet, so duplicate IDs collapse to one entry. A null or
     * empty list yields an empty set rather than null, while a ServiceException from the fetch
     * propagates to the caller.
     */
    public Set<Integer> getSupportSolutionIDList() throws ServiceException {
        Set<Integer> solutionsIDS = new HashSet<Integer>();
        List<PerfSolutionInfo> lstPerfSol = getSupportSolutions();
		if (CollectionUtils.isNotEmpty(lstPerfSol)) {
			LOGGER.warn("solution list size is: {}", lstPerfSol.size());
            for (PerfSolutionInfo perfSolutionInfo : lstPerfSol) {
                solutionsIDS.add(perfSolutionInfo.getID());
            }
			LOGGER.warn("solids : {}", solutionsIDS);
		}
		else {
			LOGGER.warn("Solution list is null, maybe there is some errors");
		}
		return solutionsIDS;
	}

	/**
	 * Used for the resource specifications, which stay untyped maps so that callers can read keys
	 * such as "name", "id" and "nameValueList".
	 */
	static class ResultReference extends TypeReference<List<Map<String, Object>>> {
	}
	public List<Map<String, Object>> getResSpec(final Set<Integer> solids) {
		try {
			RestfulParametes restfulParametes = new RestfulParametes();
			ObjectMapper omRequest = new ObjectMapper();
			// Jackson writes the ID set as a JSON array, for example {3, 5} becomes "[3,5]", and
			// this is sent as the solution_ids parameter. The order follows the HashSet's
			// iteration order.
			final String val = omRequest.writeValueAsString(solids);
			restfulParametes.put("solution_ids", val);

			LOGGER.info("rest url get : {}", URL_GET_RES_SPEC);
			RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
					.get(URL_GET_RES_SPEC, restfulParametes);
			LOGGER.info("getResSpec resonse is {}", response.getResponseContent());
			if (!ResponseUtils.isRestfulRspOK(URL_GET_RES_SPEC, response)) {
				return null;
			}
			String responseJson = response.getResponseContent();

			// The body is expected to be an object whose "response" field holds the actual
			// specification list.
			Map modelResp = JSONParser.parseObject(responseJson, Map.class);
			// Objects.toString with a null default turns a missing key into null, so the isEmpty
			// check below covers both an absent and an empty "response".
			responseJson = Objects.toString(modelResp.get("response"), null);
			if (StringUtils.isEmpty(responseJson)) {
				LOGGER.error("responseJson is null !!");
				return null;
			}

			// The extracted value is parsed a second time, now as a list of maps.
			return JSONObject.parseObject(responseJson, (new ResultReference()).getType(), new Feature[0]);
		} catch (ServiceException e) {
			LOGGER.error("ServiceException", e);
			return null;
		} catch (IOException e) {
			LOGGER.error("IOException");
			return null;
		}
	}



}
