/*
 * Holds one Kafka connection description parsed from JSON by Jackson. Each field is bound directly
 * to a hyphenated JSON key, and Lombok supplies Java accessors.
 */
package com.misara.srv.selfcollect.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.List;

/**
 * Getter and setter detection is off, so Jackson uses the private fields and their JsonProperty
 * names rather than the Lombok accessors. Unknown JSON keys are skipped instead of failing
 * parsing.
 */
@Data
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class KafkaInstance {
  @JsonProperty("uuid")
  private String uuid;

  @JsonProperty("name")
  private String name;

  @JsonProperty("status")
  private String status;

  @JsonProperty("host-list")
  private String hostList;

  @JsonProperty("key-serializer")
  private String keySerializer;

  @JsonProperty("value-serializer")
  private String valueSerializer;

  @JsonProperty("auth-type")
  private String authType;

  @JsonProperty("key-store")
  private String keyStore;

  @JsonProperty("key-storePWD")
  private String keyStorePWD;

  @JsonProperty("trust-store")
  private String trustStore;

  @JsonProperty("trust-storePWD")
  private String trustStorePWD;

  @JsonProperty("ssl-cipher-suites")
  private String sslCipherSuites;

  @JsonProperty("push-type")
  private String pushType;

  /**
   * This is a boxed Long, so it stays null when the key is absent.
   */
  @JsonProperty("timestamp")
  private Long timestamp;

  @JsonProperty("is-license-available")
  private String isLicenseAvailable;

  /**
   * This is null, not an empty list, when the JSON has no such key.
   */
  @JsonProperty("subscription-info")
  private List<KafkaInstanceSubscriptionInfo> subscriptionInfo;

}
