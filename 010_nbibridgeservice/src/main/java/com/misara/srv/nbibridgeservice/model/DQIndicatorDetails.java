/*
 * Jackson bean for the requested indicator columns under the key "column", each a DQIndicatorInfo
 * whose alias is an indicator id. Binding goes through the field and unknown keys are ignored; the
 * list starts empty, so a missing key yields no columns.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator columns requested.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DQIndicatorDetails {

	@JsonProperty("column")
	private List<DQIndicatorInfo> column = new ArrayList<DQIndicatorInfo>();

	@JsonProperty("column")
	public List<DQIndicatorInfo> getColumn() {
		return column;
	}

	public void setColumn(List<DQIndicatorInfo> column) {
		this.column = column;
	}
}
