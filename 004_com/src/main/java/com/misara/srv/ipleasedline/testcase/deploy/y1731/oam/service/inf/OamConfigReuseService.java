package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamModel;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseLogicParams;

import java.util.List;

/**
 * Decides from the MD models on two slot lists whether an existing OAM configuration can be reused
 * or a new one must be created.
 */
public interface OamConfigReuseService {
    /**
     * 判断是否需要创建OAM
     * @param srcMDModels srcMDModels
     * @param sinkMDModels sinkMDModels
     * @param logicParams logicParams
     * @param isEvpn isEvpn
     * @return ret
     */
    OamModel judgeReuseLogic(List<MDModel> srcMDModels, List<MDModel> sinkMDModels, ReuseLogicParams logicParams,
                                    Boolean isEvpn);


}
