package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsResTypeInfo;

import java.util.List;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface PmsResourceDelegate {
    /**
     * Looks up PmsLjInfo rows for a list of indicators; PmsResource serves it at POST
     * /ljid/indicator.
     */
    List<PmsLjInfo> queryLjIdByIndicator(HttpContext context, List<PmsIndicatorInfo> pmsIndicatorInfo)
        throws ServiceException;

    /**
     * Same result type, looked up by resource type and served at POST /ljid/restype.
     */
    List<PmsLjInfo> queryLjIdByResType(HttpContext context, List<PmsResTypeInfo> pmsResTypeInfo)
        throws ServiceException;
}
