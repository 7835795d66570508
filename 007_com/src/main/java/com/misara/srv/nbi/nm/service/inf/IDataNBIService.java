/*
 * Declares a service contract with no state of its own: start, poll and stop an RTP session, take
 * mobile input tagged with a query id, turn an XML string or an output model into a String, and
 * check a user identifier. Each method may throw ServiceException.
 */
package com.misara.srv.nbi.nm.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.nbi.nm.model.xml.snchpreq.InputForMobile;
import com.misara.srv.nbi.nm.model.xml.snchpresp.OutputForMobile;
import com.misara.srv.nbibridgeservice.model.RTPDataRespToNM;
import com.misara.srv.nbibridgeservice.model.RTPReqFromNM;
import com.misara.srv.nbibridgeservice.model.SessionInfo;

import java.util.List;

public interface IDataNBIService {

	/**
	 * The SessionInfo returned here is the type that stopRTP and getRTPData accept.
	 */
	SessionInfo startRTP(List<RTPReqFromNM> rtpReq) throws ServiceException;

	void stopRTP(SessionInfo sessionInfo) throws ServiceException;

	List<RTPDataRespToNM> getRTPData(SessionInfo sessionInfo)
			throws ServiceException;

	void receiveSNCHistoryDataForMobile(InputForMobile inputForMobile,
			String queryId) throws ServiceException;

	void receiveRTPDataForMobile(InputForMobile inputForMobile, String queryId)
			throws ServiceException;

	String analyzingCustomerType(String inputXML) throws ServiceException;

	String createStringXml(OutputForMobile outPutForMobile)
			throws ServiceException;

	boolean checkInputValid(String userIdentifer) throws ServiceException;

}
