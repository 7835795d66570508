/*
 * Decides once, when the class is loaded, whether LVS is in use. The constructor reads JSON files
 * in the application's etc/sysconf directory whose names start with perfalarmmgmtservice and sets
 * a flag if one has an lvs_groupid field; isLvsScene returns that flag.
 */
package com.misara.srv.alarm.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * <pre>
 *     解析PerfAlarmMgmtService*.json文件，如果有"lvs_groupid",认为是启用LVS的场景
 * </pre>
 */
public final class LvsUtil {

  private static final Logger LOGGER = OssLogFactory.getLogger(LvsUtil.class);

  private static LvsUtil instance = new LvsUtil();

  private ObjectMapper objMapper = new ObjectMapper();

  private boolean lvsEnabled = false;

  private LvsUtil() {
    File directory =
            FileUtil.getFile(DefaultEnvUtil.getAppRoot() + File.separator + "etc/sysconf/");

    final File[] files = directory.listFiles();
    // listFiles gives null if the path is not a readable directory, and the flag then stays false.
    if (files == null) {
      LOGGER.error("parse PerfAlarmMgmtService*.json.json error, default environment");
      return;
    }
    for (File file : files) {
      if (file.getName().toLowerCase(Locale.ENGLISH).startsWith("perfalarmmgmtservice")) {

        try {
          JsonNode rootNode = objMapper.readValue(file, JsonNode.class);
          // findValues searches the whole JSON tree, so lvs_groupid counts at any nesting depth.
          List<JsonNode> lvsNodes = rootNode.findValues("lvs_groupid");
          if (CollectionUtils.isEmpty(lvsNodes)) {
            LOGGER.error("lvs_groupid not found in PerfAlarmMgmtService*.json, default environment");
            // A matching file without the key ends the scan, so later files are not read, though
            // an earlier hit stays true.
            break;
          }
          lvsEnabled = true;
        } catch (IOException e) {
          LOGGER.error("parse PerfAlarmMgmtService*.json.json error");
        }
      }
    }


  }

  public static LvsUtil getInstance() {
    return instance;
  }

  public boolean isLvsScene() {
    return lvsEnabled;
  }

}
