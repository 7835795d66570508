package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMMeasureInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.List;
import java.util.Map;

/**
 * 下发OamMeasure时延参数
 *
 */
public interface OamMeasureService {
    /**
     * 删除OamMeasure
     * @param delTests delTests
     */
    void deleteOamMeasure(List<LeasedLineY1731Test> delTests);

    /**
     * 创建OamMeasure时延参数
     * @param oamMeasures oamMeasures
     * @param test test
     * @param retInfo retInfo
     * @return ret
     */
    boolean createOamMeasure(Map<OamType.OamTypeEnum, List<EthOAMLMDMMeasureInfo>> oamMeasures,
                                    LeasedLineY1731Test test, RetInfo retInfo);

    /**
     * 查询功能
     * @param tests tests
     * @return ret
     */
    Map<String, List<EthOAMLMDMMeasureInfo>> queryOamMeasureByDevUuid(List<LeasedLineY1731Test> tests);

    /**
     * 计算时延参数
     * @param devUuid2OamMeasureReq devUuid2OamMeasureReq
     * @param test test
     * @return rt
     */
    Map<OamType.OamTypeEnum, List<EthOAMLMDMMeasureInfo>> computeOamMeasure(
            Map<String, List<EthOAMLMDMMeasureInfo>> devUuid2OamMeasureReq, LeasedLineY1731Test test);
}
