/*
 * Declares a session-based real-time query API: start returns a session id, the get call fetches
 * current data for that id, and stop releases it.
 */
package com.misara.srv.realtimedataquery.openapi.inf;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.APIRTPDataReslut;
import com.huawei.cloudsop.perfolapservice.model.APIRTPRequest;
import com.huawei.cloudsop.perfolapservice.model.APIRealTimeDQResponse;

public interface RealtimeIAPIService {

  APIRTPDataReslut startRTPerfDataQuery(String resourceSpec, 
      APIRTPRequest request);
  
  APIRealTimeDQResponse getRTPAPIData(HttpContext httpContext, 
      String resourceSpec, String period, int rtpQuerySessionId);
  
  void stopRTPerfDataQuery(int rtpQuerySessionId);

}
