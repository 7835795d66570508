package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.OamHolder;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.List;
import java.util.Map;

/**
 * Builds and deploys the OAM configuration for Y.1731 tests, starting from MD models grouped by
 * device UUID.
 */
public interface OamConfigService {
    /**
     * 所有OAM信息
     * @param tests tests
     * @return ret
     */
    Map<String, List<MDModel>> queryOamByDevUuid(List<LeasedLineY1731Test> tests);

    /**
     * 构造OAM实体
     * @param test test
     * @param devUuidMdModels devUuidMdModels
     * @return ret
     */
    OamHolder generateOamHolder(LeasedLineY1731Test test, Map<String, List<MDModel>> devUuidMdModels);

    /**
     * 批量下发 OAM
     * @param oamHolder oamHolder
     * @param test test
     * @param retInfo retInfo
     */
    boolean deployOamConfig(OamHolder oamHolder, LeasedLineY1731Test test, RetInfo retInfo);

}
