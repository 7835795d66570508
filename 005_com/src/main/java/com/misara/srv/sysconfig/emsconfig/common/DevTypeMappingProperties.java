/*
 * Loads device-type mappings from a properties file once and answers look-ups by key through one
 * lazily created instance.
 */
package com.misara.srv.sysconfig.emsconfig.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class DevTypeMappingProperties {
    private static DevTypeMappingProperties instance;
    private String devTypeIDPath= "module/srv_sysconfig/com.misara.srv.sysconfig/config/DeviceTypeMapping.properties";
    private Properties property = new Properties();
    private static final Logger LOGGER = OssLogFactory.getLog(DevTypeMappingProperties.class);

    private DevTypeMappingProperties() {
        // The path is relative, so it resolves against the process working directory; on a read
        // failure only a warning is logged and keys not loaded return null.
        try (InputStream inputStream= Files.newInputStream(Paths.get(devTypeIDPath))){
            property.load(inputStream);
            LOGGER.info("[MonitorInstance][Pon] DeviceType mapping : {}", JsonUtil.toJson(property));
        } catch (IOException e) {
            LOGGER.warn("Failed to load the properties!! File: DeviceTypeMapping.properties");
        }
    }

    public static DevTypeMappingProperties getInstance()
    {
        synchronized(SysConfigProperties.class) {
            // InnerClass is initialized on first access, so the file is read only when getInstance
            // is first called.
            instance = InnerClass.INSTANCE;
        }
        return instance;
    }

    private static class InnerClass{
        private static final DevTypeMappingProperties INSTANCE = new DevTypeMappingProperties();
    }

    public String getValue(String key) {
        return property.getProperty(key);
    }
}
