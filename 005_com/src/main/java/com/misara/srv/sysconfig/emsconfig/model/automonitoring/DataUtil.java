/*
 * Builds the auto-monitoring setup for resource specifications and keeps the result in static
 * maps. It creates two tables per spec and fetches strategies over REST, with retries. Their
 * indicator filters become per-spec KPI lists and periods, from which template rows and default
 * status rows are derived and stored through the DB manager. populateTemplateDetails fills the
 * shared maps (KPI list, parent/member relations, templates, granularity, template names), and the
 * public getters read them afterwards. createTables and populateTemplateDetails lock on the class;
 * the getters do not.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.perfinventory.model.indicatortask.IndicatorPeriodInfo;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResponseGetStrategy;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.common.SysConfigProperties;
import com.misara.srv.sysconfig.emsconfig.common.XMLFileLoader;
import com.misara.srv.sysconfig.emsconfig.controller.ResSpecToIndicatorManager;
import com.misara.srv.sysconfig.emsconfig.controller.ResSpecToResourceTypeManager;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorTmplDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.util.ProgressStausController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DataUtil {


	private static final Logger LOGGER = OssLogFactory.getLog(DataUtil.class);
	/**
	 * Spec id to comma-separated KPI ids, written by prepareObject for each parent (under its
	 * lookup id) and each member; read by getKpiList and sent as the kpilist parameter by
	 * getDependentmemberInfo.
	 */
	private static Map<Integer, String> oResSpecKpiMap = new HashMap<Integer, String>();
	/**
	 * Parent spec id (original, not remapped) to its member strings, each colon-separated with the
	 * member spec id in the third field.
	 */
	private static Map<Integer, Set<String>> oResParentMemberMap = new HashMap<Integer, Set<String>>();
	/**
	 * Member spec id (third colon field, as text) to the set of parent ids (first colon field);
	 * merged across calls, never cleared.
	 */
	private static Map<String, Set<String>> oResMemberParentMap = new HashMap<String, Set<String>>();
	/**
	 * Templates generated per spec id by getTemplateDetailsToPopulate; the second pass of
	 * prepareObject copies these onto parents that list the spec as a member.
	 */
	private static Map<Integer, List<AutoMonitorTmplDetails>> oTemplateMap = new HashMap<Integer, List<AutoMonitorTmplDetails>>();
	/**
	 * Rebuilt from the DB at the end of populateTemplateDetails; entries are added or overwritten,
	 * never removed.
	 */
	private static Map<Integer, String> templateIdNameMap = new HashMap<Integer, String>();

	/**
	 * Per original spec id, the smallest first period seen among its indicators (starting from
	 * 15), used as template granularity.
	 */
	private static Map<Integer, Integer> resSpecPeiodMap = new HashMap<Integer, Integer>();
	private final static SecureRandom oRand = new SecureRandom();
	
	/**
	 * Parent spec id to the whole configured entry, parent prefix included;
	 * getDependentmemberInfoFromConfig later splits the entry on commas.
	 */
	private static Map<Integer, String> PARENT_MEMBER_MAP = new HashMap<Integer, String>();
	
	/**
	 * The config value is split on ";" into entries. Entries without ":" are skipped, the text
	 * before the first ":" must parse as an integer, and a later entry for the same parent
	 * overwrites an earlier one. For example, the entry "10:a:20,10:b:21" is stored under key 10
	 * and later yields two member strings.
	 */
	static 
	{
		String configValue = SysConfigProperties.getInstance().getValue("AUTOMONITOR_RES_PARENT_MEMBER_MAP", null);
		if(null != configValue)
		{
			List<String> values = new ArrayList<String>(Arrays.asList(configValue.split(";")));
			for (String value : values) 
			{
				if(!value.contains(":"))
				{
					continue;
				}
				try
				{
					String parent = value.split(":")[0].trim();
					Integer iParent = Integer.valueOf(parent);
					PARENT_MEMBER_MAP.put(iParent, value);
					LOGGER.warn("PARENT_MEMBER_MAP insert : {} : {}.", iParent, value);
				}
				catch(NumberFormatException e)
				{
					LOGGER.error("NumberFormatException : {}", value);
				}
			}
		}
			
	}

	/**
	 * For each spec of each solution, creates the tables named after the spec id; spec 2050, for
	 * instance, gets tbl_automonitoring_2050 and tbl_customautomon_2050. Null solutions are
	 * skipped.
	 */
	public static void createTables(Map<Integer, Solutions> oMapSolutions) {

		LOGGER.info("Create tables - start");

		// Same lock as populateTemplateDetails, so table creation and template population never
		// overlap.
		synchronized (DataUtil.class) {
			
			
			Set<Entry<Integer, Solutions>> oSolIDSet = oMapSolutions.entrySet();
			for (Iterator<Entry<Integer, Solutions>> iSolID = oSolIDSet.iterator(); iSolID.hasNext();) {
				Solutions oSol = oMapSolutions.get(iSolID.next().getKey());
				if (null != oSol) {
					List<ResourceSpecs> oResSpecList = oSol.getResSpecList();
					for (ResourceSpecs oResSpec : oResSpecList) {
						String strTableName = "tbl_automonitoring_" + oResSpec.getResSpecId();
						AutoMonitorDBMgrImpl.getInstance().createResSpecTable(strTableName);

						String customTableName = "tbl_customautomon_".concat(String.valueOf(oResSpec.getResSpecId()));
						AutoMonitorDBMgrImpl.getInstance().createAutoMonCustomTable(customTableName);
					}

				}
			}

			LOGGER.info("Create tables - End");
		}
	}

	/**
	 * Steps run in order: fetch strategies, collect indicator periods per spec, build templates
	 * and statuses in prepareObject, then insert templates, then statuses, then one running
	 * session per status, and finally reload the id-to-name map. If no strategies are returned,
	 * oMap stays empty, so no templates or statuses are produced and only the name map is
	 * reloaded.
	 */
	public static void populateTemplateDetails(Map<Integer, Solutions> mapSolutions) 
	{
		LOGGER.info("Populate static table data - start");
		
		List<Strategy> oList = null;
		HashMap<Integer, List<IndicatorPeriodInfo>> oMap = new HashMap<Integer, List<IndicatorPeriodInfo>>();
		
		synchronized (DataUtil.class) {

			// May block for a long time: up to three attempts, each with a 30-minute timeout and
			// 10-second pauses.
			oList = getAllStrategyFromStrategyMgr();
			for (Iterator<Strategy> iterator = oList.iterator(); iterator.hasNext();) {
            	Strategy strategy = iterator.next();
            	List<IndicatorTaskFilter> oIndiFilterlist = strategy.getIndicatorTaskFilters();
            	for (IndicatorTaskFilter indiTaskFilter : oIndiFilterlist) {
        			List<IndicatorPeriodInfo>  oPeriodList = getIndicatorInfo(indiTaskFilter);
        			// Indicator lists for the same spec from different strategies or filters are
        			// concatenated, so a KPI id can appear more than once; the loop below removes
        			// repeats.
        			List<IndicatorPeriodInfo>  oMapList = oMap.get(Integer.valueOf(indiTaskFilter.getResourceSpecificationID()));
        			if(null == oMapList)
        			{
        				oMapList = new ArrayList<IndicatorPeriodInfo>();
    					oMap.put(indiTaskFilter.getResourceSpecificationID(), oMapList);
        			}
        			oMapList.addAll(oPeriodList);
        			
        		}
			}
			List<AutoMonitorTmplDetails> oTmplList = new ArrayList<AutoMonitorTmplDetails>();
			List<AutoMonitoringStatus> oDefStatusList = new ArrayList<AutoMonitoringStatus>();
			prepareObject(oMap, mapSolutions, oTmplList,oDefStatusList);

			//insert template;
			//insert autoMonStatus
			for (AutoMonitorTmplDetails tempInfo : oTmplList) 
			{
				// Deduplicates the KPI list through a HashSet before inserting; the rejoined order
				// follows set iteration, not the original order. Example: "5,3,5" becomes a
				// two-element list of 5 and 3.
				String kpiList = tempInfo.getKpiList().trim();
				Set<String> kpilist = new HashSet<String>(Arrays.asList(kpiList.split(",")));
				
				StringBuffer kpiListbuffer = new StringBuffer();
				String prefix = "";
				for (String indi : kpilist) 
				{
					kpiListbuffer.append(prefix);
					prefix = ",";
					kpiListbuffer.append(indi.trim());
				}
				kpiList = kpiListbuffer.toString();
				
				tempInfo.setKpiList(kpiList.trim());
				
				AutoMonitorDBMgrImpl.getInstance().insertTemplateInfo(tempInfo);
			}
			
			for (AutoMonitoringStatus statusInfo : oDefStatusList) 
			{
				AutoMonitorDBMgrImpl.getInstance().insertAutoMonitorStatusInfo(statusInfo);
			}
			
			
			
			// Each spec that received a default status row also gets an empty session marked as
			// running, after all status rows are inserted.
			for(AutoMonitoringStatus defStatus : oDefStatusList) 
			{
				ProgressStausController.getInstance().insertEmptySessionAsRunning(defStatus.getiResSpecID());
			}

			
			// Auto-monitoring templateID to templateName map build 
			List<AutoMonitoringTemplateInfo> autoMoniTempInfoList=AutoMonitorDBMgrImpl.getInstance().loadTemplateDetails();
			
			if (null != autoMoniTempInfoList) {
			
				for(AutoMonitoringTemplateInfo autoMoniTempInfo: autoMoniTempInfoList) {
					if (null != autoMoniTempInfo) {
						templateIdNameMap.put(autoMoniTempInfo.getTemplateid(), autoMoniTempInfo.getTemplatename());
					}
						
				}
		
			}
			
			
		}
		

	}

	// Get Auto-monitoring templateName mapped to templateID
	public static String getTemplateNameByID(Integer templateID){
		// Returns null for an ID not loaded by populateTemplateDetails.
		return templateIdNameMap.get(templateID);
	}
	
	// Get Auto-monitoring templateIDs whose name contains the given text, comma separated
	public static String getTemplateIDsByName(String templateName){

		StringBuffer buftempID =  new StringBuffer();
		

		// A null name yields an empty string. Matching is a case-sensitive substring test. With
		// names {7:"a_cpu", 9:"b_cpu"}, the input "cpu" gives "7,9" in HashMap iteration order.
		if (templateName!=null ) {

			for (Entry<Integer, String> templId :  templateIdNameMap.entrySet()) {
     		
				if (templateIdNameMap.get(templId.getKey()).contains(templateName)) {
	 				buftempID.append(templId.getKey());
	 				buftempID.append(',');
				}
			}
		}
		
		String templateID = buftempID.toString();
		// Drops the trailing comma left by the loop; an empty result is returned unchanged.
		if(templateID.length() > 0 && templateID.charAt(templateID.length()-1)==',') {            
			templateID = templateID.substring(0, templateID.length()-1);
	    }
		
		return  templateID;
	}
		 
	
	

	
	/**
	 * Runs in two passes and fills oTmplList and oDefStatusList in place (it also returns
	 * oTmplList). The first pass handles each spec of each solution: KPI list, smallest period,
	 * configured members, parent/member maps, EMS types and indicators, templates, and one default
	 * status. The second pass walks the parents recorded in oServiceResSpecIDMap. For each member
	 * it copies that member's already generated templates onto the parent, or generates new ones
	 * from the member's own EMS types and KPIs.
	 */
	private static List<AutoMonitorTmplDetails> prepareObject(HashMap<Integer, List<IndicatorPeriodInfo>> oMap, Map<Integer, Solutions> oMapSolutions, List<AutoMonitorTmplDetails> oTmplList, List<AutoMonitoringStatus> oDefStatusList) {

		LOGGER.debug("Entering into prepare object ");
		Set<Entry<Integer, Solutions>> oSolIDSet = oMapSolutions.entrySet();
		AutoMonitorTmplDetails oTmplDetails = null;
		AutoMonitoringStatus oAutoStatus = null;
		Map<Integer, Set<String>> oServiceResSpecIDMap = new HashMap<Integer, Set<String>>();

		for (Entry<Integer, Solutions> iSolID : oSolIDSet) {
			Solutions oSol = oMapSolutions.get(iSolID.getKey());
			if (null != oSol) {
				List<ResourceSpecs> oResSpecList = oSol.getResSpecList();
				for (ResourceSpecs oResSpec : oResSpecList) {
					
					int mresSpecID = oResSpec.getResSpecId();
					// The lookup id (2070 replaced by 2050) is used for oMap, the KPI map and the
					// EMS lookups; status rows, templates and the parent map keep the original id.
					if(mresSpecID == 2070)
					{
						mresSpecID = 2050;
					}
					
					
					
					
					LOGGER.warn("Solution D - {} : ResSpecID - {} ", iSolID.getKey(), oResSpec.getResSpecId());
					// iPeriod starts at 15 and takes the smaller value at each indicator's first
					// period, so it never exceeds 15. First periods 900 then 5 give 15, then 5.
					// Every indicator has at least one period, because getIndicatorInfo returns an
					// empty list if any period fails to parse.
					int iPeriod = 15;
					StringBuffer kpiList = new StringBuffer("");
					List<IndicatorPeriodInfo> oList = oMap.get(Integer.valueOf(mresSpecID));
					// Specs with no indicator info get no KPI entry, no templates and no status
					// row.
					if (null != oList) {
						boolean bFirst = true;
						for (IndicatorPeriodInfo oPeriodInfo : oList) {
							if (!bFirst) {
								kpiList.append(",");
							}
							iPeriod = ((oPeriodInfo.getPeriodList().get(0) > iPeriod) ? iPeriod : oPeriodInfo.getPeriodList().get(0));
							kpiList.append(oPeriodInfo.getnIndicatorID());
							// Stored after every indicator, so the final value is the minimum over
							// all of them, keyed by the original spec id.
							resSpecPeiodMap.put(Integer.valueOf(oResSpec.getResSpecId()), Integer.valueOf(iPeriod));
	
							bFirst = false;
						}
	
						int iResSpecID = oResSpec.getResSpecId();
	
						oResSpecKpiMap.put(Integer.valueOf(mresSpecID), kpiList.toString());
						// Members come only from the parsed configuration map, not from the
						// inventory REST call in getDependentmemberInfo.
						List<String> dependentmemberInfo = getDependentmemberInfoFromConfig(iResSpecID);
						Set<String> oMemberList = new HashSet<String>(dependentmemberInfo);
	
						for(String oMember : oMemberList)
						{
							// The member spec id is the third colon field, and each member's KPI
							// list overwrites any entry for that id in oResSpecKpiMap.
							int resSpecID = Integer.parseInt(oMember.split(":")[2]);
							oList = oMap.get(Integer.valueOf(resSpecID));
							if (null != oList)
							{
								StringBuffer serviceKpiList = new StringBuffer("");
								bFirst = true;
								for (IndicatorPeriodInfo oPeriodInfo : oList)
								{
									if (!bFirst) 
									{
										serviceKpiList.append(",");
									}
									iPeriod = ((oPeriodInfo.getPeriodList().get(0) < iPeriod) ? iPeriod : oPeriodInfo.getPeriodList().get(0));
									serviceKpiList.append(oPeriodInfo.getnIndicatorID());
									bFirst = false;
								}
								oResSpecKpiMap.put(Integer.valueOf(resSpecID), serviceKpiList.toString());
							}
						}
						
						
						oResParentMemberMap.put(Integer.valueOf(iResSpecID), oMemberList);
						populateMemberParentMap(oMemberList);
	
						// The EMS resource types and the translated EMS indicators are both looked
						// up with the remapped id; the indicators are derived from the parent's
						// KPI list.
						List<String> emsResIDList = ResSpecToResourceTypeManager.getinstance().getEMSResType(String.valueOf(mresSpecID));
	
						List<String> misaRaIndiList = Arrays.asList(kpiList.toString().split(","));
						List<String> emsIndiList = ResSpecToIndicatorManager.getinstance().getEMSIndicators(String.valueOf(mresSpecID), misaRaIndiList);
	
						if ((null != emsResIDList) && !emsResIDList.isEmpty() && (null != emsIndiList) && !emsIndiList.isEmpty())
						{
							// free-form
							emsResIDList.remove(String.valueOf(mresSpecID));
	
							// if no member; map parent resspecid and filtered
							// resid,indicators
							if (oMemberList.isEmpty()) 
							{
								List<AutoMonitorTmplDetails> oTempList = getTemplateDetailsToPopulate(iResSpecID, emsResIDList, emsIndiList);
								oTmplList.addAll(oTempList);
							} 
							else
							{
								// pre-defined generate; map parent resspecid and pre-defined resid,indicators
								oTmplList.addAll(getTemplateDetailsToPopulate(iResSpecID, emsResIDList, emsIndiList));
	
								oServiceResSpecIDMap.put(Integer.valueOf(iResSpecID), populateParentToMemberMap(oMemberList));
							}
						} 
						else
						{
							// The parent is recorded even without EMS types or indicators, so
							// members can still contribute templates in the second pass. An empty
							// member set maps to an empty set and adds nothing.
							oServiceResSpecIDMap.put(Integer.valueOf(iResSpecID), populateParentToMemberMap(oMemberList));
							LOGGER.warn("Longjing ResSpecID is : {}, U2k IDs are : {}, U2k indicators are : {}", iResSpecID, emsResIDList, emsIndiList);
							
						}
						// One default status row per spec that had indicator info, added whether
						// or not any template was generated.
						oAutoStatus = new AutoMonitoringStatus();
		
						oAutoStatus.setiResSpecID(iResSpecID);
						oAutoStatus.setiSolutionID(iSolID.getKey());
						oAutoStatus.setiMonitorStatus(0);
						oAutoStatus.setiMonitorType(1);
						oAutoStatus.setStrScheduleTime("4:00");
						oAutoStatus.setiTimeInterval(12);
						oAutoStatus.setiSessionID(0);
						oAutoStatus.setIcustomMonitor(0);

						oDefStatusList.add(oAutoStatus);
					}
				}
			}

		}

		// Second pass. It relies on oTemplateMap and oResSpecKpiMap holding every spec handled in
		// the first pass, and on entries left by earlier calls, since both maps are static.
		Set<Entry<Integer, Set<String>>> oKeys = oServiceResSpecIDMap.entrySet();
		Iterator<Entry<Integer, Set<String>>> oItr = oKeys.iterator();
		oTmplDetails = null;
		Set<String> oMemberList = null;
		List<AutoMonitorTmplDetails> oTmplMapList = null;
		while (oItr.hasNext()) {
			Entry<Integer, Set<String>> iResSpec = oItr.next();
			oMemberList = oServiceResSpecIDMap.get(iResSpec.getKey());
			for (String strResSpec : oMemberList) {

				oTmplMapList = oTemplateMap.get(Integer.parseInt(strResSpec));
				if (null != oTmplMapList) {
					for (AutoMonitorTmplDetails oTmpl : oTmplMapList) {

						// The copy keeps the member template's name, EMS type, KPI list and type.
						// It switches to the parent's spec id, fixes granularity at 15 and draws a
						// new random template id.
						oTmplDetails = new AutoMonitorTmplDetails();

						oTmplDetails.setiResSpecID(iResSpec.getKey());
						oTmplDetails.setiU2kResTypeID(oTmpl.getiU2kResTypeID());
						String strTmplName = oTmpl.getStrTemplateName();

						oTmplDetails.setStrTemplateName(strTmplName);
						oTmplDetails.setiGranularity(15);

						oTmplDetails.setKpiList(oTmpl.getKpiList());

						oTmplDetails.setiTemplateType(oTmpl.getiTemplateType());

						oTmplDetails.setiTemplateID(getRandomNumber(1000, 999999999));
						
						LOGGER.warn("Template added - {} : {} : {}", Integer.parseInt(strResSpec), oTmpl.getiU2kResTypeID(), oTmplDetails.getStrTemplateName());
						oTmplList.add(oTmplDetails);
					}
				} 
				else 
				{
					// Fallback for a member without stored templates: its own EMS types plus the
					// KPI list recorded for it in the first pass.
					List<String> emsResIDList = ResSpecToResourceTypeManager.getinstance().getEMSResType(String.valueOf(strResSpec));
					String strIndiList = oResSpecKpiMap.get(Integer.parseInt(strResSpec));
					if ((null != emsResIDList) && !emsResIDList.isEmpty() && (null != strIndiList) && !strIndiList.isEmpty()) {

						List<String> misaRaIndiList = Arrays.asList(strIndiList.split(","));
						List<String> emsIndiList = ResSpecToIndicatorManager.getinstance().getEMSIndicators(String.valueOf(strResSpec), misaRaIndiList);
						if ((null != emsIndiList) && !emsIndiList.isEmpty()) {
							// free-form
							List<AutoMonitorTmplDetails> oTempList = getTemplateDetailsToPopulate(iResSpec.getKey(), emsResIDList, emsIndiList);
							oTmplList.addAll(oTempList);
						}

					} else {
						LOGGER.warn("Longjing ResSpecID is : {}, U2k IDs are : {}, U2k indicators are : {}", strResSpec, emsResIDList);
					}

				}

			}
		}

		LOGGER.debug("exiting from prepare object ");
		return oTmplList;
	}

	/**
	 * Reduces members to the spec ids the second pass should draw templates from. A null or empty
	 * set gives an empty result, and a single member gives its third field. With several members,
	 * a member whose first field equals the current child field marks that value for removal, and
	 * all third fields are collected. Example: iterating "1:a:2" then "2:b:3" collects {2,3},
	 * marks 2, and yields {3}. The result depends on HashSet iteration order.
	 */
	private static Set<String> populateParentToMemberMap(Set<String> oMemberList) {
		String strChild = "";
		boolean bFirst = true;
		Set<String> oList = new HashSet<String>();
		if ((null != oMemberList) && !oMemberList.isEmpty()) {
			if (1 == oMemberList.size()) {
				for (String strData : oMemberList) {
					String[] strArr = strData.split(":");
					if (!strArr[0].equalsIgnoreCase(strArr[2]))
						oList.add(strArr[2]);
					else
						oList.add(strArr[0]);
				}
			}	else {
			List<String> oRemoveDataList = new ArrayList<String>();
			for (String strData : oMemberList) {
				String[] strArr = strData.split(":");
				if (bFirst) {
					strChild = strArr[2];
					bFirst = false;
				}
				if (strArr[0].equalsIgnoreCase(strChild))
					oRemoveDataList.add(strArr[0]);
				else
					strChild = strArr[2];
	
				oList.add(strArr[2]);
			}
	
			oList.removeAll(oRemoveDataList);
		}
		}
		return oList;
	}

	/**
	 * For each member "p:x:c", adds p to the parent set stored under c, creating the set on first
	 * use; sets merge across calls.
	 */
	private static void populateMemberParentMap(Set<String> oMemberList) {

		if ((null != oMemberList) && !oMemberList.isEmpty()) {
			for (String strData : oMemberList) {
				String[] strArr = strData.split(":");
				String strKey = strArr[2];
				Set<String> oList = oResMemberParentMap.get(strKey);
				if (null == oList) {
					oList = new HashSet<String>();
					oList.add(strArr[Constants.ZERO.intValue()]);
				}
				oList.add(strArr[Constants.ZERO.intValue()]);

				oResMemberParentMap.put(strKey, oList);
			}
		}

	}

	/**
	 * Builds one template per EMS resource type, or one per named entry when XMLFileLoader returns
	 * a map for that type. Each template is also appended to oTemplateMap under iResSpecID.
	 * Example: type 30 with map {sdh:"1,2"} gives the template automonitoring_tmpl_30_sdh with
	 * KPIs "1,2" and the SDH type. Without a map, it is named automonitoring_tmpl_30 and gets the
	 * joined EMS indicators.
	 */
	private static List<AutoMonitorTmplDetails> getTemplateDetailsToPopulate(int iResSpecID, List<String> oEmsResIDList, List<String> oEmsIndiList) {

		List<AutoMonitorTmplDetails> oList = new ArrayList<AutoMonitorTmplDetails>();

		List<AutoMonitorTmplDetails> oTmplMapList = oTemplateMap.get(Integer.valueOf(iResSpecID));
		if (null == oTmplMapList) {
			oTmplMapList = new ArrayList<AutoMonitorTmplDetails>();
			oTemplateMap.put(Integer.valueOf(iResSpecID), oTmplMapList);
		}

		AutoMonitorTmplDetails oTmplDetails = null;
		StringBuffer strIndiList = new StringBuffer("");

		for (String strIndi : oEmsIndiList) {
			strIndiList.append(strIndi);
			strIndiList.append(",");
		}
		// Removes the trailing comma; the callers pass only non-empty indicator lists, which this
		// substring needs.
		strIndiList = new StringBuffer(strIndiList.substring(0, strIndiList.length() - 1));
		for (String StrResSpec : oEmsResIDList) {

			Map<String, String> oMap = XMLFileLoader.getInstance().getResTypeIDList(Integer.parseInt(StrResSpec));
			if (null != oMap) {
				Set<Entry<String, String>> oKeys = oMap.entrySet();
				Iterator<Entry<String, String>> oItr = oKeys.iterator();
				while (oItr.hasNext()) {
					Entry<String, String> strName = oItr.next();

					oTmplDetails = new AutoMonitorTmplDetails();

					oTmplDetails.setiResSpecID(iResSpecID);
					oTmplDetails.setiU2kResTypeID(Integer.parseInt(StrResSpec));
					oTmplDetails.setStrTemplateName("automonitoring_tmpl_"+StrResSpec+"_"+strName.getKey());
					// Granularity is the period prepareObject recorded under this spec id.
					LOGGER.info("Setting granularity to {} for the resspec {}", resSpecPeiodMap.get(iResSpecID), iResSpecID);
					oTmplDetails.setiGranularity(resSpecPeiodMap.get(iResSpecID));

					oTmplDetails.setKpiList(oMap.get(strName.getKey()));

					oTmplDetails.setiTemplateType(getTemplateType(strName.getKey()));

					oTmplDetails.setiTemplateID(getRandomNumber(1000, 999999999));

					oList.add(oTmplDetails);

					LOGGER.warn("Template added - {} : {} : {}", iResSpecID, StrResSpec, oTmplDetails.getStrTemplateName());

					oTmplMapList.add(oTmplDetails);
				}
			}

			else {
				oTmplDetails = new AutoMonitorTmplDetails();

				oTmplDetails.setiResSpecID(iResSpecID);
				oTmplDetails.setiU2kResTypeID(Integer.parseInt(StrResSpec));

				oTmplDetails.setStrTemplateName("automonitoring_tmpl_"+StrResSpec);
				LOGGER.info("Setting granularity to {} for the resspec {}", resSpecPeiodMap.get(iResSpecID), iResSpecID);
				oTmplDetails.setiGranularity(resSpecPeiodMap.get(iResSpecID));
				oTmplDetails.setKpiList(strIndiList.toString());
				oTmplDetails.setiTemplateType(Constants.TemplateType.SINGLE.getValue());

				oTmplDetails.setiTemplateID(getRandomNumber(1000, 999999999));

				oList.add(oTmplDetails);

				LOGGER.warn("Template added - {} : {} : {}", iResSpecID, StrResSpec, oTmplDetails.getStrTemplateName());

				oTmplMapList.add(oTmplDetails);
			}

		}

		return oList;
	}

	private static int getTemplateType(String strType) {
		int iType = 0;
		// Exact, case-sensitive match on "sdh" or "rmon"; any other name maps to SINGLE.
		if (strType.equals("sdh"))
			iType = Constants.TemplateType.SDH.getValue();
		else if (strType.equals("rmon"))
			iType = Constants.TemplateType.RMON.getValue();
		else {
			iType = Constants.TemplateType.SINGLE.getValue();
		}
		return iType;
	}

	/**
	 * Retrieves strategy information from strategy manager
	 * 
	 * @return the strategies, or an empty list if none could be loaded
	 */
	public static List<Strategy> getAllStrategyFromStrategyMgr() 
	{		
		LOGGER.warn("DataUtil : get strategy started");
		RestfulParametes restfulParametes = new RestfulParametes();
		// Query parameters are JSON-encoded values: strategy type 0 and source -1.
		restfulParametes.put("strategytype", JsonUtil.toJson(0));
		restfulParametes.put("strategysource", JsonUtil.toJson(-1));
		List<Strategy> oLstStrategy = new ArrayList<>();
		String strUri = "/rest/misaRa/svc-sysconfig/v1/strategy";
		int retryLoadingStrategy = 0;
		// At most three attempts; the counter is incremented first, so continue still counts the
		// attempt. A non-200 reply retries at once. An empty reply or a ServiceException waits 10
		// seconds first. After three failures the empty list is returned.
		while (retryLoadingStrategy != 3) 
		{
			try {
				retryLoadingStrategy++;
				LOGGER.warn("No. of attempts to get Strategies From Strategy Manager : {}.", retryLoadingStrategy);
				RestfulOptions option = new RestfulOptions();
					// 30 minutes per request, in milliseconds.
					option.setRestTimeout(30 * 60 * 1000);
				RestfulResponse oResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(strUri, restfulParametes, option);
				if (!DataUtil.isRestfulRspOK(strUri, oResponse)) 
				{
					continue;
				}
				LOGGER.warn("Response From Strategy Manager");
				ResponseGetStrategy strategyResp = JSONParser.create().readValue(oResponse.getResponseContent(), ResponseGetStrategy.class);
				if (null == strategyResp || strategyResp.getResponse().isEmpty()) 
				{
					sleep();
					LOGGER.warn("Response From Strategy Manager is empty");
					continue;
				}
				oLstStrategy = strategyResp.getResponse();
				break;
			} 
			catch (ServiceException e) 
			{
				sleep();
				LOGGER.error("ServiceException : Failed to get strategies...", e);
			}
		}
		return oLstStrategy;
	}
	/**
	 * Pauses ten seconds between retries; an interruption is logged and the method returns early.
	 */
	private static void sleep()
	{
		try {
			LOGGER.info("DataUtil : Entered into sleep");
			TimeUnit.MILLISECONDS.sleep(10000L);
		}
		catch(InterruptedException e)
		{
			LOGGER.error("DataUtil : Exception caught in sleep");
		}
	}
	
	/**
	 * Only status 200 counts as success; any other status, or a null response, logs details and
	 * returns false.
	 */
	public static boolean isRestfulRspOK(String uri, RestfulResponse rsp) 
	{
		if (null == rsp) 
		{
			LOGGER.error("Invalid arg input, rsp is null");
			return false;
		}

		if (200 == rsp.getStatus()) 
		{
			return true;
		}


		LOGGER.error("call {} failed , http code: {} response content: {}", uri, rsp.getStatus(),
					rsp.getResponseContent());
		return false;
	}

	/**
	 * returns indicator details
	 * 
	 * @param indiTaskFilter
	 * @return
	 */
	private static List<IndicatorPeriodInfo> getIndicatorInfo(IndicatorTaskFilter indiTaskFilter) 
	{
			List<IndicatorFilter> oLstIndiFilter = indiTaskFilter.getKPIFilter();
			List<IndicatorPeriodInfo> oLstIndiInfo = new ArrayList<>(oLstIndiFilter.size());	
			String[] oPeriodListArr = null;
			try 
			{
					for (IndicatorFilter oIndiFilter : oLstIndiFilter) 
					{
						List<IndicatorFilterCondition> lstIndiFiltCondition = oIndiFilter.getIndicatorFilterConditions();
						for(IndicatorFilterCondition oFiltCond:lstIndiFiltCondition) 
						{
							IndicatorPeriodInfo oIndiInfo = new IndicatorPeriodInfo();
							oIndiInfo.setnIndicatorID(oFiltCond.getIndicatorID());
							// Check format of period list.If in improper format, it will throw exception
							oPeriodListArr = oFiltCond.getPeriodList().split(",");//"300,900"
							// The entry is new, so the list is created here if the object starts
							// without one.
							if(null==oIndiInfo.getPeriodList())
		      				{
		      				List<Integer> oPeriodList=new ArrayList<Integer>();
			      				oIndiInfo.setPeriodList(oPeriodList);
		      				}
							for(String str:oPeriodListArr)
							{
									oIndiInfo.getPeriodList().add(Integer.parseInt(str));
								
							}
							oLstIndiInfo.add(oIndiInfo);
						}
					}	
				} catch (NumberFormatException oEx) 
				{
					LOGGER.warn("NumberFormatException exception thrown while parsing period list : {}.", Arrays.toString(oPeriodListArr));
					oLstIndiInfo.clear();
				}
			return oLstIndiInfo;
	}

	/**
	 * Returns iKpiList based on ResSpec ID
	 * 
	 * @param iResSpecID
	 * @return
	 */
	public static String getKpiList(int iResSpecID) {
		// Null until prepareObject has handled the spec. A parent's list is stored under its
		// lookup id, so 2070's list sits under 2050.
		return oResSpecKpiMap.get(Integer.valueOf(iResSpecID));
	}

	/**
	 * returns list of members for given Res Spec ID
	 * 
	 * @param iResSpecID
	 * @return
	 */
	public static Set<String> getDependentmemberList(int iResSpecID) {
		// Keyed by the original spec id; null for specs not yet processed.
		return oResParentMemberMap.get(Integer.valueOf(iResSpecID));
	}

	/**
	 * Returns List of Parent IDs for given Res SPec ID
	 * 
	 * @param iResSpecID
	 * @return
	 */
	public static Set<String> getParentList(String iResSpecID) {
		// Key is the member id as text, exactly as it appears in the third colon field.
		return oResMemberParentMap.get(iResSpecID);
	}

	
	
	
	/**
	 * returns list of dependent member for given Resource Spec ID
	 * 
	 * @return
	 */
	public static List<String> getDependentmemberInfo(int iResSpecID) 
	{
		LOGGER.warn("get strategy started");
		// The request uses the lookup id (2070 becomes 2050); the KPI list comes from
		// oResSpecKpiMap, so it is null before population has run.
		int mresSpecID = iResSpecID;
		if(mresSpecID == 2070)
		{
			mresSpecID = 2050;
		}
		
		RestfulParametes restfulParametes = new RestfulParametes();

		restfulParametes.put("resspecid", String.valueOf(mresSpecID));
		restfulParametes.put("kpilist", oResSpecKpiMap.get(mresSpecID));

		List<String> oLstInfo = new ArrayList<String>();
		String strUri = "/rest/misara/svc-inventory/v1/dependency/resspec";
		try {
			// Any failure, whether a non-200 reply or a ServiceException, leaves the empty list in
			// place.
			RestfulResponse oResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(strUri, restfulParametes);
			if (!DataUtil.isRestfulRspOK(strUri, oResponse)) 
			{
				LOGGER.warn("Response error from perf inv...");
			} 
			else 
			{
				LOGGER.warn("Response From perf inv...");
					
				LOGGER.warn(oResponse.getResponseContent());
				
				oLstInfo = JSONParser.create().readValue(oResponse.getResponseContent(),
					            new TypeReference<List<String>>(){});
			}
		} catch (ServiceException e) {
			LOGGER.error("Response error from perf inv...{}.", e.getLocalizedMessage());
		}

		// For 2070, each returned string has 2050 replaced by 2070 and 1013 replaced by 1012. The
		// digits contain no regex metacharacters, so replaceAll acts as a plain text replacement.
		if(iResSpecID == 2070)
		{
			List<String> oNewLstInfo = new ArrayList<String>(oLstInfo.size());
			for(String depend : oLstInfo)
			{
				String repleced = depend.replaceAll(Integer.toString(mresSpecID), Integer.toString(iResSpecID));
				repleced = repleced.replaceAll("1013", "1012");
				oNewLstInfo.add(repleced);
			}
			oLstInfo = oNewLstInfo;
		}
		
		return oLstInfo;
	}
	
	/**
	 * returns list of dependent member for given Resource Spec ID, read from configuration
	 * 
	 * @return
	 */
	public static List<String> getDependentmemberInfoFromConfig(int iResSpecID) 
	{		
		List<String> oLstInfo = new ArrayList<String>();
		
		if(PARENT_MEMBER_MAP.containsKey(iResSpecID))
		{
			// Returns the configured entry split on commas, parent prefix included; an
			// unconfigured spec yields an empty list.
			oLstInfo = new ArrayList<String>(Arrays.asList(PARENT_MEMBER_MAP.get(iResSpecID).split(",")));
		}
		
		LOGGER.warn("PARENT_MEMBER_MAP : {} : {}.", iResSpecID, oLstInfo);
		
		return oLstInfo;
	}
	

	public static int getRandomNumber(int iMin, int iMax) {
		// Inclusive of both bounds. With 1000 and 999999999 the bound passed to nextInt is
		// 999999000, so results run from 1000 to 999999999. Uniqueness is not checked here.
		return oRand.nextInt((iMax - iMin) + 1) + iMin;
	}
	
	
	public static Map<Integer, Integer> getStrategyResSpecPeriodMap(){
		// Reads strategies from the model XML instead of REST. When several filters name the same
		// spec, the last one processed overwrites earlier values.
		List<Strategy> strategies = ModelXMLReader.getInstance().loadStrategies();
		Map<Integer, Integer> stategyResSpecPeriodMap = new HashMap<>();
		for (Strategy strategy : strategies) {
			List<IndicatorTaskFilter> indTaskFilterList = strategy.getIndicatorTaskFilters();
			for (IndicatorTaskFilter indiTaskFilter : indTaskFilterList) {
				
				int iResSpecID = indiTaskFilter.getResourceSpecificationID();
				List<IndicatorFilter> indFilterList = indiTaskFilter.getKPIFilter();
				int iPeriod = getMinimumPeriodValue(indFilterList);
				stategyResSpecPeriodMap.put(iResSpecID, iPeriod);
			}
		}
		return stategyResSpecPeriodMap;
	}

	/**
	 * Returns the minimum period across all filters. Returns 15 if there are no filters or no
	 * period parses; filters with no parseable period are skipped.
	 */
	private static int getMinimumPeriodValue(List<IndicatorFilter> indFilterList){
		int minPeriod = 15;
		boolean found = false;
		try {
			for (IndicatorFilter indrctrFilter : indFilterList) {
				StringBuffer periodList = new StringBuffer();
				List<IndicatorFilterCondition> indrFltrCndtn = indrctrFilter.getIndicatorFilterConditions();
				boolean isFirst = true;
				for (IndicatorFilterCondition indicatorFilterCondition : indrFltrCndtn) {
					if (!isFirst) {
						 periodList.append(",");
					}
					periodList.append(indicatorFilterCondition.getPeriodList());
					isFirst = false;  
				}

				String periodLst = periodList.toString();
				String[] periods = periodLst.split(",");
				List<String> periodLs = new ArrayList<String>(Arrays.asList(periods));

				List<Integer> intList = new ArrayList<>(periodLs.size());
				for(String s: periodLs){
					try {
						intList.add(Integer.valueOf(s));
					} catch(NumberFormatException exp) {
						    LOGGER.error("NumberFormatException is parsing the periods : {}", s, exp);
					}
				}
				Collections.sort(intList);
				// The first filter with any parsed period sets the value even if it exceeds 15;
				// later filters replace it only with something smaller. Example: filters "300,900"
				// then "60" give 300, then 60. A filter with no conditions joins to "", which
				// fails to parse and is skipped.
				if (!intList.isEmpty() && (!found || intList.get(0) < minPeriod)) {
					minPeriod = intList.get(0);
					found = true;
				}

			}

		} catch (Exception e) {
			// Any other exception stops the scan and keeps the minimum found so far.
			LOGGER.error("exception in strategies mapping : {}", e);
		}
		return minPeriod;
	}
}
