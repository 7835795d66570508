/*
 * Periodically pulls network-element inventory from the performance inventory service and keeps
 * device-to-gRPC-template mappings in step with it. init loads interval settings from a properties
 * file and schedules a fixed-rate task. When a default template exists, that task fetches the
 * added (status "0") and then deleted (status "1") inventory, page by page. Added devices are
 * filtered by version, bound to the default template when no stored mapping exists, and passed to
 * GrpcMappingCleaner; deleted devices have their mappings removed by EMS resource ID. The
 * condition counter and property object are instance state used by the timer's one thread.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trafficcollectorservice.model.PerformanceInventory;
import com.huawei.cloudsop.trafficcollectorservice.model.PropertyIDValue;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcDeviceResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.srv.perfinventory.util.InventoryInterfaceTool;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcDevTemplateMapping;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcMappingCleaner;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.GrpcInfoDBMgrImpl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class GrpcInventoryTimer {

	private static final Logger LOGGER = OssLogFactory.getLogger(GrpcInventoryTimer.class);


	/**
	 * Delay before the first run in milliseconds: 60 * 60 * 1000 = 3,600,000, one hour, unless
	 * INTERVAL_DELAY parses.
	 */
	private Integer intervalDelay = 60 * 60 * 1000;

	/**
	 * Milliseconds between run starts, also one hour unless INTERVAL_PERIOD parses.
	 */
	private Integer intervalPeriod = 60 * 60 * 1000;

	/**
	 * Source of condition IDs; it is incremented on every query and never reset, so IDs go
	 * neCondition1, neCondition2 and so on across all runs.
	 */
	private long conditionId;

	private String propertiesPath = "module/srv_sysconfig/com.misara.srv.sysconfig/config/grpcInventoryUpdateTimer.properties";
	private Properties property = new Properties();

	private Timer timer = new Timer();

	/**
	 * Inventory timer will poll for inventory and update to DB
	 */
	protected void init() {

	    loadProperty();
        try
        {
        	// A missing key makes getProperty return null, and Integer.parseInt(null) throws
        	// NumberFormatException, so the one-hour default also survives an absent key, not only
        	// bad text.
        	intervalDelay = Integer.parseInt(property.getProperty("INTERVAL_DELAY"));
        }
        catch(NumberFormatException e)
        {
        	LOGGER.error("Numberformat exception while parsing INTERVAL_DELAY : {}", e.getMessage());
        }
        try
        {
        	intervalPeriod = Integer.parseInt(property.getProperty("INTERVAL_PERIOD"));
        }
        catch(NumberFormatException e)
        {
        	LOGGER.error("Numberformat exception while parsing INTERVAL_PERIOD : {}", e.getMessage());
        }
        LOGGER.error("INTERVAL_DELAY : {} INTERVAL_PERIOD:{}", intervalDelay, intervalPeriod);
		// Timer rejects a negative delay or a period of zero or less with
		// IllegalArgumentException, so such configured values make init throw.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				
				// The default template is checked on every tick; while none exists, nothing is
				// fetched, so deleted devices are not processed either.
				List<GrpcTemplate> defaultTemp =  GrpcInfoDBMgrImpl.getInstance().getDefaultTemplate();
				if( null == defaultTemp || defaultTemp.isEmpty())
				{
					LOGGER.error("no default template available so inventory updation isnt required");
					return;
				}
				LOGGER.error("Updating inventory..");
				updateInventory();
			}
		}, intervalDelay, intervalPeriod);
	}
	
    private void loadProperty()
    {
        // A missing or unreadable file leaves the properties empty, so init falls back to both
        // one-hour defaults.
        try(InputStream inputStream = Files.newInputStream(Paths.get(propertiesPath)))
        {
            property.load(inputStream);
            LOGGER.info("[MonitorInstance][Pon] DeviceType mapping : {}", JsonUtil.toJson(property));
        }
        catch (IOException e)
        {
            LOGGER.warn("Failed to load the properties!! File: grpcInventoryUpdateTimer.properties");
        }
    }

	/**
	 * Update the inventory in DB.
	 */
	private void updateInventory() {
		// Added devices are handled before deleted ones; each status runs its own complete paged
		// query, and the returned responses are not used.
		getInventory("0");
		getInventory("1");
	}

	/**
	 * Runs one incremental NE inventory query filtered on status, collects every page into
	 * PerformanceInventory objects, and applies the result: "0" creates template mappings, "1"
	 * deletes them. A null or any other status returns an empty response after the first page, and
	 * no mapping change is made.
	 */
	private QueryGrpcDeviceResponse getInventory(String status) {
		QueryGrpcDeviceResponse queryMonitored = new QueryGrpcDeviceResponse();
		RestfulParametes restfulParametes = new RestfulParametes();
		// Holds devices from all pages together; 10000 is only the initial capacity.
		List<PerformanceInventory> performanceInventoryList = new ArrayList<>(10000);
		InvQueryRequest oInvQueryRequest = new InvQueryRequest();
		InvQueryData invResponse = new InvQueryData();
		invResponse.setEndItr(String.valueOf(0));
		StringBuffer strURL = new StringBuffer("/rest/perfinvolapanlyservice/v1/inventory/");
		oInvQueryRequest.setResSpecType(Integer.toString(1010));

		oInvQueryRequest.setLastSynchTime(invResponse.getLastSynchTime());
		List<String> inventoryFields = new ArrayList<String>();
		inventoryFields.add(Integer.toString(1012)); // Device IP
		inventoryFields.add(Integer.toString(1019)); // Product Version
		inventoryFields.add(Integer.toString(1018)); // EOS
		inventoryFields.add(Integer.toString(1001)); // EMS resource ID
		oInvQueryRequest.setInventoryFields(inventoryFields);

		InvFilter neFilter = getFilterforNE(status);
		oInvQueryRequest.setFilter(neFilter);

		// Each request continues from the end iterator of the page before. A ServiceException
		// replaces the response with an empty InvQueryData, which has no end iterator, so paging
		// stops.
		do {
			try {
				LOGGER.error("url : {} request to restfulParametes: {}", strURL,
						JsonUtil.toJson(restfulParametes));
				// Sends the request with its current page token, which is empty on the first pass
				// and set from the previous page afterwards.
				invResponse = InventoryInterfaceTool.impl4InvIncrementInterface(oInvQueryRequest);
				Map<String, Map<String, List<String>>> addedInventoryList = invResponse.getInvAddedData();
				Map<String, Map<String, List<String>>> deleteInventoryList = invResponse.getInvDeletedData();
				Map<String, Map<String, List<String>>> InventoryToParse = new HashMap<String, Map<String, List<String>>>();
				if (null == status) {
					return queryMonitored;
				} else if (status.equals("0")) {
					// Added data goes through the version filter; deleted data is taken
					// unfiltered, because removal needs no version check.
					if (null != addedInventoryList && !addedInventoryList.isEmpty()) {
						// dev version aspect - filtering devices for v8 and above.
						InventoryToParse.putAll(filterInventory(addedInventoryList));
					}
				} else if (status.equals("1")) {
					if (null != deleteInventoryList && !deleteInventoryList.isEmpty()) {
						InventoryToParse.putAll(deleteInventoryList);
					}
				} else {
					return queryMonitored;
				}
				// Entries are keyed by unique-ID text and map property keys to value lists; a key
				// that is not a long leaves the unique ID unset, but the entry is still collected.
				for (Entry<String, Map<String, List<String>>> addedInventoryData : InventoryToParse.entrySet()) {
					PerformanceInventory objPerformance = new PerformanceInventory();
					try {
						objPerformance.setUniqueid(Long.parseLong(addedInventoryData.getKey()));
					} catch (NumberFormatException ne) {
						LOGGER.error("Number format exception while parsing Unique ID:{}", ne.getMessage());
					}
					List<PropertyIDValue> propValues = new ArrayList<>();
					for (Entry<String, List<String>> propSet : addedInventoryData.getValue().entrySet()) {
						List<String> valueList = propSet.getValue();
						// Only single-valued properties are kept. A numeric key becomes the
						// property ID, and any other key is stored as the property name instead;
						// the finally adds the property in both cases.
						if (1 == valueList.size()) {
							PropertyIDValue prop = new PropertyIDValue();
							prop.setPropValue(valueList.get(0));
							try {
								prop.setPropID(Integer.parseInt(propSet.getKey()));
							} catch (NumberFormatException ne) {
								prop.setPropName(propSet.getKey());
							} finally {
								propValues.add(prop);
							}
						}

						objPerformance.setPropValues(propValues);
						performanceInventoryList.add(objPerformance);
					}
				}
				// The next request resumes from this page's end iterator.
				oInvQueryRequest.setPageToken(invResponse.getEndItr());
			} catch (ServiceException exp) {
				LOGGER.error("Service Exception occure during getting inventory from PerfOLAPService Exp : {}",
						exp.getMessage());
				invResponse = new InvQueryData();
			}
			LOGGER.error("GetInventory success response : {} and satus : {}",
					JsonUtil.toJson(performanceInventoryList), status);
		} while (hasMore(invResponse));

		LOGGER.info("Inventory Response before filtering Devices:{}", performanceInventoryList.size());
		LOGGER.info("inventory: {}", JsonUtil.toJson(performanceInventoryList));
		// Status has already been checked in the loop; only "0" and "1" reach these branches.
		if ("0".equals(status)) {
			updatetTemplateInfoInventroy(performanceInventoryList);
		} else if ("1".equals(status)) {
			deleteTemplateInfoInventroy(performanceInventoryList);
		}
		queryMonitored.setDevicelist(performanceInventoryList);
		LOGGER.error("GetInventory success response : {}", JsonUtil.toJson(performanceInventoryList));

		return queryMonitored;
	}

	/*
	 * The function will iterate the inventory list and see if the valid values for
	 * EOS and VERSION exists and will return the filterd device list.
	 */
	private Map<String, Map<String, List<String>>> filterInventory(Map<String, Map<String, List<String>>> invAddedData) {
		Map<String, Map<String, List<String>>> result = new HashMap<String, Map<String, List<String>>>();
		String RES_TYPE_PROPERTY = "1012";
		String OS_VERSION_PROPERTY = "1018";
		String PRODUCT_VERSION_PROPERTY = "1019";
		String VRP_V8 = "VRP8";

		for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
			String resInsId = entry.getKey();
			Map<String, List<String>> propIdAndPropValueMap = entry.getValue();
			//If Device IP is not present skip the entry
			if (!propIdAndPropValueMap.containsKey(RES_TYPE_PROPERTY)) {
				continue;
			}
			//Product version is VRPV8 then the entry will be added
			if (propIdAndPropValueMap.containsKey(PRODUCT_VERSION_PROPERTY)) {
				String neVersion = propIdAndPropValueMap.get(PRODUCT_VERSION_PROPERTY).get(0);
				// A product version passes when "V8" occurs no later than "(VRPV8". For example,
				// "V8R1(VRPV8)" gives 0 and 4 and passes. "V7R1" gives -1 and goes to the OS
				// check, as does a version without "(VRPV8", since endIndex is then -1.
				int beginIndex = neVersion.indexOf("V8");
				int endIndex = neVersion.indexOf("(VRPV8");
				if (0 > beginIndex || beginIndex > endIndex) {
					//If OS version is valid then the entry will be added
					if (!propIdAndPropValueMap.containsKey(OS_VERSION_PROPERTY)) {
						continue;
					}
					String osVersion = propIdAndPropValueMap.get(OS_VERSION_PROPERTY).get(0);
					// A null OS version value lets the entry pass; only a non-null value without
					// "VRP8" rejects it.
					if(null != osVersion && !osVersion.contains(VRP_V8))
					{
						continue;
					}
				}
			}
			// Entries with a device IP but no product version key reach here with no version
			// check.
			result.put(resInsId, propIdAndPropValueMap);
		}
		return result;
	}

	/**
	 * collect resouceid list those are deleted from the EMS inventory.
	 *
	 * @param performanceInventoryList
	 */
	private void deleteTemplateInfoInventroy(List<PerformanceInventory> performanceInventoryList) {
		// Each 1001 value is reduced to its NE number, quoted, joined and deleted in a single
		// call.
		if (performanceInventoryList.isEmpty()) {
			return;
		}
		StringBuilder devIDList = new StringBuilder();

		for (PerformanceInventory oPerfInv : performanceInventoryList) {
			List<PropertyIDValue> oPropList = oPerfInv.getPropValues();
			if (null == oPropList) {
				continue;
			}
			for (PropertyIDValue oProperty : oPropList) {
				// Each EMS resource ID is wrapped in single quotes and separated by a comma,
				// giving for example 'x','y' for two devices.
				if (1001 == oProperty.getPropID()) {
					if (devIDList.length() > 0) {
						devIDList.append(',');
					}
					devIDList.append('\'');
					devIDList.append(populateDevId(oProperty.getPropValue()));
					devIDList.append('\'');
				}
			}
		}
		LOGGER.info("devIDList to be deleted: {}", devIDList.toString());
		// If no 1001 property is found, the empty string is still passed on. An ID that
		// populateDevId cannot parse is appended as null, the text StringBuilder writes for a null
		// Long.
		GrpcInfoDBMgrImpl.getInstance().deleteTemplateMap(devIDList.toString());
	}

	/**
	 * Builds a filter holding one "status = value" condition; the criteria string is that
	 * condition's ID alone, for example neCondition3.
	 */
	private InvFilter getFilterforNE(String status) {
		InvFilter filter = new InvFilter();
		StringBuilder criteria = new StringBuilder();
		List<InvCondition> lstCondition = new ArrayList<>();
		filter.setPropCondList(lstCondition);
		InvCondition condition = getCondition("status", status);
		lstCondition.add(condition);
		criteria.append(condition.getId());

		filter.setPropCondList(lstCondition);

		filter.setCriteria(criteria.toString());
		return filter;
	}

	/**
	 * The condition targets resource spec 1010, the same NE type that the query requests.
	 */
	private InvCondition getCondition(String propertyId, String value) {
		InvCondition condition = new InvCondition();
		condition.setResSpecID(Integer.toString(1010));
		condition.setId(getNeConditionId());
		condition.setOperator("=");
		condition.setInvProperty(propertyId);
		List<String> valueList = new ArrayList<>();
		valueList.add(value);
		condition.setValues(valueList);
		return condition;
	}

	private String getNeConditionId() {
		conditionId++;
		return "neCondition" + conditionId;
	}

	/*
	 * It will check whether paging the list is required or not.
	 */
	private boolean hasMore(InvQueryData invResponse) {
		boolean hasMore = false;
		// The text before the first underscore of the end iterator is the last row read. For
		// example, "200_x" with 500 total records gives 200 < 500, so another page is fetched. An
		// unparsable prefix counts as row 0.
		if (null != invResponse && null != invResponse.getEndItr()) {
			String itrVal = invResponse.getEndItr();
			String[] itrArray = itrVal.split("_");
			int endRow = 0;
			try {
				endRow = Integer.parseInt(itrArray[0]);
			} catch (NumberFormatException ne) {
				LOGGER.error("Number format exception while parsing Prop ID:{}", ne.getMessage());
			}
			hasMore = endRow < invResponse.getTotalRecords();

			LOGGER.error("endRow:{},invResponse:{},hasMore:{}", endRow, invResponse, hasMore);
		}
		return hasMore;
	}

	/**
	 * This function will create Map of Device ID & Device IP, and this will be used
	 * at the time of persisting data into DB.
	 *
	 * @param performanceInventoryList
	 */
	private void updatetTemplateInfoInventroy(List<PerformanceInventory> performanceInventoryList) {
		// Turns each device with an IP property into a mapping and binds it to the default
		// template when no stored mapping exists for it.
		if (performanceInventoryList.isEmpty()) {
			return;
		}
		Set<GrpcDevTemplateMapping> devTemplateMappingSet = new HashSet<>();

		for (PerformanceInventory oPerfInv : performanceInventoryList) {
			List<PropertyIDValue> oPropList = oPerfInv.getPropValues();
			if (null == oPropList) {
				continue;
			}

			GrpcDevTemplateMapping oMappingObj = new GrpcDevTemplateMapping();
			// The unique ID is the fallback device ID; a parsable 1001 resource ID later replaces
			// it.
			oMappingObj.setDevid(oPerfInv.getUniqueid());
			boolean bDevIdFound = false;
			boolean bDevIpFound = false;
			for (PropertyIDValue oProperty : oPropList) {

				if (1012 == oProperty.getPropID()) {
					oMappingObj.setDeviceip(oProperty.getPropValue());
					// A mapping joins the set only when a 1012 IP property is present; devices
					// without one get no mapping.
					devTemplateMappingSet.add(oMappingObj);
					bDevIpFound = true;
				} else if (1001 == oProperty.getPropID()) {
					Long devID = populateDevId(oProperty.getPropValue());
					if (null != devID) {
						oMappingObj.setDevid(devID);
					}
					bDevIdFound = true;
				}

				if (bDevIdFound && bDevIpFound) {
					break;
				}
			}
		}

		if (devTemplateMappingSet.isEmpty()) {
			return;
		}
		GrpcTemplate defaultGrpcTemplate = null;
		List<GrpcTemplate> defeulttemplate = GrpcInfoDBMgrImpl.getInstance().getDefaultTemplate();
		if (null != defeulttemplate) {
			// Only the first default template is used.
			defaultGrpcTemplate = defeulttemplate.get(0);
		}
		if (null != defaultGrpcTemplate) {

			for (GrpcDevTemplateMapping oMappingObj : devTemplateMappingSet) {
				GrpcDevTemplateMapping oMappingDBObj = GrpcInfoDBMgrImpl.getInstance()
						.getDevTemplateMapping(String.valueOf(oMappingObj.getDevid()));
				// Devices that already have a stored mapping are left unchanged, so repeated runs
				// do not reapply the default template.
				if (null != oMappingDBObj) {
					continue;
				}
				oMappingObj.setTemplateid(defaultGrpcTemplate.getTemplateid());
				oMappingObj.setIsDefault(1L);
				long retCode = GrpcInfoDBMgrImpl.getInstance().applyTemplate(oMappingObj);
				// A non-zero return code is logged, and the loop moves on to the next device.
				if (0 != retCode) {
					LOGGER.error("Failed to Add Mapping for Device/Default template {} / {}", oMappingObj.getDeviceip(),
							oMappingObj.getTemplateid());
				}
			}
		}
		// Every collected mapping is handed on, including already stored ones and those left
		// without a template when no default exists.
		List<GrpcDevTemplateMapping> devTemplateMappingList = new ArrayList<>(devTemplateMappingSet);
		GrpcMappingCleaner.getInstance().addData(devTemplateMappingList);
	}

	/*
	 * The Method will return the Device ID from the EMS_RESOURCEID value. Format of
	 * the EMS_RESOURCEID is "PROCESSORID=1_NE=_, Method will return NE value as the
	 * Device ID.
	 */
	private Long populateDevId(String propValue) {
		if (null != propValue) {
			// For "PROCESSORID=1_NE=42" the split gives two parts, and the result is 42. Text with
			// no "NE=", more than one "NE=", or non-numeric text after it yields null.
			String[] split = propValue.split("NE=");
			try {
				if (2 != split.length) {
					return null;
				} else {
					return Long.parseLong(split[1]);
				}
			} catch (NumberFormatException e) {
				LOGGER.error("Number Format Exception: {}", propValue);
				return null;
			}
		}
		return null;
	}

}
