package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMMeasureInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.List;
import java.util.Map;

/**
 * OamMeasure可复用逻辑
 *
 */
public interface OamMeasureReuseLogicService {
    /**
     * 判断OamMeasure是否可以复用，返回需要是否要考虑时延参数进行决策，赋予不同的Interval值
     * @param reuseTest reuseTest
     * @param srcMeasures srcMeasures
     * @param sinkMeasures sinkMeasures
     * @return ret
     */
    Map<OamType.OamTypeEnum, List<EthOAMLMDMMeasureInfo>> judgeReuseLogic(LeasedLineY1731Test reuseTest,
                                                    List<EthOAMLMDMMeasureInfo> srcMeasures,
                                                    List<EthOAMLMDMMeasureInfo> sinkMeasures);
}
