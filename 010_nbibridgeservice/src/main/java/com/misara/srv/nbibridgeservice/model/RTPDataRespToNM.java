/*
 * Holds data for one resource as a JSON model: a resource ID, a list of StatisticsData and an
 * integer period.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RTPDataRespToNM {

   @Valid
	 @JsonProperty("resId")
	private String resId = null;

   @Valid
	 @JsonProperty("datas")
	private List<StatisticsData> datas = new ArrayList<StatisticsData>();

	/**
	 * period has a setter but no getter. Jackson still writes it under "period", because fields
	 * are visible and this field is annotated. It stays 0 if never set.
	 */
	@JsonProperty("period")
	private int period;

	 /**
	 * Get resId
	 *  @return resId
	**/
	 @JsonProperty("resId")
	public String getResId() {
		return resId;
	} 

	public void setResId(String resId) {
		this.resId = resId;
	}

	 /**
	 * Get datas
	 *  @return datas
	**/
	 @JsonProperty("datas")
	public List<StatisticsData> getDatas() {
		return datas;
	} 

	public void setDatas(List<StatisticsData> datas) {
		this.datas = datas;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	@Override
	public String toString() {
		// Prints period between resId and datas, and prints datas through the list's own toString,
		// e.g. RTPDataRespToNM [resId=r1, period=300, datas=[]].
		return "RTPDataRespToNM [resId=" + resId + ", period=" + period + ", datas=" + datas + "]";
	}
	
	
	
}
