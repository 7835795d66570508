package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.clouddragon.perfalarmmgmtservice.model.CombinationThreshold;

import java.util.List;

/**
 * Combination thresholds are updated as a batch and read by resource type.
 */
public interface ICombinationThresholdService {
    void updateCombinationThresholds(List<CombinationThreshold> combinationThresholds);

    List<CombinationThreshold> getCombinationThresholds(Integer resTypeId);
}
