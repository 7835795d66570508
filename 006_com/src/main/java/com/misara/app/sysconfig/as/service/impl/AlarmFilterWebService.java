/*
 * Manages a user's alarm filter settings for a named filter such as alarmUser or snmpTrap: which
 * resource types and resources, alarm levels, alarm types, location strings and persistence period
 * apply to it. Most operations build RestfulParametes and send them through restfulProxyMethod to
 * the alarm REST service. That helper turns every transport, error or parse failure into null, so
 * callers answer false, an empty list or an empty model. Resource rows come from an inventory
 * service and are marked against the resources already stored for the user, so
 * updateSelectedResources can later send only the differences. Inputs are screened by
 * checkParamInvalide, isValidLocationInfo, validateFilter and validateUserID before the remote
 * calls, and successful changes are written to the operation log.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.baize.resource.exception.BaizeResourceException;
import com.huawei.baize.resource.json.JsonParseUtils;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AddFilterResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceModel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceRequest;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmQueryResourceModel;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvUtil;
import com.misara.app.sysconfig.as.model.FilterPropertyName;
import com.misara.app.sysconfig.as.model.ResourceForFunction;
import com.misara.app.sysconfig.as.service.inf.IAlarmFilterService;
import com.misara.app.sysconfig.as.util.ModelUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestTransferUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.sdk.json.JSONParser;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component under this bean name; it holds no mutable state, so one shared
 * instance can serve concurrent requests.
 */
@Component("AlarmFilterWebService")
public class AlarmFilterWebService implements IAlarmFilterService {

  private static final OssLog LOGGER = OssLogFactory.getLogger(AlarmFilterWebService.class);

  /**
   * Sent as the featureid parameter by getResTypeIdsInScene, so the license scene service returns
   * only the resources registered for this feature.
   */
  private static final int THRESOLD_FEATURE_ID = 4210;

  /**
   * When the domain list does not contain the appId, this appId and METRO_APPID make
   * getValidResourceTypeList check every domain in the list instead of none.
   */
  private static final String MOBILE_CARRIER_APPID = "mobilecarrier";

  // get resource type list which has threshold setting
  private static final String GET_RESTYPEIDS_HAS_THRESHOLD =
      "/rest/misara/svc-alarm/v1/threshold/resourcetypelist";

  // get resource list for license management
  private static final String SCENE_RESOURCEINFO_URL =
      "/rest/misara/svc-sysconfig/v1/license/scene/resourceinfo";

  // remote service property name
  private static final String DSRCRESID = "dsrcResID";

  private static final String SHOWNAME = "showName";

  private static final String UUID = "uuid";

  private static final String USERID = "userId";

  private static final String FILTER = "filter";

  private static final String GET = "get";

  private static final String PRONAME = "proName";

  private static final String DELETE = "delete";

  private static final String PUT = "put";

  private static final String ADD_LOCATION_INFO_ERROR = "add location info error";

  private static final String NBIMANAGEMENT_SETALARMFILTER =
      "com.misara.ui.sysconfig.nbiManagement.SetAlarmFilter";

  /**
   * Property list requested from the inventory service; markAlarmFilterResource calls toString on
   * each of these three keys, so every returned row is expected to carry all of them.
   */
  private static final List<String> INVENTORY_QUERY_ATTR =
      Arrays.asList(new String[] {DSRCRESID, SHOWNAME, UUID});

  private static final String METRO_APPID = "metro";

  private static final String USER_ALARM_LEVEL_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/getUserSelectedAlarmLevel";

  private static final String USER_ALARM_TYPE_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/getUserSelectedAlarmType";

  private static final String USER_ALARM_LOCATION_INFO_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/getUserSelectedAlarmLocationInfo";

  private static final String REMOVE_FILTER_PROPERTY_ITEMS_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/removeFilterPropertyItems";

  private static final String ADD_FILTER_PROPERTY_ITEMS_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/addFilterPropertyItems";

  private static final String ADD_ONE_FILTER_PROPERTY_ITEM_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/addOneFilterPropertyItem";

  private static final String REMOVE_ONE_FILTER_PROPERTY_ITEM_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/removeOneFilterPropertyItem";

  private static final String GET_USER_SELECTED_RESOURCES_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/getUserSelectedResources";

  private static final String REMOVE_ONE_RESOURCE_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/removeOneResource";

  private static final String ADD_ONE_RESOURCE_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/addOneResource";

  private static final String ADD_ONE_FILTER_RESERVE_ITEM_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/addOneFilterSelectAllItems";

  private static final String REMOVE_ONE_FILTER_RESERVED_ITEM_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/removeOneFilterSeservedItem";

  private static final String GET_ONE_FILTER_RESERVE_ITEM_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/selectOneFilterReservedByUserId";

  /**
   * Only an initial capacity for result lists; it places no limit on their size.
   */
  private static final int DEFAULT_ARRAY_SIZE = 10;

  private static final String USER_PERSISTANT_PERIOD_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/getUserSelectedAlarmPersistantPeriod";

