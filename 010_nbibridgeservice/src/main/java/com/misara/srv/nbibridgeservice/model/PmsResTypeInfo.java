/*
 * Holds a pms resource type as an ID and name pair for JSON exchange; both fields start as null
 * and have no size or format constraint. Its two keys match the pmsResTypeId and pmsResTypeName
 * keys of PmsLjInfo, so a resource type can be read from the same JSON, with the other keys
 * ignored through ignoreUnknown.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
* 
*指标资源对象
*/
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PmsResTypeInfo {
	//资源类型ID
   @Valid
	 @JsonProperty("pmsResTypeId")
	private String pmsResTypeId = null;
	//资源类型名称
   @Valid
	 @JsonProperty("pmsResTypeName")
	private String pmsResTypeName = null;

	 /**
	 * Get pmsResTypeId
	 *  @return pmsResTypeId
	**/
	 @JsonProperty("pmsResTypeId")
	public String getPmsResTypeId() {
		return pmsResTypeId;
	} 

	public void setPmsResTypeId(String pmsResTypeId) {
		this.pmsResTypeId = pmsResTypeId;
	}

	 /**
	 * Get pmsResTypeName
	 *  @return pmsResTypeName
	**/
	 @JsonProperty("pmsResTypeName")
	public String getPmsResTypeName() {
		return pmsResTypeName;
	} 

	public void setPmsResTypeName(String pmsResTypeName) {
		this.pmsResTypeName = pmsResTypeName;
	}
}
