/*
 * Connects the traffic basic-service license delegate to license data. Resource specifications and
 * per-key license resources are fetched over REST through the backend proxy, and checked-domain
 * info goes to the injected license service. Each call builds its own RestAdapter and
 * RestfulParametes, so the methods share no state beyond that service and the logger.
 * getResourceSpecifications reports failure inside the returned Response with result FAILED.
 * getResource and setResourceInfo instead reject bad arguments and rethrow failures as
 * ServiceException.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.utraffic.utrafficbasicservice.delegate.UTrafficLicenseDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.CheckedDomainsInfo;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceSpecification;
import com.huawei.utraffic.utrafficbasicservice.model.Response;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.license.service.inf.IUTrafficLicenseSrv;
import com.misara.srv.sysconfig.license.util.JSONConverter;
import com.misara.srv.sysconfig.license.util.MisaRaException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MisaRaLicenseDelegateImpl implements UTrafficLicenseDelegate {
	/**
	 * Result codes written into Response.result: SUCCESS is 1 and FAILED is 0, the only two values
	 * this class sets.
	 */
	private static final int SUCCESS = 1;

	private static final int FAILED = 0;

	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(MisaRaLicenseDelegateImpl.class);

	/**
	 * Injected by Spring and used only by the two checked-domain methods; the REST methods do not
	 * touch it.
	 */
	@Autowired
	private IUTrafficLicenseSrv licenseService;

	/**
	 * Two nested catches keep failures inside the returned Response: the outer one covers parsing
	 * and the inner one covers the REST call. Either way the result becomes FAILED and the message
	 * quotes the raw solutionIds. Exceptions of other types, including runtime ones, still
	 * propagate.
	 */
	@Override
	public Response getResourceSpecifications(HttpContext context, String solutionIds) throws ServiceException {
		LOGGER.warn("[Begin], getResourceSpecifications start");
		Response response = new Response();
		try {
			// Parses the solution id text into integers and serializes them again, so the query
			// carries the parsed list rather than the raw input. A parse failure raises
			// MisaRaException, which sets FAILED.
			List<Integer> solids = JSONConverter.fillValueInteger(solutionIds);
			String solidsStr = JSONConverter.getValueAsString(solids);
			RestfulParametes restfulParametes = new RestfulParametes();
			restfulParametes.put("solution_ids", solidsStr);
			try {
				LOGGER.warn("[Commoninfo]: getSupportResList, solutionID: {}", solidsStr);
				RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful())
						.get("/rest/misaRa/svc-sysconfig/v1/model/res_spec", restfulParametes);
				// The body is a JSON object whose "response" member holds the spec list as a JSON
				// string. It is decoded twice: first the body into a Map, then that string into
				// ResourceSpecification objects.
				Map result = (Map) JsonUtil.fromJson(restfulResponse.getResponseContent(), Map.class);
				List<ResourceSpecification> rs = JsonUtil.jsonToList((String) result.get("response"),
						ResourceSpecification.class);
				LOGGER.warn("[ResponseObj]: getSupportResList to report, response message is: {}", restfulResponse.getResponseContent());
				// The list is serialized back to JSON text, because Response carries the payload
				// as a string.
				String val = JSONConverter.getValueAsString(rs);
				response.setResult(SUCCESS);
                response.setResponse(val); 
				response.setMessage("Returning list of all resource specificaition for solutio ids: " + solids);
			} catch (ServiceException e) {
				response.setResult(FAILED);
				response.setMessage(
						"Get resource specification for solution id " + solutionIds + " failed " + e.getMessage());
				LOGGER.error("[ServiceException]: getResSpecById from service failed, {}", e.getMessage());				
			}
		} catch (MisaRaException ex) {
			LOGGER.error("[ServiceException]: Failed to get Property,exp :{} ",ex.getMessage());
			response.setResult(FAILED);
			response.setMessage(
					"Get resource specification id for solution id " + solutionIds + " failed " + ex.getMessage());
		}
		return response;
	}

	/**
	 * Appends resSpecId to the path without checking it. A ServiceException from the call is not
	 * caught, and the body is mapped straight onto one ResourceSpecification.
	 */
	@Override
	public ResourceSpecification getResourceSpec(HttpContext context, String resSpecId) throws ServiceException {
		RestfulParametes restfulParametes = new RestfulParametes();
		RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
				.get("/rest/misaRa/svc-sysconfig/v1/model/res_spec/" + resSpecId, restfulParametes);
		return (ResourceSpecification) JsonUtil.fromJson(response.getResponseContent(), ResourceSpecification.class);

	}

	/**
	 * Returns the license resource body as raw text. A null or empty key throws before any request
	 * is made.
	 */
	public String getResource(HttpContext context, String resourceKey) throws ServiceException {
		LOGGER.warn("[Begin], getResource start");
		LOGGER.warn("[Commoninfo]: getResource request, resourceKey: {}", resourceKey);
		if (null != resourceKey && !resourceKey.isEmpty()) {
			RestfulParametes restParam = new RestfulParametes();
			try {
				RestfulResponse res = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/plat/license/v1/resources/" + resourceKey, restParam);				
				LOGGER.error("[ResponseObj]: getResource from service: {}", res.getResponseContent());

				return res.getResponseContent();
			} catch (ServiceException e) {
				LOGGER.error("[ServiceException]: getResource failed,exp:{} ", e.getMessage());
				// Rewrapping keeps the original error id, so callers see the same code, with the
				// caught exception attached as the cause.
				throw new ServiceException(e.getId(), e);
			}
		} else {
			LOGGER.warn("[NULL], getResource  Parameter resourceKey error!");
			throw new ServiceException("getResource, Parameter error!");
		}
	}

	/**
	 * number is sent as the "increment" request parameter, e.g. 5 becomes "5". Zero is rejected,
	 * while negative values pass the check and are posted as they are.
	 */
	public String setResourceInfo(HttpContext context, String type, String resourceKey, int number)
			throws ServiceException {
		LOGGER.warn("[Begin], setResourceInfo start");
		LOGGER.warn("[Commoninfo]: setResourceInfo request, type: {}, resourceKey: {}, number:{}",type,resourceKey,number);

		// The null checks come before isEmpty, so short-circuit evaluation keeps a null type or
		// key from causing a NullPointerException.
		if (null != type && null != resourceKey && 0 != number && !type.isEmpty() && !resourceKey.isEmpty()) {
			RestfulParametes restParam = new RestfulParametes();
			restParam.put("increment", String.valueOf(number));
			try {
				RestfulResponse res = new RestAdapter(RestfulBackendProxy.getRestful())
						.post("/rest/plat/license/v1/resources/" + resourceKey, restParam);
				LOGGER.warn("[Commoninfo]: setResourceInfo from service: {}", res.getResponseContent());
				return res.getResponseContent();
			} catch (ServiceException e) {
				LOGGER.error("[ServiceException]: setResourceInfo failed, exp:{}",e.toString());
				throw new ServiceException(e.getId(), e);
			}
		} else {
			LOGGER.warn("[NULL], setResourceInfo, Parameter error!");
			throw new ServiceException("setResourceInfo, Parameter error!");
		}
	}

	/**
	 * Lower-cases appId with Locale.ENGLISH so the result does not depend on the default locale,
	 * e.g. "AppX" becomes "appx". A null or empty id is passed on unchanged.
	 */
	@Override
	public String getCheckedDomainsInfo(HttpContext context, String appId) throws ServiceException {
		String tempAppId = appId;
		if (StringUtils.isNotEmpty(tempAppId)) {
			tempAppId = tempAppId.toLowerCase(Locale.ENGLISH);
		}
		return licenseService.getCheckedDomainsInfo(tempAppId);
	}

	/**
	 * Passes the object to the license service unchanged, with no validation here.
	 */
	@Override
	public void updateCheckedDomainsInfo(HttpContext context, CheckedDomainsInfo oCheckedDomainInfo) throws ServiceException {
		licenseService.updateCheckedDomainsInfo(oCheckedDomainInfo);
	}

}
