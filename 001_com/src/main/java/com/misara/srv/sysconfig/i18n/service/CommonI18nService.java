/*
 * Loads the key-value pairs of each file in the locale-specific i18n directory whose name contains
 * "properties" into one map, and builds a key string from the SHA-256 of each of those files. init
 * runs after construction and fills the map that getCommonResouce returns. getResouceKey returns
 * the concatenated hash string built during that load.
 */
package com.misara.srv.sysconfig.i18n.service;

import com.google.common.collect.Maps;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

/**
 * 公共资源国际化服务
 */
@Service
public class CommonI18nService
{

    private static final Logger LOGGER = OssLogFactory.getLogger(CommonI18nService.class);

    private static final String PROP_EXTENSION_NAME = "properties";

    /**
     * Static, so it is shared by every instance. It holds the SHA-256 hex of each matched file,
     * appended in the order listFiles returns them, and stays empty when no file matches.
     */
    private static String resourceKey = "";
    /* 公共资源key-value的map */
    private Map<String, String> commonResource;

    @PostConstruct
    public void init()
    {
        commonResource = getI18nResource();
    }

    public String getResouceKey()
    {
        return resourceKey;
    }

    private Map<String, String> getI18nResource()
    {
        // 拼装国际化资源基础路径
        File dir = new File(getI18nBasePath());
        File[] fileList = dir.listFiles();
        // listFiles returns null when the path does not exist or is not a readable directory,
        // which gives an empty map and leaves the key unchanged.
        if (fileList == null)
        {
            return new HashMap<>();
        }
        // 读取各国际化资源的属性文件
        Properties retPropt = new Properties();
        for (File file : fileList)
        {
            // This is a substring test on the whole name, so a file named, for example,
            // "a.properties.bak" also matches.
            if (file.getName().contains(PROP_EXTENSION_NAME))
            {
                // The hash is added before loading, so a file whose load fails still contributes
                // to the key.
                resourceKey += getFileSha256Hex(file); // 获取指定文件的SHA-256验证值;公共资源的版本使用所有属性文件SHA-256的组合;
                try (FileInputStream instream = FileUtil.getFileInputStream(file))
                {
                    // Every file loads into the same Properties object, so a key found in a later
                    // file replaces the same key from an earlier file.
                    retPropt.load(instream);
                }
                catch (IOException e)
                {
                    // A failing file is only logged; the loop continues, and keys already loaded
                    // are kept.
                    LOGGER.error("Loading properties file failed:{}");
                }
            }

        }
        return Maps.fromProperties(retPropt);
    }

    /**
     * 拼装国际化资源基础路径
     */
    private String getI18nBasePath()
    {
        // Resolves to appRoot/pub/i18n/<locale>, with the platform separator between the parts.
        return DefaultEnvUtil.getAppRoot() + File.separator + "pub" + File.separator + "i18n" + File.separator
                + DefaultEnvUtil.getOssLocale();
    }

    /**
     * 获取指定文件的SHA-256验证值
     */
    private String getFileSha256Hex(File file)
    {
        String sha256hex = null;
        try
        {
            sha256hex = DigestUtils.sha256Hex(FileUtils.readFileToByteArray(file));
        }
        catch (IOException e)
        {
            LOGGER.error("get file md5 failed:{}");
        }
        // Returns null when the file cannot be read.
        return sha256hex;
    }

    /**
     * 公共资源国际化内容获取
     */
    public Map<String, String> getCommonResouce()
    {
        return commonResource;
    }
}
