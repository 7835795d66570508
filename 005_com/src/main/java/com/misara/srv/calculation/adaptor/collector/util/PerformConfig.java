/*
 * Resolves the paths of ModelMapping.xml and SelfMonitorMapping.xml in the adaptor's config
 * directory under DefaultEnvUtil.getAppRoot(). Both are computed once when the class initialises
 * and do not change afterwards.
 */
package com.misara.srv.calculation.adaptor.collector.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;

public final class PerformConfig
{
    public static final String XML_FILE_PATH = getXMLFilePath();

    public static final String SELF_MONITOR_XML_FILE_PATH = getSelfMonitorXMLFilePath();

    private PerformConfig()
    {

    }

    private static String getConfigPath()
    {
        return DefaultEnvUtil.getAppRoot()
            + "/module/calculator_cache/com.misara.srv.calculation.adaptor.collector/config";
    }

    private static String getXMLFilePath()
    {
        return getConfigPath() + File.separator + "ModelMapping.xml";
    }

    private static String getSelfMonitorXMLFilePath()
    {
        return getConfigPath() + File.separator + "SelfMonitorMapping.xml";
    }
}
