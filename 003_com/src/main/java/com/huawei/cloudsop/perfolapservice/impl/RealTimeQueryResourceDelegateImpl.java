/*
 * Fronts real-time performance query sessions: handshakes, starting, polling and stopping are
 * forwarded to IRealTimePerfQueryDataService, mostly by session id. Start requests are first
 * checked by SecurityCheckerHelper, and the stop call unescapes the resource name before
 * forwarding it. Handshake, start and stop each have an Other variant. Only startRTPerfDataQuery
 * and stopRTPerfDataQuery pass the HttpContext on.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.RealTimeQueryResourceDelegate;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataRsp;
import com.huawei.cloudsop.perfolapservice.model.ResultObj;
import com.misara.srv.rtpqueryweb.as.util.SecurityCheckerHelper;
import com.misara.srv.rtpqueryweb.as.util.SpecialCharEscape;
import com.misara.srv.rtpqueryweb.service.inf.IRealTimePerfQueryDataService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RealTimeQueryResourceDelegateImpl implements RealTimeQueryResourceDelegate {

	/**
	 * One shared SpecialCharEscape instance, used only to unescape resource names in
	 * stopRTPerfDataQuery.
	 */
	private static final SpecialCharEscape SPCLCHK = new SpecialCharEscape();
	
    @Autowired
    private IRealTimePerfQueryDataService realTimePerfQueryDataService;

	/**
	 * RTP handshake method
	 */
	@Override
	public Boolean handShake(HttpContext context, int rtpQuerySessionID) throws ServiceException{
		return realTimePerfQueryDataService.handShake(rtpQuerySessionID);
	}

	@Override
	public Boolean handShakeOther(HttpContext context, int rtpQuerySessionID) throws ServiceException {
		return realTimePerfQueryDataService.handShakeOther(rtpQuerySessionID);
	}

	@Override
	public List<RTPerfDataRsp> querySingleRTPData(HttpContext context, int rtpquerysessionid) throws ServiceException {
		return realTimePerfQueryDataService.querySingleRTPData(rtpquerysessionid);
	}

	@Override
	public ResultObj startRTPerfDataQuery(HttpContext context, List<RTPerfDataReq> req) throws ServiceException {
		// Validation runs over the whole list before the service call, so the service only
		// receives the list after every element has been checked.
		for (RTPerfDataReq request : req) {
        	SecurityCheckerHelper.validRtpDataReq(request);
        }
		return realTimePerfQueryDataService.startRTPerfDataQuery(context, req);
	}

	@Override
	public ResultObj startRTPerfDataQueryOther(HttpContext context, RTPerfDataReqOther req) throws ServiceException {
		SecurityCheckerHelper.validRtpDataReqOther(req);
		return realTimePerfQueryDataService.startRTPerfDataQueryOther(req);
	}

	@Override
	public void stopRTPerfDataQuery(HttpContext context, int rtpquerysessionid,String resName) throws ServiceException {
        // The name arrives escaped and is unescaped before use. The service takes the name before
        // the session id, the reverse of this method's parameter order.
        String resourceName = SPCLCHK.unescape(resName);
		realTimePerfQueryDataService.stopRTPerfDataQuery(context,resourceName,rtpquerysessionid);		
	}

	@Override
	public void stopRTPerfDataQueryOther(HttpContext context, int rtpquerysessionid) throws ServiceException {
		realTimePerfQueryDataService.stopRTPerfDataQueryOther(rtpquerysessionid);
	}

	public IRealTimePerfQueryDataService getRealTimePerfQueryDataService() {
		return realTimePerfQueryDataService;
	}

	public void setRealTimePerfQueryDataService(IRealTimePerfQueryDataService realTimePerfQueryDataService) {
		this.realTimePerfQueryDataService = realTimePerfQueryDataService;
	}

}
