/*
 * Jackson maps this class field by field. Getter and setter detection is off, so the getters count
 * only through their own @JsonProperty names, which match the fields' names, and reading fills the
 * fields directly. Unknown JSON properties are skipped. A missing topic or message stays null, and
 * a missing errorCode stays 0.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of a stream subscription: the Kafka topic, an error code and a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class StreamResponse {

	@JsonProperty("topic")
	private String topic = null;

	@JsonProperty("errorCode")
	private long errorCode = 0;

	@JsonProperty("message")
	private String message = null;

	@JsonProperty("topic")
	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	@JsonProperty("errorCode")
	public long getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
