package com.misara.mbbcbb.alarm.service.threshold.impl;

import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.service.threshold.inf.IThresholdProvider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the outside class of the same name: thresholds configured per resource spec and
 * indicator (key "resSpecId_indicatorId"), the same for every resource of the spec. The threshold
 * management server that configures them is not part of this program, so a sync keeps the
 * thresholds already held.
 */

public class ConfiguredThresholdProvider implements IThresholdProvider {
    private final Map<String, Map<Integer, AbstractThreshold>> allThresolds = new ConcurrentHashMap<>();

    private volatile Set<String> resSpecs = Collections.emptySet();

    public Map<String, Map<Integer, AbstractThreshold>> getAllThresolds() {
        return allThresolds;
    }

    public void setResSpecs(Set<String> resSpecs) {
        this.resSpecs = resSpecs == null ? Collections.emptySet() : resSpecs;
    }

    public Set<String> getResSpecs() {
        return resSpecs;
    }

    /**
     * No threshold management server to read from here: the thresholds held stay as they are.
     */
    public void syncThreshold() {
    }

    @Override
    public Map<Integer, AbstractThreshold> getThreshold(String resSpecId, String resId, String indicatorId) {
        return allThresolds.get(resSpecId + "_" + indicatorId);
    }
}