  private static final String SET_USER_PERSISTANT_PERIOD_URL =
      "/rest/misara/svc-alarm/v1/alarmfilter/setUserSelectedAlarmPersistantPeriod";

  // gp query inventory url
  private static final String GP_QUERY_INV_URL =
      "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

  /**
   * Accepted level codes; position matters because code n maps to ALARMTYPE entry n-1, so "1"
   * pairs with "critical" and "4" with "warning".
   */
  private static final List<String> ALARMLEVEL = Arrays.asList("1", "2", "3", "4");

  private static final List<String> ALARMTYPE =
      Arrays.asList("critical", "major", "minor", "warning");

  /**
   * The only filter names validateFilter accepts; matching is exact and case-sensitive, and null
   * matches none.
   */
  private static final List<String> ALARMFILTER =
      Arrays.asList("alarmUser", "alarmServer", "emailUser", "snmpTrap");

  /**
   * Substrings rejected by isValidLocationInfo, which checks them against the lowercased input, so
   * "<SCRIPT" is caught by the "<script" entry.
   */
  private static final String[] INVALID_CHAR = new String[] {
      "@", "&", "`", "~", "!", ";", "|", "\\", "||", "$", ">>", "<script", "<", ">", "%", "[", "]", "^", ":", "&apos;",
      "\"", "+", "*"
  };

  /**
   * Returns "id;name" entries for resource types that both have a threshold configured and are
   * licensed in the relevant domains. Any domain containing a character that checkParamInvalide
   * rejects aborts the call with HTTP 403 before any remote request is made.
   */
  @Override
  public List<String> getValidResourceTypeList(HttpContext httpContext, String solution,
      String appId, List<String> domainList) throws ServiceException {
    for (String strDomain : domainList) {
      if (checkParamInvalide(strDomain)) {
        ServiceException ex = new ServiceException();
        ex.setHttpCode(403);
        throw ex;
      }
    }
    List<String> result = new ArrayList<>(DEFAULT_ARRAY_SIZE);

    // get all the resource type id which set the threshold
    Set<String> resTypeIdsNeedCheck = getResTypeIdsHasThreshold();
    // With no threshold types, nothing can qualify, so the method returns the empty list at once
    // and writes no operation log.
    if (resTypeIdsNeedCheck.isEmpty()) {
      return result;
    }

    // if from mobilecarrier or metro,check all domain
    // else only check current domain
    List<String> currentDomains = new ArrayList<>();
    // Domain choice example: domains [metro, ipran] with appId "ipran" checks only ipran; with
    // appId "metro" also only metro; with appId "mobilecarrier" both are checked; any other appId
    // not in the list checks none, giving an empty result.
    if (domainList.contains(appId)) {
      currentDomains.add(appId);
    } else if (appId.equals(MOBILE_CARRIER_APPID) || appId.equals(METRO_APPID)) {
      currentDomains.addAll(domainList);
    }

    // A LinkedHashSet keeps the licensed ids unique across domains; resTypeNames is filled as a
    // side effect of each getResTypeIdsInScene call.
    Set<String> authorizedResTypeIds = new LinkedHashSet<>();
    Map<String, String> resTypeNames = new HashMap<>();
    for (String domain : currentDomains) {
      List<String> resList = getResTypeIdsInScene(domain, resTypeNames);
      if (resList != null) {
        authorizedResTypeIds.addAll(resList);
      }
    }

    // Intersection keeps the order of the threshold list. For example, threshold [10, 20, 30] and
    // licensed {20, 10} with names {10: Router} give ["10;Router", "20;null"].
    List<String> resultTmp = new ArrayList<>(resTypeIdsNeedCheck);
    resultTmp.retainAll(authorizedResTypeIds);

    for (String resId : resultTmp) {
      // A type without a known name is reported with the literal text "null", so the "id;name"
      // format always has two parts.
      String name = "null";
      if (resTypeNames.get(resId) != null) {
        name = resTypeNames.get(resId);
      }
      result.add(resId + ";" + name);
    }

    // Only the first domain is changed, and only for the log detail; the caller's list is modified
    // in place.
    if (domainList.get(0).contains("solution")) {
      domainList.set(0, domainList.get(0).replaceAll("solution", ""));
    }
    writeLog(httpContext, LogResult.SUCCESSFUL,
        "com.misara.ui.sysconfig.nbiManagement.alarmType", NBIMANAGEMENT_SETALARMFILTER,
        "com.misara.ui.sysconfig.nbiManagement.getValidResourceTypeList", domainList.toString());
    return result;
  }

