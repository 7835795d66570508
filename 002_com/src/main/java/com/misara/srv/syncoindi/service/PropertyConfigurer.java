/*
 * Captures the property resolver that Spring builds during placeholder processing and uses it to
 * answer property lookups and to assemble the Kafka client properties. getKafkaProperties combines
 * resolved settings, keystore paths under the share directory, passwords from CertKeyConfig, and a
 * SASL JAAS config whose password getDecryptConfig decrypts. The lookup methods work only after
 * Spring has run processProperties, because that is where the resolver field is set.
 */
package com.misara.srv.syncoindi.service;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.ConfigurablePropertyResolver;
import org.springframework.lang.NonNull;

public class PropertyConfigurer extends PropertySourcesPlaceholderConfigurer {
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertyConfigurer.class);

    private static final String SSL_CLIENT_AUTH_CONFIG = "ssl.client.auth";

    private ConfigurablePropertyResolver propertyResolver;

    @Override
    protected void processProperties(@NonNull ConfigurableListableBeanFactory beanFactoryToProcess,
                                     @NonNull ConfigurablePropertyResolver propResolver) throws BeansException {
        // The parent resolves placeholders first, and the resolver is kept afterwards so that
        // later lookups use the same property sources.
        super.processProperties(beanFactoryToProcess, propResolver);
        propertyResolver = propResolver;
    }

    public String getProperty(String key) {
        return propertyResolver.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return propertyResolver.getProperty(key, defaultValue);
    }


    public Properties getKafkaProperties() {
        String ossRootDefault = "/opt/oss/NCE";
        // The configured locations are appended directly with no separator added, so they need to
        // begin with one. For example, a location of /ssl/client.jks under /opt/oss/NCE gives
        // /opt/oss/NCE/ssl/client.jks.
        String shareDir = SysEnvironment.getVarPath();
        if (null == shareDir) {
            LOGGER.error("env var shareDir does not exit, now set it as default value");
            shareDir = ossRootDefault;
        }

        String sslKeystoreLocation = shareDir + getProperty("ssl.keystore.location");
        String sslTruststoreLocation = shareDir + getProperty("ssl.truststore.location");

        Properties properties = new Properties();
        properties.put("ssl.keystore.location", sslKeystoreLocation);
        properties.put("ssl.truststore.location", sslTruststoreLocation);
        // Properties.put throws on a null value, so each key copied here must be defined in the
        // resolved properties.
        putValue(properties, "group.id");
        putValue(properties, "auto.offset.reset");
        putValue(properties, "enable.auto.commit");
        putValue(properties, "auto.commit.interval.ms");
        putValue(properties, "auto.offset.reset");
        putValue(properties, "key.deserializer");
        putValue(properties, "value.deserializer");

        putValue(properties, "security.protocol");
        putValue(properties, "ssl.workkey.name");
        putValue(properties, "ssl.enabled.protocols");
        putValue(properties, "ssl.cipher.suites");
        putValue(properties, "ssl.client.auth");
        putValue(properties, "ssl.password.cipher");

        // This log is written before the endpoint algorithm, the passwords and the SASL settings
        // are added, so none of those values appear in it.
        LOGGER.warn("[CommonInfo]: props {}", JsonUtil.toJson(properties));
        putValue(properties, "ssl.endpoint.identification.algorithm");

        Map<String, String> certkeyMap = CertKeyConfig.getCertKeyMap();
        // Properties is a Hashtable and rejects null values, so a password missing from
        // manifest.json is left unset.
        putIfNotNull(properties, "ssl.truststore.password", certkeyMap.get("ssl.truststore.password"));
        putIfNotNull(properties, "ssl.keystore.password", certkeyMap.get("ssl.keystore.password"));
        putIfNotNull(properties, "ssl.key.password", certkeyMap.get("ssl.key.password"));

        properties.put("sasl.mechanism", getProperty("sasl.mechanism"));

        String saslJaasConfig = getProperty("sasl.jaas.config");
        String descRts = getDecryptConfig(saslJaasConfig);
        properties.put("sasl.jaas.config", descRts);
        return properties;
    }

    /**
     * Takes everything after password=" up to the last two characters, so the config must end with
     * the closing quote and one more character, such as a semicolon. For example, for
     * ...password="abc"; the cipher text is abc. It is decrypted with the shared key named
     * common_shared and written back by String.replace, which swaps every occurrence. If
     * decryption fails, the cipher text is replaced by nothing in the returned config.
     */
    private String getDecryptConfig(String saslJaasConfig) {
        String splitStr = "password=\"";
        int pdIndex = saslJaasConfig.indexOf(splitStr);

        int tailNum = 2;
        String password = saslJaasConfig.substring(pdIndex + splitStr.length(), saslJaasConfig.length() - tailNum);
        String descPassword = "";
        try {
            CipherManager cipher = CipherManager.getInstance();
            char[] plain = cipher.decrypt(password.toCharArray(), KeyType.SHARE, "common_shared");
            descPassword = new String(plain);
        } catch (CipherException e) {
            LOGGER.error("Decode cipherCode error {}", e);
        }
        return saslJaasConfig.replace(password, descPassword);
    }

    private void putValue(Properties properties, String key) {
        properties.put(key, getProperty(key));
    }

    private static void putIfNotNull(Properties properties, String key, String value) {
        if (value != null) {
            properties.put(key, value);
        }
    }

    /**
     * Maps each constant to the property key it stands for; getValue returns that key text for
     * lookups.
     */
    public enum PropertyKey {
        COMPOSE_VPN_VERSION("composedvpn.version"),
        ;

        private final String value;

        PropertyKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
