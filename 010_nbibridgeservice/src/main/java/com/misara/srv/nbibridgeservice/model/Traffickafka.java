/*
 * Holds the host and port of the stream service; Jackson reads them into the fields, writes them
 * through the annotated getters and skips unknown properties.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Address of the Kafka service that streams the data northward.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Traffickafka {

	@JsonProperty("ip")
	private String ip = null;

	/**
	 * Boxed, so a port missing from the JSON stays null rather than 0, and unboxing it then
	 * throws.
	 */
	@JsonProperty("port")
	private Integer port = null;

	@JsonProperty("ip")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@JsonProperty("port")
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
}
