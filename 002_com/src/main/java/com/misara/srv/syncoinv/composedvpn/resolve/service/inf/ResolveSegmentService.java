package com.misara.srv.syncoinv.composedvpn.resolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.MultiInventoryID;
import com.misara.srv.syncoinv.composedvpn.model.SegmentListParam;

/**
 * 生成Segment部分接口
 *
 */
public interface ResolveSegmentService {

    /**
     * 生成segments
     *
     * @param params           参数
     * @param dataModel 输出参数
     * @return 返回分段的invIds
     * @throws ServiceException 服务异常
     */
    MultiInventoryID generateSegments(SegmentListParam params, DataModel dataModel) throws ServiceException;
}