  /**
   * Pages through the inventory for one resource type and marks the resources the user has already
   * selected. Any request field failing checkParamInvalide raises HTTP 400 before any remote call.
   */
  @Override
  public AlarmQueryResourceModel getAllResourcesOfOneType(HttpContext httpContext,
      AlarmFilterResourceRequest request) throws ServiceException {
    if (!checkParams(request)) {
      ServiceException ex = new ServiceException();
      ex.setHttpCode(400);
      throw ex;
    }
    // resTypeId must be numeric, or Integer.parseInt throws NumberFormatException; when ModelUtil
    // has no name for the id, the request's own resTypeName is used.
    String resTypeName =
        ModelUtil.getIntance().getResType(Integer.parseInt(request.getResTypeId()));

    if (resTypeName == null) {
      resTypeName = (request.getResTypeName());
    }
    PerfInvDatas resource = getInventoryByResType(resTypeName, request.getCurPage(),
        request.getPageSize(), request.getSearchFilter());
    // A failed or empty inventory query yields an empty model instead of an exception, so the
    // caller cannot tell it apart from a type with no resources except through the log.
    if ((resource == null) || (resource.getDatas() == null)) {
      LOGGER.error("query inventory has an error");
      return new AlarmQueryResourceModel();
    } else {
      // The single inventory page is wrapped in a list because markAlarmFilterResource accepts
      // several pages; the total count still comes from this one response.
      List<PerfInvDatas> resources = new ArrayList<>();
      resources.add(resource);
      List<AlarmFilterResourceModel> alarmFilterResourceModel =
          markAlarmFilterResource(request, resources);
      AlarmQueryResourceModel rtn = new AlarmQueryResourceModel();
      rtn.setCurPage(request.getCurPage());
      rtn.setPageSize(request.getPageSize());
      rtn.setData(alarmFilterResourceModel);
      rtn.setTotalCount(resource.getTotalCount());
      return rtn;
    }
  }

  /**
   * Converts inventory rows into resource models and flags those already stored for the user.
   * Stored resources are matched by uuid; when the lookup fails, every row is returned unchecked.
   * Setting both checked and userChecked lets updateSelectedResources detect later user changes by
   * comparing the two flags.
   */
  private List<AlarmFilterResourceModel> markAlarmFilterResource(
      AlarmFilterResourceRequest request, List<PerfInvDatas> resources) {
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, request.getUserId());
    params.put("resTypeId", request.getResTypeId());
    params.put(FILTER, request.getFilter());

    String[] selectedResArrays =
        restfulProxyMethod(GET, GET_USER_SELECTED_RESOURCES_URL, params, String[].class);
    List<String> selectedResources = null;
    if (selectedResArrays != null) {
      selectedResources = Arrays.asList(selectedResArrays);
    }
    LOGGER.info("resoucres from db : {}", selectedResources);

