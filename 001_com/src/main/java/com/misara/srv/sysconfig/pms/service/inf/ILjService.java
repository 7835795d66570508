/*
 * Declares lookups from PMS indicator or resource-type descriptors to lists of PmsLjInfo results;
 * both methods declare ServiceException for input they cannot query.
 */
package com.misara.srv.sysconfig.pms.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsResTypeInfo;

import java.util.List;

/**
 * lj相关对外接口
 */
public interface ILjService {

    public List<PmsLjInfo> queryLjIdByIndicator(List<PmsIndicatorInfo> pmsIndicatorInfo) throws ServiceException;

    public List<PmsLjInfo> queryLjIdByResType(List<PmsResTypeInfo> pmsResTypeInfo) throws ServiceException;
}
