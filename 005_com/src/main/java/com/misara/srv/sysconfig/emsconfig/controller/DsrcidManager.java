/*
 * Looks up DSRC mapping records over REST and reports whether a DSRC name is registered.
 * getDsrcFromInventory sends a GET for the record of a name and parses the JSON body into a map.
 * checkIfDsrcIsRegisterd calls it and returns true only when the map's "dsrc" entry equals the
 * name. getDsrcFromDsrcid ignores its argument and returns the constant "2".
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;

import java.util.HashMap;
import java.util.Map;


/**
 * This class is for handling rest call to fetch DSRC from  DSRCID
 * 
 */
public final class DsrcidManager {
	private static final DsrcidManager  INSTANCE = new DsrcidManager();

	private static final String DEFAULT_DSRC = "2";

	private static final Logger LOGGER = OssLogFactory.getLogger(RtpResourceManager.class);

	private DsrcidManager() {
	}

	public static DsrcidManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @param dsrcId DSRC ID (not used)
	 * @return always DEFAULT_DSRC
	 */

	public String getDsrcFromDsrcid(final String dsrcId) {
		return DEFAULT_DSRC;
	}
	
	/**
	 * Subclassing TypeReference captures the full generic type, so Jackson reads the body as
	 * Map<String, Object> and not as a raw type.
	 */
	@SuppressWarnings("rawtypes")
	static class Inner2TypeReference extends TypeReference<Map<String, java.lang.Object>>
	{};
	
	
	/**
	 * Load DSRC mapping data from inventory
	 * @param dsrcName
	 */
	public Map<String, java.lang.Object> getDsrcFromInventory(String dsrcName)
	{
		LOGGER.debug("Entering loadDsrcMapping...");
		RestfulParametes restfulParametes = new RestfulParametes();
        RestfulResponse response = null;
        // Starts empty so that a ServiceException or a non-OK response gives the caller an empty
        // map rather than null.
        Map<String, java.lang.Object> responseMap = new HashMap<>();
		try {
			LOGGER.warn("Sending request for dsrc mapping...");
			String url = "/rest/perfinvolapanlyservice/v1/dsrc/name/"+dsrcName;
	        RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
	        response = restAdapter.get(url, restfulParametes);
			LOGGER.debug( url );

			//if ok
	        if (OperationMessageUpdater.isRestfulRspOK(url, response)) {
		        responseMap = JSONParser.create().readValue(response.getResponseContent(), new Inner2TypeReference());
	        }
		} catch (ServiceException e) {
			LOGGER.warn("ServiceException while getting responce from rest");
		}
		LOGGER.debug("Leaving loadDsrcMapping...");
		return responseMap;

	}
	
	public boolean checkIfDsrcIsRegisterd(String dsrc)
	{
		LOGGER.warn("Checking if {} mapping is available in dsrc_mapping...",dsrc);
		Map<String, java.lang.Object> map = getDsrcFromInventory(dsrc);
		// An empty map covers both a failed request and a name with no record.
		if(map.isEmpty())
		{	
			LOGGER.warn("Mapping for {} is not available!!",dsrc);
			return false;
		}else if(map.containsKey("dsrc") && map.get("dsrc").equals(dsrc))
		{
			LOGGER.warn("Mapping for {} is available!!",dsrc);
			return true;
		}
		// A non-empty map whose "dsrc" entry is absent or differs from the requested name lands
		// here.
		return false;
	}
}
