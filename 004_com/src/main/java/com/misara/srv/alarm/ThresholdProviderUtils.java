/*
 * Creates and caches threshold providers by source type. getNewThresholdProvider builds a fresh
 * provider on each call: a ConfiguredThresholdProvider for CONFIGURED, a Redis-backed
 * PropertyThresholdProvider for PROPERTY, and null otherwise. getThresholdProviderInstance keeps
 * one instance per type in a shared map, guarded by the class lock.
 */
package com.misara.srv.alarm;

import com.misara.mbbcbb.alarm.model.StorageType;
import com.misara.mbbcbb.alarm.model.ThresholdSourceType;
import com.misara.mbbcbb.alarm.service.threshold.impl.ConfiguredThresholdProvider;
import com.misara.mbbcbb.alarm.service.threshold.impl.PropertyThresholdProvider;
import com.misara.mbbcbb.alarm.service.threshold.inf.IThresholdProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取阈值提供器的工具类
 *
 */
public final class ThresholdProviderUtils
{
    // 阈值来源类型和阈值提供器实例的映射关系
    private static Map<ThresholdSourceType, IThresholdProvider> thresholdProviders = new HashMap<>();
    
    private ThresholdProviderUtils()
    {
        
    }
    
    public static IThresholdProvider getNewThresholdProvider(ThresholdSourceType type)
    {
        // A null type makes the switch throw NullPointerException.
        switch (type)
        {
            case CONFIGURED:
                return new ConfiguredThresholdProvider();
            case PROPERTY:
                return new PropertyThresholdProvider(StorageType.REDIS,
                        "analyzerleasedlineservicerdb");
            default:
                return null;
        }
    }
    
    // 每种来源类型只创建一个实例
    public static synchronized IThresholdProvider getThresholdProviderInstance(
            ThresholdSourceType type)
    {
        // A type with no provider caches null, so creation is retried on every later call and each
        // one returns null.
        if (thresholdProviders.get(type) == null)
        {
            IThresholdProvider thresholdProvider = getNewThresholdProvider(type);
            thresholdProviders.put(type, thresholdProvider);
        }
        
        return thresholdProviders.get(type);
    }
}
