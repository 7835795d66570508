/*
 * Reads resource_property.json under the sysconfig module once, when the class loads, into a list
 * of PropertyInfo records. getCfgValue then looks records up by resource type id.
 */
package com.misara.srv.alarm.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.model.PropertyInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * 资源配置管理
 */
public final class ResPropMgr {
    private static final Logger LOG = OssLogFactory.getLogger(ResPropMgr.class);
    /**
     * Eager creation means the file is read during class initialisation, before any caller uses
     * getInstance.
     */
    private static ResPropMgr instance = new ResPropMgr();

    private List<PropertyInfo> resPropList;

    private ResPropMgr() {
        String filePath = DefaultEnvUtil.getAppRoot() + "/module/app_sysconfig" +
                "/com.misara.app.sysconfig/config/resource_property.json";
        try (InputStream filestream = Files.newInputStream(Paths.get(filePath));
            InputStreamReader readbufferstream = new InputStreamReader(filestream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(readbufferstream)) {
            PropertyInfo[] propertyInfos = JsonUtil.getMapper().readValue(reader, PropertyInfo[].class);
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            resPropList = Arrays.asList(propertyInfos);
        } catch (IOException ex) {
            LOG.error("parse resource_property.json error");
        }

    }

    public static ResPropMgr getInstance() {
        return instance;
    }

    /**
     * 关联资源配置
     *
     * @param resTypeId 资源类型ID
     * @return 资源配置信息
     */
    public PropertyInfo getCfgValue(String resTypeId) {
        // The list stays null when the file could not be read or parsed, so every lookup then
        // returns null.
        if (null == resPropList) {
            LOG.error("resource property info is null");
            return null;
        }
        for (PropertyInfo info : resPropList) {
            // resTypeId must be non-null, or this throws NullPointerException. The first record
            // whose type id matches is returned.
            if (resTypeId.equals(info.getResourceTypeId())) {
                return info;
            }
        }
        return null;
    }
}
