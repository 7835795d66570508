/*
 * Loads Misara_config.properties from the adaptor's config directory under the application root
 * into one shared Properties object. The eagerly built singleton reads the file in its private
 * constructor. loadConfigPropByName re-reads the file only when more than two minutes have passed
 * since the last successful load.
 */
package com.misara.srv.calculation.adaptor.collector.util;

import com.huawei.baize.resource.properties.PropertiesUtils;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.util.CommonValidatorUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Properties;

public final class FileReadUtil
{
    private static final Logger LOGGER = OssLogFactory.getLog(FileReadUtil.class);

    /**
     * Built when the class is first initialised, which triggers the first file read.
     */
    private static final FileReadUtil CONFIG = new FileReadUtil();

    private Properties confProp;

    /**
     * 上次文件读取的时间
     */
    private long lastReadTime;

    public static FileReadUtil getInstance()
    {
        return CONFIG;
    }

    private FileReadUtil()
    {
        LOGGER.info("load config file path is {}", getCfgFilePath());
        loadConfigPropByName();
    }

    private static String getConfigPath()
    {
        return DefaultEnvUtil.getAppRoot() +
            "/module/calculator_cache/com.misara.srv.calculation.adaptor.collector/config";
    }

    private static String getCfgFilePath()
    {
        return getConfigPath() + File.separator + "Misara_config.properties";
    }

    /**
     * 读取配置文件加载到内存中，防止文件每次都要打开
     */
    private synchronized void loadConfigPropByName()
    {
        // 间隔两分钟对文件重新读取一次
        long currentTime = System.currentTimeMillis();
        long redoReadPeriod = 120000;
        // lastReadTime starts at 0, so the first call always passes this check. It advances only
        // after a successful load, so a rejected path or failed read leaves confProp unchanged and
        // is retried on the next call.
        if (currentTime - lastReadTime > redoReadPeriod)
        {
            File cfgFile = new File(getCfgFilePath());

            if (!CommonValidatorUtil.vaildatePath(cfgFile))
            {
                LOGGER.warn("Invalid path");
                return;
            }
            try
            {
                confProp = PropertiesUtils.load(Paths.get(cfgFile.getCanonicalPath()));
                lastReadTime = currentTime;
            }
            catch (IOException e)
            {
                LOGGER.error("failed to read Misara_config.properties");
            }
        }
    }

}
