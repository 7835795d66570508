/*
 * Reads keystore and truststore passwords from a manifest.json file under the application share
 * directory and exposes them under Kafka SSL property names. getCertKeyMap reads the file again on
 * each call and then returns the shared static map, so entries found by any read stay in it. A
 * missing or unreadable file is only logged and leaves the map as it was.
 */
package com.misara.srv.syncoindi.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CertKeyConfig {

  private static final Logger LOGGER = LoggerFactory.getLogger(CertKeyConfig.class);

  private static final String CERT_FILE = "manifest.json";

  private static ObjectMapper objMapper = new ObjectMapper();

  private static Map<String, String> certKeyMap = new HashMap<>();

  private CertKeyConfig() {
    initCertKey();
  }

  /**
   * The subclass captures the three-level generic type, so Jackson can bind the JSON to nested
   * maps at runtime.
   */
  private static class MapTypeReference extends
      TypeReference<Map<String, Map<String, Map<String, String>>>> {
    // nothing to implement
  }

  private static String getFilePath() {
    // The resulting path is <share dir>/etc/ssl/analyzerkafka/manifest.json, joined with the
    // platform separator.
    String credFileDir = "etc" + File.separator + "ssl" + File.separator + "analyzerkafka";
    return DefaultEnvUtil.getAppShareDir() + File.separator + credFileDir + File.separator
        + CERT_FILE;
  }

  private static void initCertKey() {
    String fileName = getFilePath();
    File file = new File(fileName);
    if (!file.exists()) {
      LOGGER.error("file manifest.json not exist");
      return;
    }
    LOGGER.warn("begin to read manifest.json");
    try {
      // A null result from Jackson, as for a file that holds only JSON null, is turned into an
      // IOException and handled by the catch below.
      Map<String, Map<String, Map<String, String>>> readValue = Optional.ofNullable(objMapper
          .readValue(new File(fileName), new MapTypeReference()))
          .orElseThrow(IOException::new);
      Map<String, Map<String, String>> filelist = readValue.get("filelist");
      // For example, filelist.serverKeyStore.storePass is stored as ssl.keystore.password,
      // serverKeyStore.keyPass as ssl.key.password, and serverTrustStore.storePass as
      // ssl.truststore.password. Names match ignoring case, and every other entry is skipped.
      for (Map.Entry<String, Map<String, String>> certEntry : filelist.entrySet()) {
        Map<String, String> configs = certEntry.getValue();
        String configKey = certEntry.getKey();
        for (Map.Entry<String, String> configEntry : configs.entrySet()) {
          String key = configEntry.getKey();
          String value = configEntry.getValue();
          if ("serverKeyStore".equalsIgnoreCase(configKey)) {
            if ("storePass".equalsIgnoreCase(key)) {
              certKeyMap.put("ssl.keystore.password", value);
            } else if ("keyPass".equalsIgnoreCase(key)) {
              certKeyMap.put("ssl.key.password", value);
            }
          } else if ("serverTrustStore".equalsIgnoreCase(configKey)) {
            if ("storePass".equalsIgnoreCase(key)) {
              certKeyMap.put("ssl.truststore.password", value);
            }
          }
        }
      }
    } catch (IOException e) {
      LOGGER.error("resd manifest.json exception");
    }
    LOGGER.warn("finish read manifest.json");
  }

  public static Map<String, String> getCertKeyMap() {
    initCertKey();
    return certKeyMap;
  }

}
