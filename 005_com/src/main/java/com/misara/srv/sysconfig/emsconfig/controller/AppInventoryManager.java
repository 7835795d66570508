/*
 * Keeps an in-memory map from resource specification key to its resource mapping response and
 * copies selected entries into a caller's map. loadResSpecResIdMapping receives a set of decimal
 * unique IDs for each spec key. For each ID it searches that key's stored ResourceMap list. On a
 * match it appends a new ResourceMap to the caller's output with the same unique ID and EMS FDN
 * and the EMS id "1".
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.model.ResourceMap;
import com.misara.srv.sysconfig.emsconfig.model.ResourceMappingResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class will maintain the in memory representation of the App Instance
 * Inventory related info
 *
 */
public final class AppInventoryManager {

	private AppInventoryManager() {
	}

	/**
	 * Created eagerly when the class loads, so getinstance always returns this one object.
	 */
	private static AppInventoryManager myInstance = new AppInventoryManager();
	private static final int ROW_COUNT = 1000;
	private static final Logger LOGGER = OssLogFactory.getLogger(AppInventoryManager.class);
	/**
	 * Each single call on the map is synchronized on the map itself; the lookup method also holds
	 * the manager's monitor for its whole walk.
	 */
	Map<String, ResourceMappingResp> mResourceMappingResp = Collections
			.synchronizedMap(new HashMap<String, ResourceMappingResp>());

	private static final String URL = "/rest/misara/svc-inventory/v1/inv/query_tmp_inv";


	public static AppInventoryManager getinstance() {
		return myInstance;
	}

	/**
	 * Copies the in-memory resource mappings whose unique IDs are requested in
	 * uuidMap (per resource specification) into zResourceMappingResp.
	 * Returns false if a requested unique ID is not a number.
	 */
	public boolean loadResSpecResIdMapping(Map<String, Set<String>> uuidMap,
			Map<String, ResourceMappingResp> zResourceMappingResp) {
		LOGGER.debug("inside loadResSpecResIdMapping...");
		synchronized (this) {
			try {

				for (Map.Entry<String, Set<String>> resSpecId : uuidMap.entrySet()) {

					LOGGER.info("Checking respec resSpecId...");
					if (mResourceMappingResp.containsKey(resSpecId.getKey())) {
						LOGGER.info("Found...");
						ResourceMappingResp resMappingResp = new ResourceMappingResp();
						List<ResourceMap> dataLst = new ArrayList<>();
						resMappingResp.setData(dataLst);

						// Get the details for the uuid from the existing map
						for (String inputUuid : uuidMap.get(resSpecId.getKey())) {
							LOGGER.info("Processing...{}", inputUuid);
							// Parsing comes before any matching, so an ID such as "12a" throws
							// here and the method returns false, while entries already added to
							// zResourceMappingResp stay there.
							long uniqueId = Long.parseLong(inputUuid);
							LOGGER.info("before iterating map");
							// A linear scan of the stored list; the break after the first match
							// means one copy at most per requested ID, even if the stored list
							// repeats that ID.
							for (ResourceMap resMap : mResourceMappingResp.get(resSpecId.getKey()).getData()) {
								LOGGER.info("checking...{}", resMap.getUniqueID());
								if (resMap.getUniqueID() == uniqueId) {
									LOGGER.info("found matching uuid...{}", uniqueId);
									ResourceMap data = new ResourceMap();
									data.setUniqueID(uniqueId);
									data.setEmsFdn(resMap.getEmsFdn());
									data.setEmsid("1");
									// If the output map already has this key, whether from an
									// earlier match or from the caller, the copy is appended
									// there; otherwise resMappingResp is put with this copy.
									// Example: two matching IDs for key K on an empty output map:
									// the first puts K, the second appends, so K ends up with two
									// entries.
									if (zResourceMappingResp.containsKey(resSpecId.getKey())) {
										zResourceMappingResp.get(resSpecId.getKey()).getData().add(data);
									} else {
										resMappingResp.getData().add(data);
										zResourceMappingResp.put(resSpecId.getKey(), resMappingResp);
									}
									LOGGER.info("Got the details from ResourceMappingResp..");
									break;
								} 
								LOGGER.info("notfound...");
							}

						}

					} else {
						// A spec key missing from the stored map is skipped, and the method still
						// returns true.
						LOGGER.warn("Cannot find the respircespec in the app inventory map:{}", resSpecId.getKey());
						LOGGER.warn("ResourceMappingResp size is:{}", mResourceMappingResp.size());

					}

				}
			} catch (NumberFormatException e1) {
				LOGGER.warn("NumberFormatException happened...returning null in loadResSpecResIdMapping");
				return false;
			}

		}
		return true;
	}

}
