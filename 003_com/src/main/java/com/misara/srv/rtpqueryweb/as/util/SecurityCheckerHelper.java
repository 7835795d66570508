/*
 * Checks real-time query requests before use and rejects any bad one with a ServiceException that
 * carries HTTP status 400. A request passes only when its type, its resource id and each of its
 * indicators are numeric strings and each indicator is 1 to 36 characters long.
 */
package com.misara.srv.rtpqueryweb.as.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;

import org.apache.commons.lang3.StringUtils;

public final class SecurityCheckerHelper
{
    private static final Logger LOGGER = OssLogFactory.getLog(SecurityCheckerHelper.class);

    private static final int MAX_LENGTH = 36;

    private static final int MIN_LENGTH = 1;

    private SecurityCheckerHelper()
    {
    }

    public static void validRtpDataReq(RTPerfDataReq request) throws ServiceException
    {
        boolean isValid = true;
        // In commons-lang3, isNumeric is false for null and for an empty string, so a missing type
        // or id fails here.
        if (!StringUtils.isNumeric(request.getType())
                || !StringUtils.isNumeric(request.getResId()))
        {
            isValid = false;
        }

        for (String indicator : request.getIndicators())
        {
            // A null indicator skips this length check but then fails the isNumeric check below.
            if (indicator != null
                    && (indicator.length() < MIN_LENGTH || indicator.length() > MAX_LENGTH))
            {
                isValid = false;
                break;
            }

            // Example: "12a" fails, and so does "-5", because isNumeric accepts only digits and no
            // sign.
            if (!StringUtils.isNumeric(indicator))
            {
                isValid = false;
                break;
            }
        }
        if (!isValid)
        {
            LOGGER.error("rtp data req is invalid:{}", request.toString());
            // The status code is set so that the error maps to a 400 response.
            ServiceException e = new ServiceException("unvalid request");
            e.setHttpCode(400);
            throw e;
        }
    }

    public static void validRtpDataReqOther(RTPerfDataReqOther request) throws ServiceException
    {
        for (RTPerfDataReq req : request.getReq())
        {
            validRtpDataReq(req);
        }
    }
}
