/*
 * Runs real-time performance queries as sessions. startRTPerfDataQuery checks the resource spec,
 * the period and the metric names against RealTimeMappingMgr, and resolves the common UUIDs to
 * resource ids through QueryInventoryData. It then stores the lookup maps under a random session
 * id. getRTPAPIData uses those maps to build one RTPRequest per resource, sends them to the
 * delegate's doGetDatas, and maps the results back to UUIDs and metric names. stopRTPerfDataQuery
 * drops the session's entries. The four concurrent maps keyed by session id are the only shared
 * state, so a get or stop only finds a session after start has returned it.
 */
package com.misara.srv.realtimedataquery.openapi.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.impl.RealtimeDataQueryServiceDelegateImpl;
import com.huawei.cloudsop.perfolapservice.model.APIRTPData;
import com.huawei.cloudsop.perfolapservice.model.APIRTPDataReslut;
import com.huawei.cloudsop.perfolapservice.model.APIRTPRequest;
import com.huawei.cloudsop.perfolapservice.model.APIRealTimeDQResponse;
import com.huawei.cloudsop.perfolapservice.model.APIRealTimeData;
import com.huawei.cloudsop.perfolapservice.model.RTPData;
import com.huawei.cloudsop.perfolapservice.model.RTPDataResponse;
import com.huawei.cloudsop.perfolapservice.model.RTPRequest;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.realtimedataquery.config.RealTimeMappingMgr;
import com.misara.srv.realtimedataquery.inventory.QueryInventoryData;
import com.misara.srv.realtimedataquery.openapi.inf.RealtimeIAPIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.security.SecureRandom;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class RealtimeAPIService implements RealtimeIAPIService {

  private static final Logger LOGGER = OssLogFactory.getLog(RealtimeAPIService.class);
  
  private static final SecureRandom RANDOM = new SecureRandom();  
  
  private static final String FAILED_CODE = "Failed";
  
  private static final String FAILED_INFO = "rtp data req of period is invalid";
  
  /**
   * Holds, per session id, the metric name to metric id map that startRTPerfDataQuery built;
   * getRTPAPIData reads its ids as the indicators to request.
   */
  private final Map<Integer, Map<String, String>> rtpSession2MetricsName2IdMap =
      new ConcurrentHashMap<Integer, Map<String,String>>();
  
  private final Map<Integer, Map<String, String>> rtpSession2MetricsId2NameMap =
      new ConcurrentHashMap<Integer, Map<String,String>>();
  
  /**
   * Holds, per session id, common UUID to resource id. Its key set is also the registry of live
   * sessions, because ids are reserved here first.
   */
  private final Map<Integer, Map<String, String>> rtpSession2UUID2ResIdMap =
      new ConcurrentHashMap<Integer, Map<String,String>>();
  
  /**
   * Holds, per session id, resource id to common UUID, which is used to label each returned data
   * block with the caller's UUID.
   */
  private final Map<Integer, Map<String, String>> rtpSession2ResId2UUIDMap =
      new ConcurrentHashMap<Integer, Map<String,String>>();
  
  @Autowired
  private RealtimeDataQueryServiceDelegateImpl realtimeDataQueryServiceDelegateImpl;
  
  public RealtimeAPIService() {
  }

  @Override
  public APIRTPDataReslut startRTPerfDataQuery(String resourceSpec, APIRTPRequest req) {
    
    LOGGER.warn("API RTP Query req is: {}", JsonUtil.toJson(req));
    
    APIRTPDataReslut apirtpDataReslut = new APIRTPDataReslut();
    
    String resType = RealTimeMappingMgr.getInstance().getResTypeIdByName(resourceSpec);
    if (null == resType) {
      LOGGER.error("rtp data req of resType is invalid: resourceSpec = {}", resourceSpec);
      return constructFailedMsg(apirtpDataReslut);
    }
    
    String period = req.getPeriod();
    // A period of 0 is treated as unknown and rejects the whole request.
    int periods = RealTimeMappingMgr.getInstance().getPeriodByName(period);
    if (periods == 0) {
      LOGGER.error("rtp data req of period is invalid: {}", period);
      return constructFailedMsg(apirtpDataReslut);
    }
    
    Map<String, String> metricsId2Name = new HashMap<String, String>();
    Map<String, String> metricsName2Id = new HashMap<String, String>();
    // A single unmapped metric name fails the whole request. Repeated names collapse to one entry
    // in each map.
    for (String mesurceName : req.getMetricsNameList()) {
      String mesureId = RealTimeMappingMgr.getInstance()
          .getMetricsIdByNameAndType(resType, mesurceName);
      if (null == mesureId) {
        LOGGER.error("rtp data req of mesurceName is invalid: {}", mesurceName);
        return constructFailedMsg(apirtpDataReslut);
      } else {
        metricsId2Name.put(mesureId, mesurceName);
        metricsName2Id.put(mesurceName, mesureId);
      }
    }
    
    
    // The result is keyed by resource id with the common UUID as value; a null result is the only
    // inventory failure checked here.
    Map<String, String> resId2CommonUuidMap = 
        QueryInventoryData.queryResIdByCommonUUID(resType, req.getUuidList());
    if (null == resId2CommonUuidMap) {
      LOGGER.error("rtp data req of commonUUID is invalid: {}", req.getUuidList());
      return constructFailedMsg(apirtpDataReslut);
    }
    
    // Inverts the inventory map so the session can list resources by UUID; if two resource ids
    // share one UUID, the one iterated last wins.
    Map<String, String> commonUuid2ResIdMap = new HashMap<String, String>();
    Iterator<Entry<String, String>>  entries = resId2CommonUuidMap.entrySet().iterator();
    while (entries.hasNext()) {
      Entry<String, String> entry = entries.next();
      commonUuid2ResIdMap.put(entry.getValue(), entry.getKey());
    }
    
    // putIfAbsent reserves a random id atomically, so two concurrent starts cannot claim the same
    // session; on a collision a new id is drawn.
    int session;
    do {
      session = nextValue();
    } while (rtpSession2UUID2ResIdMap.putIfAbsent(session, commonUuid2ResIdMap) != null);
    
    // The other maps are filled only after the id is reserved, so a getRTPAPIData that arrives in
    // between can find the UUID map without these entries.
    rtpSession2MetricsName2IdMap.put(session, metricsName2Id);
    rtpSession2MetricsId2NameMap.put(session, metricsId2Name);
    
    rtpSession2ResId2UUIDMap.put(session, resId2CommonUuidMap);
    
    apirtpDataReslut.setRetCode("Success");
    apirtpDataReslut.setCollectTaskId(session);
    
    return apirtpDataReslut;
  }
  
  private APIRTPDataReslut constructFailedMsg(APIRTPDataReslut apirtpDataReslut) {
    apirtpDataReslut.setRetCode(FAILED_CODE);
    apirtpDataReslut.setRetInfo(FAILED_INFO);
    return apirtpDataReslut;
  }
  
  
  @Override
  public APIRealTimeDQResponse getRTPAPIData(HttpContext context, 
      String resourceSpec, String period, int rtpQuerySessionId) {
    LOGGER.warn("API RTP Query rtpQuerySessionId is: {}", rtpQuerySessionId);
    
    APIRealTimeDQResponse aPIRealTimeDQResponse = new APIRealTimeDQResponse();
    
    // An unknown or already stopped session gives an empty response rather than an error.
    Map<String, String> commonUuid2ResIdMap = rtpSession2UUID2ResIdMap.get(rtpQuerySessionId);
    if (null == commonUuid2ResIdMap) {
      LOGGER.error("API RTP Query rtpQuerySessionId is illeagal, rtpQuerySessionId = {}", 
          rtpQuerySessionId);
      return aPIRealTimeDQResponse;
    }
    LOGGER.warn("commonUuid2ResIdMap is {}",  JsonUtil.toJson(commonUuid2ResIdMap));
    
    Map<String, String> metricsName2IdMap = rtpSession2MetricsName2IdMap.get(rtpQuerySessionId);
    LOGGER.warn("metricsName2IdMap is {}",  JsonUtil.toJson(metricsName2IdMap));
    Iterator<Entry<String, String>>  metricsEntries = metricsName2IdMap.entrySet().iterator();
    List<String> metricsIds = new ArrayList<String>(metricsName2IdMap.size());
    while (metricsEntries.hasNext()) {
      Entry<String, String> entry = metricsEntries.next();
      metricsIds.add(entry.getValue());
    }
    
    // Builds one request per resource, and every request shares the same list of metric ids.
    List<RTPRequest> apirtpRequests = new ArrayList<RTPRequest>(commonUuid2ResIdMap.size());
    Iterator<Entry<String, String>>  entries = commonUuid2ResIdMap.entrySet().iterator();
    while (entries.hasNext()) {
      Entry<String, String> entry = entries.next();
      RTPRequest apirtpRequest = new RTPRequest();
      // Type and period come from this call's arguments, not from the values checked at session
      // start.
      apirtpRequest.setType(
          RealTimeMappingMgr.getInstance().getResTypeIdByName(resourceSpec));
      apirtpRequest.setPeriod(
          RealTimeMappingMgr.getInstance().getPeriodByName(period));
      apirtpRequest.setResId(entry.getValue());
      apirtpRequest.setIndicators(metricsIds);
      apirtpRequests.add(apirtpRequest);
    }
      
    try {
      aPIRealTimeDQResponse.setResType(resourceSpec);
      aPIRealTimeDQResponse.setPeriod(period);

      RealTimeMappingMgr mappingMgr = RealTimeMappingMgr.getInstance();
      // resId holds the resource type id, the same value set on each request, and is used below to
      // turn indicator ids back into metric names.
      String resId = mappingMgr.getResTypeIdByName(resourceSpec);
      if (null == resId) {
        LOGGER.error("The resoure {} is not exit.", resourceSpec);
        return aPIRealTimeDQResponse;
      }
      
      // The requests are sent as one JSON array in a single delegate call.
      List<RTPDataResponse> rtpDataResponses = realtimeDataQueryServiceDelegateImpl
          .doGetDatas(context, JsonUtil.toJson(apirtpRequests));
      // An empty result leaves the response with only the resource type and period set.
      if (CollectionUtils.isEmpty(rtpDataResponses)) {
        LOGGER.error("The result of doGetDatas is empty .");
        return aPIRealTimeDQResponse;
      }
      
      List<APIRealTimeData> apiRealTimeDatas = new ArrayList<APIRealTimeData>();
      constructRtpData(rtpQuerySessionId, mappingMgr, resId, rtpDataResponses, apiRealTimeDatas);
      aPIRealTimeDQResponse.setRtpdatas(apiRealTimeDatas);
    } catch (ServiceException e) {
      LOGGER.error("query RTP data failed for {}", e);
    }
    LOGGER.warn("Real-time performance query ends.");
    
    return aPIRealTimeDQResponse;
  }
  
  
  private void constructRtpData(int rtpQuerySessionId, 
      RealTimeMappingMgr mappingMgr, String resId, List<RTPDataResponse> rtpDataResponses,
      List<APIRealTimeData> apiRealTimeDatas) {
    for (RTPDataResponse rtpDataResponse : rtpDataResponses) {
      
      APIRealTimeData apiRealTimeData = new APIRealTimeData();
      // A resource id in the reply that the session does not know yields a null UUID rather than
      // an error.
      apiRealTimeData.setUuid(
          rtpSession2ResId2UUIDMap.get(rtpQuerySessionId).get(rtpDataResponse.getResId()));
      
      List<APIRTPData> apiRTPDatas = new ArrayList<APIRTPData>();
      for (RTPData rtpdata : rtpDataResponse.getDatas()) {
        APIRTPData apiRTPData = new APIRTPData();
        // Names come from the global mapping by type and indicator, not from the session's id to
        // name map.
        String metrics = mappingMgr.getMetricsNameByIdAndType(resId, rtpdata.getIndicator());
        apiRTPData.setMetrics(metrics);
        apiRTPData.setMetricsValue(rtpdata.getValue());
        apiRTPData.setCollectTime(rtpdata.getTime());
        apiRTPDatas.add(apiRTPData);
      }
      apiRealTimeData.setDatas(apiRTPDatas);
      
      apiRealTimeDatas.add(apiRealTimeData);
    }
  }
  

  @Override
  public void stopRTPerfDataQuery(int rtpQuerySessionId) {
    LOGGER.warn("API RTP Stop Query rtpQuerySessionId is: {}", rtpQuerySessionId);
    
    // Each map is cleared on its own, so an unknown id, or one that is only partly registered, is
    // ignored without error.
    if (rtpSession2MetricsName2IdMap.containsKey(rtpQuerySessionId)) {
      rtpSession2MetricsName2IdMap.remove(rtpQuerySessionId);
    }
    if (rtpSession2MetricsId2NameMap.containsKey(rtpQuerySessionId)) {
      rtpSession2MetricsId2NameMap.remove(rtpQuerySessionId);
    }
    if (rtpSession2UUID2ResIdMap.containsKey(rtpQuerySessionId)) {
      rtpSession2UUID2ResIdMap.remove(rtpQuerySessionId);
    }
    if (rtpSession2ResId2UUIDMap.containsKey(rtpQuerySessionId)) {
      rtpSession2ResId2UUIDMap.remove(rtpQuerySessionId);
    }
  }
  
  /**
   * Returns a value from 0 up to Integer.MAX_VALUE minus 1, so session ids are never negative.
   */
  public static int nextValue() {
    return RANDOM.nextInt(Integer.MAX_VALUE); 
  }
 

}