    List<AlarmFilterResourceModel> alarmFilterResourceModel = new ArrayList<>();
    for (PerfInvDatas res : resources) {
      Map<String, Map<String, Object>> datas = res.getDatas();

      Iterator<Map.Entry<String, Map<String, Object>>> itr = datas.entrySet().iterator();
      while (itr.hasNext()) {
        Map.Entry<String, Map<String, Object>> me = itr.next();

        AlarmFilterResourceModel oAlarmFilterResourceModel = new AlarmFilterResourceModel();
        // parse data
        Map<String, Object> data = me.getValue();
        // Stored ids are matched by exact string equality against the row's uuid.
        if (selectedResources != null) {
          Set<String> selectedResSet = new HashSet<>(selectedResources);
          if (selectedResSet.contains(data.get(UUID).toString())) {
            oAlarmFilterResourceModel.setChecked(true);
            oAlarmFilterResourceModel.setUserChecked(true);
          }
        }
        // These calls assume every row carries dsrcResID, showName and uuid; a missing key makes
        // toString throw NullPointerException.
        oAlarmFilterResourceModel.setDsrcResID(data.get(DSRCRESID).toString());
        oAlarmFilterResourceModel.setShowName(data.get(SHOWNAME).toString());
        oAlarmFilterResourceModel.setUuid(data.get(UUID).toString());

        alarmFilterResourceModel.add(oAlarmFilterResourceModel);
      }
    }
    return alarmFilterResourceModel;
  }

  /**
   * True only when none of the six request fields contains a character rejected by
   * checkParamInvalide; null and empty fields pass.
   */
  private boolean checkParams(AlarmFilterResourceRequest request) {
    boolean userOrTypeInvalid = checkParamInvalide(request.getUserId())
        || checkParamInvalide(request.getResTypeId())
        || checkParamInvalide(request.getResTypeName());
    boolean filterOrSortInvalid = checkParamInvalide(request.getFilter())
        || checkParamInvalide(request.getSort())
        || checkParamInvalide(request.getSortType());
    return !userOrTypeInvalid && !filterOrSortInvalid;
  }

  /**
   * Reads the stored level codes for the user and filter; a failed call or an absent array yields
   * a new empty list, never null.
   */
  @Override
  public List<String> getUserSelectedAlarmLevel(HttpContext httpContext, String userId,
      String filter) throws ServiceException {
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    String[] resultArray =
        restfulProxyMethod(GET, USER_ALARM_LEVEL_URL, params, String[].class);
    List<String> result = null;
    if (resultArray != null) {
      result = Arrays.asList(resultArray);
    }
    if (result == null) {
      result = new ArrayList<>();
    }
    return result;
  }

  /**
   * Same lookup pattern as getUserSelectedAlarmLevel, against the stored alarm types.
   */
  @Override
  public List<String> getUserSelectedAlarmType(HttpContext httpContext, String userId,
      String filter) throws ServiceException {
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    String[] resultArray =
        restfulProxyMethod(GET, USER_ALARM_TYPE_URL, params, String[].class);
    List<String> result = null;
    if (resultArray != null) {
      result = Arrays.asList(resultArray);
    }
    if (result == null) {
      result = new ArrayList<>();
    }
    return result;
  }

  /**
   * Same lookup pattern as getUserSelectedAlarmLevel, against the stored location strings;
   * addLocationInfo uses it to detect duplicates.
   */
  @Override
  public List<String> getUserSelectedAlarmLocationInfo(HttpContext httpContext, String userId,
      String filter) throws ServiceException {
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    String[] resultArray =
        restfulProxyMethod(GET, USER_ALARM_LOCATION_INFO_URL, params, String[].class);
    List<String> result = null;
    if (resultArray != null) {
      result = Arrays.asList(resultArray);
    }
    if (result == null) {
      result = new ArrayList<>();
    }
    return result;
  }

  /**
   * Replaces the stored level set by removing every existing item and then adding the new list.
   * The remote service receives the raw codes, while the operation log receives their localized
   * descriptions. If the removal succeeds but the add fails, the old items are already gone and
   * false is returned.
   */
  @Override
  public Boolean updateAlarmLevel(HttpContext httpContext, String userId,
      List<String> selectedLevels, String filter) throws ServiceException {
    List<String> selectedLevelDescList = new ArrayList<>(selectedLevels.size());
    for (String alarmlevel : selectedLevels) {
      // Example: "2" gives index 1, so the message key is "com.misara.ui.sysconfig.major". The
      // first code outside "1" to "4" returns false before anything is sent.
      if (ALARMLEVEL.contains(alarmlevel)) {
        String alarmInfo = ResourceUtil.getMessage("com.misara.ui.sysconfig."
            + ALARMTYPE.get(Integer.parseInt(alarmlevel) - 1), SysEnvironment.getLocale());
        selectedLevelDescList.add(alarmInfo);
      } else {
        return false;
      }
    }
    // A filter name outside ALARMFILTER returns false; a non-numeric userId makes validateUserID
    // throw NumberFormatException instead.
    if (!validateFilter(filter) || !validateUserID(userId)) {
      return false;
    }
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    params.put(PRONAME, FilterPropertyName.ALARMLEVEL.getName());
    // The removal runs first so that the following add installs exactly the submitted list rather
    // than merging with the old items.
    Boolean result = restfulProxyMethod(DELETE, REMOVE_FILTER_PROPERTY_ITEMS_URL, params,
        Boolean.class);
    if ((result != null) && result) {
      params = new RestfulParametes();
      params.put(USERID, userId);
      params.put(FILTER, filter);
      params.put(PRONAME, FilterPropertyName.ALARMLEVEL.getName());
      params.put("itemsListStr", JSONParser.toJSONString(selectedLevels));
      result = restfulProxyMethod(PUT, ADD_FILTER_PROPERTY_ITEMS_URL, params, result.getClass());
      if ((result == null) || !result) {
        LOGGER.error("add alarm levels error");
        return false;
      }
      writeLog(httpContext, LogResult.SUCCESSFUL,
          "com.misara.ui.sysconfig.nbiManagement.alarmLevel", NBIMANAGEMENT_SETALARMFILTER,
          "com.misara.ui.sysconfig.nbiManagement.updateAlarmLevel",
          JSONParser.toJSONString(selectedLevelDescList));
      return true;
    }
    LOGGER.error("remove alarm levels error");
    return false;
  }

  /**
   * Replaces the stored alarm types using the same remove-then-add sequence as updateAlarmLevel.
   * Any type containing a character rejected by checkParamInvalide raises HTTP 403 before the
   * other checks run.
   */
  @Override
  public Boolean updateAlarmType(HttpContext httpContext, String userId, List<String> selectedTypes,
      String filter) throws ServiceException {
    for (String strType : selectedTypes) {
      if (checkParamInvalide(strType)) {
        ServiceException ex = new ServiceException();
        ex.setHttpCode(403);
        throw ex;
      }
    }
    List<String> selectedTypeDescList = new ArrayList<>(selectedTypes.size());
    for (String strType : selectedTypes) {
      // Types are accepted only as the codes "1" to "4" and are mapped to descriptions through
      // ALARMTYPE in the same way as alarm levels; any other value returns false.
      if (ALARMLEVEL.contains(strType)) {
        String alarmInfo = ResourceUtil.getMessage("com.misara.ui.sysconfig."
            + ALARMTYPE.get(Integer.parseInt(strType) - 1), SysEnvironment.getLocale());
        selectedTypeDescList.add(alarmInfo);
      } else {
        return false;
      }
    }
    if (!validateFilter(filter) || !validateUserID(userId)) {
      return false;
    }
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    params.put(PRONAME, FilterPropertyName.ALARMTYPE.getName());
    Boolean result = restfulProxyMethod(DELETE, REMOVE_FILTER_PROPERTY_ITEMS_URL, params,
        Boolean.class);
    if ((result != null) && result) {
      params = new RestfulParametes();
      params.put(USERID, userId);
      params.put(FILTER, filter);
      params.put(PRONAME, FilterPropertyName.ALARMTYPE.getName());
      params.put("itemsListStr", JSONParser.toJSONString(selectedTypes));
      result = restfulProxyMethod(PUT, ADD_FILTER_PROPERTY_ITEMS_URL, params, Boolean.class);
      if ((result != null) && result) {
        writeLog(httpContext, LogResult.SUCCESSFUL,
            "com.misara.ui.sysconfig.nbiManagement.alarmType", NBIMANAGEMENT_SETALARMFILTER,
            "com.misara.ui.sysconfig.nbiManagement.updateAlarmType",
            JSONParser.toJSONString(selectedTypeDescList));
        return true;
      }
      LOGGER.error("add alarm types error");
      return false;
    }
    LOGGER.error("remove alarm types error");
    return false;
  }

  /**
   * Adds one location string to the filter. It returns false, without throwing, when the string
   * contains an INVALID_CHAR entry, the filter or user is rejected, the string is already stored,
   * or the remote add fails.
   */
  @Override
  public Boolean addLocationInfo(HttpContext httpContext, String userId, String locationInfo,
      String filter) throws ServiceException {
    if (!isValidLocationInfo(locationInfo)) {
      return false;
    }
    if (!validateFilter(filter) || !validateUserID(userId)) {
      return false;
    }
    // The duplicate check relies on a separate remote read, so it compares exact strings only.
    List<String> locationInfoFromDb = getUserSelectedAlarmLocationInfo(httpContext, userId, filter);
    if (locationInfoFromDb.contains(locationInfo)) {
      return false;
    }
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    params.put(PRONAME, FilterPropertyName.ALARMLOCATIONINFO.getName());
    params.put("value", locationInfo);
    Boolean result = restfulProxyMethod(PUT, ADD_ONE_FILTER_PROPERTY_ITEM_URL, params,
        Boolean.class);
    if ((result != null) && result) {
      writeLog(httpContext, LogResult.SUCCESSFUL,
          "com.misara.ui.sysconfig.nbiManagement.locationInfomation", NBIMANAGEMENT_SETALARMFILTER,
          "com.misara.ui.sysconfig.nbiManagement.addLocationInfo", locationInfo);
      return true;
    }
    LOGGER.error(ADD_LOCATION_INFO_ERROR);
    return false;
  }

  /**
   * Deletes one stored location string. An invalid string raises HTTP 403, unlike addLocationInfo,
   * which returns false. The filter and userId are sent as given.
   */
  @Override
  public Boolean removeLocationInfo(HttpContext httpContext, String userId, String locationInfo,
      String filter) throws ServiceException {
    if (!isValidLocationInfo(locationInfo)) {
      ServiceException ex = new ServiceException();
      ex.setHttpCode(403);
      throw ex;
    }

    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(FILTER, filter);
    params.put(PRONAME, FilterPropertyName.ALARMLOCATIONINFO.getName());
    params.put("value", locationInfo);
    Boolean result = restfulProxyMethod(
        DELETE,
        REMOVE_ONE_FILTER_PROPERTY_ITEM_URL,
        params,
        Boolean.class);
    if ((result != null) && result) {
      writeLog(httpContext, LogResult.SUCCESSFUL,
          "com.misara.ui.sysconfig.nbiManagement.locationInfomation", NBIMANAGEMENT_SETALARMFILTER,
          "com.misara.ui.sysconfig.nbiManagement.removeLocationInfo", locationInfo);
      return true;
    }
    LOGGER.error(ADD_LOCATION_INFO_ERROR);
    return false;
  }

  /**
   * Returns true when the input is invalid. Null and empty strings count as valid. The pattern is
   * compiled on every call.
   */
  public Boolean checkParamInvalide(String strPara) {
    if ((strPara == null) || strPara.isEmpty()) {
      return false;
    }
    // Rejected characters are carriage return, line feed, angle brackets, backslash, ampersand,
    // double and single quotes, and parentheses.
    Pattern pattern = Pattern.compile("[\\r\\n><\\\\&\\\"\\'()]");
    // NFKC normalization runs first, so compatibility forms such as a full-width less-than sign
    // fold into "<" and are then matched.
    Matcher matcher = pattern.matcher(Normalizer.normalize(strPara, Normalizer.Form.NFKC));
    if (matcher.find()) {
      return true;
    }
    return false;
  }

  /**
   * Applies only the differences between the stored state (checked) and the user's choice
   * (userChecked). A resource that the user ticked but is not stored is added, one that is stored
   * but was unticked is removed, and all others cause no call. Processing stops at the first
   * failed call, and changes already sent stay in effect.
   */
  @Override
  public Boolean updateSelectedResources(HttpContext httpContext, String userId, String resTypeId,
      AlarmFilterResourceModel[] filterResources, String filter) throws ServiceException {
    // Validation happens per resource inside the loop, so a bad value in a later entry raises HTTP
    // 403 after earlier entries have already been applied.
    for (AlarmFilterResourceModel resource : filterResources) {
      if (checkParamInvalide(resource.getDsrcResID()) || checkParamInvalide(resource.getShowName())
          || checkParamInvalide(resource.getUuid())) {
        ServiceException ex = new ServiceException();
        ex.setHttpCode(403);
        throw ex;
      }
      if (!resource.getChecked() && resource.getUserChecked()) {
        RestfulParametes params = new RestfulParametes();
        params.put(USERID, userId);
        params.put("resId", resource.getUuid());
        params.put("resTypeId", resTypeId);
        params.put(FILTER, filter);
        Boolean success = restfulProxyMethod(
            PUT,
            ADD_ONE_RESOURCE_URL,
            params, Boolean.class);
        if ((success == null) || !success) {
          return false;
        }
      } else if (resource.getChecked() && !resource.getUserChecked()) {
        RestfulParametes params = new RestfulParametes();
        params.put(USERID, userId);
        params.put("resId", resource.getUuid());
        params.put("resTypeId", resTypeId);
        params.put(FILTER, filter);
        Boolean success = restfulProxyMethod(
            DELETE,
            REMOVE_ONE_RESOURCE_URL,
            params, Boolean.class);
        if ((success == null) || !success) {
          return false;
        }
      }
    }
    // The log detail is the type id resolved as a message key prefixed with "R"; for example,
    // resTypeId "123" looks up "R123".
    writeLogForResources(httpContext, LogResult.SUCCESSFUL,
        "com.misara.ui.sysconfig.nbiManagement.alarmSource", NBIMANAGEMENT_SETALARMFILTER,
        "com.misara.ui.sysconfig.nbiManagement.updateSelectedResources", resTypeId);
    return true;
  }

  /**
   * Fetches the resource type ids that have a threshold configured. A failed call gives an empty
   * set; duplicates collapse while the first-seen order is kept.
   */
  private Set<String> getResTypeIdsHasThreshold() throws ServiceException {
    RestfulParametes restfulParametes = new RestfulParametes();
    String[] resListArray =
        restfulProxyMethod(GET, GET_RESTYPEIDS_HAS_THRESHOLD, restfulParametes, String[].class);
    List<String> resList = null;
    if (resListArray != null) {
      resList = Arrays.asList(resListArray);
    }

    Set<String> resSet = new LinkedHashSet<>();
    if (resList == null) {
      return resSet;
    }
    for (String res : resList) {
      resSet.add(res);
    }

    return resSet;
  }

  /**
   * Fetches the resource types licensed for one domain and records each id's name in resTypeNames.
   * Returns null on failure, which getValidResourceTypeList skips. Duplicate ids collapse, while a
   * later name for the same id overwrites the earlier one in the map.
   */
  private List<String> getResTypeIdsInScene(String domain, Map<String, String> resTypeNames)
      throws ServiceException {
    RestfulParametes restfulParametes = new RestfulParametes();
    restfulParametes.put("featureid", String.valueOf(THRESOLD_FEATURE_ID));
    restfulParametes.put("solution", domain);
    ResourceForFunction[] resList = restfulProxyMethod(GET, SCENE_RESOURCEINFO_URL,
        restfulParametes, ResourceForFunction[].class);
    if (resList == null) {
      return null;
    }
    Set<String> idSet = new LinkedHashSet<>();
    for (ResourceForFunction rff : resList) {
      idSet.add(String.valueOf(rff.getResourceID()));
      resTypeNames.put(String.valueOf(rff.getResourceID()), rff.getResourceName());
    }
    return new ArrayList<>(idSet);
  }

  /**
   * Queries one page of inventory for a resource type name, asking only for INVENTORY_QUERY_ATTR.
   * This method calls RestAdapter directly rather than restfulProxyMethod, so it can set a long
   * timeout and parse the response with PerfInvUtil.
   */
  private PerfInvDatas getInventoryByResType(String resSpecName, int curPage, int pageSize,
      String filter) throws ServiceException {
    LOGGER.info("begin to get resource {}", resSpecName);

    // Filter examples: {"a":"b"} becomes {"a":"b","ismonitored":1}, and an empty filter becomes
    // {"ismonitored":1}. Malformed JSON throws before the put runs, so an empty map is sent and
    // monitored status is not restricted.
    Map<String, Object> filterMap = new HashMap<>();
    try {
      if (StringUtils.isNotEmpty(filter)) {
        filterMap = JsonParseUtils.parseMap(filter);
      }
      filterMap.put("ismonitored", 1);
    } catch (BaizeResourceException e) {
      LOGGER.warn("filtermap error, ignore filter: {}", filter);
    }
    // The type name is appended to the URL path, so names containing a path or query separator, a
    // percent sign or a backslash, and the names "." and "..", are refused with null.
    if (StringUtils.containsAny(resSpecName, "/?#%\\") || ".".equals(resSpecName)
        || "..".equals(resSpecName)) {
      LOGGER.error("invalid resource type name");
      return null;
    }
    StringBuffer url = new StringBuffer(GP_QUERY_INV_URL);
    url.append(resSpecName);
    RestfulParametes params = new RestfulParametes();
    params.put("pageNumber", String.valueOf(curPage));
    params.put("sizePerPage", String.valueOf(pageSize));
    params.put("propertyList", JsonUtil.toJson(INVENTORY_QUERY_ATTR));
    params.put("filterMap", JSON.toJSONString(filterMap));
    PerfInvDatas resources = new PerfInvDatas();
    LOGGER.warn("REsources : {}", resources.getClass());
    LOGGER.warn("URL: {}", url);
    LOGGER.warn("Params: {}", JsonUtil.toJson(params));
    RestfulOptions options = new RestfulOptions();
    // The timeout is 1,800,000 ms, which is 30 minutes, allowing for large inventory pages.
    options.setRestTimeout(1800000);
    RestfulResponse response =
        new RestAdapter(RestfulBackendProxy.getRestful())
        .get(url.toString(), params, options);
    return PerfInvUtil.parseQueryResponse(response.getResponseContent());
  }

  /**
   * Sends params with the given lowercase method name and converts the JSON body to classOfT. It
   * returns null for a missing URL or params, an unknown method, a ServiceException, a null
   * response, a body starting with an exceptionId object, or a conversion failure. Every caller
   * treats null as failure.
   */
  private <T> T restfulProxyMethod(String method, String url, RestfulParametes params,
      Class<T> classOfT) {
    if ((url == null) || url.isEmpty() || (params == null)) {
      return null;
    }
    RestfulResponse restfulResponse = null;
    try {
      // Only "get", "post", "put" and "delete" are recognized; matching is case-sensitive.
      switch (method) {
        case GET:
          restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, params);
          break;
        case "post":
          restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, params);
          break;
        case PUT:
          restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).put(url, params);
          break;
        case DELETE:
          restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).delete(url, params);
          break;
        default:
          LOGGER.error("invalid Restful Method");
          return null;
      }
    } catch (ServiceException e) {
      LOGGER.error("request url error:{}", url);
      return null;
    }
    if (restfulResponse == null) {
      return null;
    } else if (restfulResponse.getResponseContent().startsWith(("{\"exceptionId\""))) {
      LOGGER.error("request url return an exception: {}", url);
      return null;
    } else {
      T result = null;
      try {
        result = RestTransferUtil.transferResponse(restfulResponse.getResponseContent(), classOfT);
      } catch (ServiceException e) {
        LOGGER.error("json parse reponse error,url: {}", url);
        return null;
      }
      return result;
    }
  }

  /**
   * Writes a minor-level operation log entry; each key is resolved in the current system locale,
   * and the detail text follows the operation text after a colon and a line break.
   */
  private void writeLog(HttpContext httpContext, LogResult ret, String targetI18n,
      String sourceI18n, String operationI18n, String detail) {
    Locale loc = SysEnvironment.getLocale();
    LOGGER.info("locale is {}", loc.toString());
    OperationLogUtils.writeLogString(
        httpContext.getHttpServletRequest(),
        LogLevel.MINOR,
        ResourceUtil.getMessage(targetI18n, loc),
        ResourceUtil.getMessage(sourceI18n, loc),
        ResourceUtil.getMessage(operationI18n, loc),
        ResourceUtil.getMessage(operationI18n, loc) + ":\n" + detail,
        ret);
  }

  /**
   * Same as writeLog, except the detail is itself treated as a message key with an "R" prefix, so
   * a resource type id is logged under its localized name.
   */
  private void writeLogForResources(HttpContext httpContext, LogResult ret, String targetI18n,
      String sourceI18n, String operationI18n, String detail) {
    Locale loc = SysEnvironment.getLocale();
    LOGGER.info("locale is {}", loc.toString());
    OperationLogUtils.writeLogString(
        httpContext.getHttpServletRequest(),
        LogLevel.MINOR,
        ResourceUtil.getMessage(targetI18n, loc),
        ResourceUtil.getMessage(sourceI18n, loc),
        ResourceUtil.getMessage(operationI18n, loc),
        ResourceUtil.getMessage(operationI18n, loc) + ":\n"
            + ResourceUtil.getMessage("R" + detail, loc),
        ret);
  }

  /**
   * Reads the stored persistence period; the service expects filterName and userId, the latter
   * taken from the data argument. A failure gives an empty list.
   */
  public List<String> getUserSelectedAlarmPersistantPeriod(HttpContext httpContext, String filter,
      String data) {
    RestfulParametes params = new RestfulParametes();
    params.put("filterName", filter);
    params.put(USERID, data);
    String[] resultArray =
        restfulProxyMethod(GET, USER_PERSISTANT_PERIOD_URL, params, String[].class);
    List<String> result = null;
    if (resultArray != null) {
      result = Arrays.asList(resultArray);
    }
    if (result == null) {
      result = new ArrayList<>();
    }
    return result;
  }

  /**
   * Stores the persistence period for a filter and user. An invalid filter or a userId of -1 gives
   * errorCode 1 with the message "Invalid Filter". Otherwise the service's response is returned,
   * which is null when restfulProxyMethod fails.
   */
  public AddFilterResponse setUserSelectedAlarmPersistantPeriod(HttpContext httpContext,
      String filter, String persistantPeriod, String data) {
    AddFilterResponse result = new AddFilterResponse();
    if (validateFilter(filter) && validateUserID(data)) {
      RestfulParametes params = new RestfulParametes();
      params.put("filterName", filter);
      // The period parameter is omitted when it is "-1" or not an integer, so the request then
      // carries only filterName and userId. For example, "30" is sent, while "abc" and "-1" are
      // not.
      int i = -1;
      try {
        i = Integer.parseInt(persistantPeriod);
        if (-1 != i) {
          params.put("persistantPeriod", persistantPeriod);
        }
      } catch (NumberFormatException e) {
        LOGGER.info("persistantPeriod : {}", e.getMessage());
      }
      params.put(USERID, data);
      result = restfulProxyMethod(
          "post",
          SET_USER_PERSISTANT_PERIOD_URL,
          params,
          result.getClass());
      return result;
    }
    result.setErrorCode(1);
    result.setErrorMsg("Invalid Filter");
    return result;
  }

  /**
   * Only "-1" is rejected; any other integer passes, and non-numeric or null input throws
   * NumberFormatException.
   */
  private boolean validateUserID(String userId) {
    int i = Integer.parseInt(userId);
    return (-1 != i);
  }

  private boolean validateFilter(String filter) {
    return ALARMFILTER.contains(filter);
  }

  /**
   * Rejects the string if its lowercased form contains any INVALID_CHAR entry; for example, "Room
   * 5" passes while "a+b" and "x:y" fail.
   */
  private boolean isValidLocationInfo(String tempName) {
    for (String str : INVALID_CHAR) {
      if (tempName.toLowerCase(Locale.getDefault()).contains(str)) {
        return false;
      }
    }
    return true;
  }


  /**
   * Stores one property value with a reserved marker for the user and filter. The value is sent
   * under the key "ProValue" exactly as written. It writes no operation log and logs the shared
   * location error message on failure.
   */
  public boolean addOneFilterSelectAllItems(HttpContext httpContext, String userId, String proName,
      String proValue, String reserved, String info, String filter) {
    LOGGER.info("addOneFilterSeservedItems start");
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(PRONAME, proName);
    params.put("ProValue", proValue);
    params.put("reserved", reserved);
    params.put(FILTER, filter);
    Boolean result = restfulProxyMethod(PUT, ADD_ONE_FILTER_RESERVE_ITEM_URL, params,
        Boolean.class);
    if ((result != null) && result) {
      return true;
    }
    LOGGER.error(ADD_LOCATION_INFO_ERROR);
    return false;
  }

  /**
   * Deletes a reserved item; userAlarmResFilterId is sent as userId and resTypeId as reserved. On
   * success it writes the log entry under the location-information message keys with info as
   * detail.
   */
  public boolean removeTypeResource(HttpContext httpContext, String userAlarmResFilterId,
      String resTypeId, String info, String filter) {
    LOGGER.info("removeTypeResource start");
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userAlarmResFilterId);
    params.put("reserved", resTypeId);
    params.put(FILTER, filter);
    Boolean result = restfulProxyMethod(
        DELETE,
        REMOVE_ONE_FILTER_RESERVED_ITEM_URL,
        params,
        Boolean.class);
    if ((result != null) && result) {
      writeLog(httpContext, LogResult.SUCCESSFUL,
          "com.misara.ui.sysconfig.nbiManagement.locationInfomation", NBIMANAGEMENT_SETALARMFILTER,
          "com.misara.ui.sysconfig.nbiManagement.removeLocationInfo", info);
      LOGGER.info("removeTypeResource end");
      return true;
    }
    LOGGER.error(ADD_LOCATION_INFO_ERROR);
    return false;
  }

  /**
   * Reads the reserved items for a user, property and filter. A failed call or an empty array
   * returns an empty list.
   */
  public List<String> selectOneFilterReservedByUserId(HttpContext httpContext, String userId,
      String proName, String filter) {
    LOGGER.info("selectOneFilterReservedByUserId start");
    RestfulParametes params = new RestfulParametes();
    params.put(USERID, userId);
    params.put(PRONAME, proName);
    params.put(FILTER, filter);
    // This lookup is sent with PUT, not GET, so the request goes through the put branch of
    // restfulProxyMethod.
    String[] resultArray = restfulProxyMethod(PUT, GET_ONE_FILTER_RESERVE_ITEM_URL,
        params, String[].class);
    List<String> result = new ArrayList<>();
    if ((resultArray != null) && (resultArray.length > 0)) {
      result = Arrays.asList(resultArray);
    }
    LOGGER.info("selectOneFilterReservedByUserId end");
    return result;
  }
}
