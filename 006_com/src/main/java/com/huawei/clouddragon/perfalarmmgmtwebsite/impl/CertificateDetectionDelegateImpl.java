/*
 * Reads and updates certificate check settings through CertCheckService. It converts between the
 * web model, which carries period and alarm threshold as strings, and the service model, which
 * holds them as Integers. A read converts the service object directly. An update first checks both
 * strings against fixed numeric ranges and rejects bad input with a 400 ServiceException; it then
 * converts the values and passes them, with the request's servlet request, to the service.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.CertificateDetectionDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CertificateDetectionParams;
import com.misara.app.sysconfig.as.service.impl.CertCheckService;
import com.misara.cbb.pubbean.cert.CertCheckParam;

import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CertificateDetectionDelegateImpl implements CertificateDetectionDelegate {

	/**
	 * Used with Pattern.matches, so the whole string must match one alternative: 1 to 9, 10 to 29,
	 * or 30. Leading zeros such as "05" are rejected.
	 */
	private static final String PATTERNFORPERIOD = "^[1-9]|(1|2)[0-9]|30$";

	/**
	 * The whole-string alternatives cover 7 to 9, 10 to 99, 100 to 179 and 180, so "6" and "181"
	 * fail while "180" passes.
	 */
	private static final String PATTERNFORTHRESHOLD = "^[7-9]|[1-9][0-9]|1[0-7][0-9]|180$";

	@Autowired
    private CertCheckService certCheckService;

	@Override
	public CertificateDetectionParams getCertDetectionParams(
	        HttpContext context) throws ServiceException {
	    CertCheckParam params = certCheckService.getCertCheckParam();
	    return convertToCertificateDetectionParams(params);
	}

	@Override
	public Boolean updateCertDetectionParams(HttpContext context,
	        CertificateDetectionParams certDetectionParams)
	        throws ServiceException {

	    if(!validateParams(certDetectionParams)) {
	        throw new ServiceException("Bad Request :param error ", 400);
	    }

	    // The check above ensures both strings are digit-only and in range, so Integer.valueOf
	    // inside the conversion cannot fail on them.
	    CertCheckParam params = convertToCertCheckParam(certDetectionParams);

	    return certCheckService.updateCertCheckParam(params,context.getHttpServletRequest());
	}


	public boolean validateParams(CertificateDetectionParams certDetectionParams) {

	    String period = certDetectionParams.getPeriod();
	    String alarmThreshold = certDetectionParams.getAlarmThreshold();

	    // Both values are required, and a missing one fails the check instead of being left
	    // unchanged.
	    if(period == null || alarmThreshold == null) {
	        return false;
	    } else {
	        return Pattern.matches(PATTERNFORPERIOD, period) && Pattern.matches(PATTERNFORTHRESHOLD, alarmThreshold);
	    }

	}

	public CertCheckParam convertToCertCheckParam(
            CertificateDetectionParams certDetectionParams) {
	    String period = certDetectionParams.getPeriod();
	    String threshold =certDetectionParams.getAlarmThreshold();
	    String paramID=certDetectionParams.getParamID();
        CertCheckParam params = new CertCheckParam();

	    // A null field is left unset on the new object instead of being converted.
	    if(period != null) {
	        params.setPeriod(Integer.valueOf(period));
	    }

	    if(threshold != null) {
	        params.setAlarmThreshold(Integer.valueOf(threshold));
	    }

	    if(paramID != null) {
	        params.setParamID(paramID);
	    }

        return params;
    }

	public CertificateDetectionParams convertToCertificateDetectionParams(
            CertCheckParam certCheckParam) {
	    Integer period = certCheckParam.getPeriod();
        Integer threshold =certCheckParam.getAlarmThreshold();
        String paramID=certCheckParam.getParamID();
	    CertificateDetectionParams params =
	            new CertificateDetectionParams();

	    if(period != null) {
	        params.setPeriod(String.valueOf(period));
	    }

	    if(threshold != null) {
	        params.setAlarmThreshold(String.valueOf(threshold));
	    }

	    if(paramID != null) {
	        params.setParamID(paramID);
	    }

	    return params;
    }

}
