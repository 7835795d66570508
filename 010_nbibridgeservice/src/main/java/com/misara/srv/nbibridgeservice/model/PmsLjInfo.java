/*
 * Holds one row of a mapping between an lj-side indicator and a pms-side indicator. The lj side is
 * identified by a resource instance ID and an indicator ID, each with its name. The pms side is
 * identified by a resource type ID and an indicator ID, each with its name. It is a plain JSON
 * model of eight string fields, each read and written under its own key, with no logic linking
 * them, so keeping each pair consistent is up to whoever fills it. Jackson binds the fields and
 * the annotated getters under the same keys and ignores unknown keys.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
* 
*指标地位与指标含义关系对象
*/
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PmsLjInfo {
	//资源实例ID
   @Valid
	 @JsonProperty("ljResId")
	private String ljResId = null;
	//资源名称
   @Valid
	 @JsonProperty("ljResName")
	private String ljResName = null;
	//指标地位原有ID
   @Valid
	 @JsonProperty("ljIndId")
	private String ljIndId = null;
	//指标名称
   @Valid
	 @JsonProperty("ljIndName")
	private String ljIndName = null;
	//资源类型ID
   @Valid
	 @JsonProperty("pmsResTypeId")
	private String pmsResTypeId = null;
	//资源类型名称
   @Valid
	 @JsonProperty("pmsResTypeName")
	private String pmsResTypeName = null;
	//指标含义ID
   @Valid
	 @JsonProperty("pmsIndId")
	private String pmsIndId = null;
	//指标含义名称
   @Valid
	 @JsonProperty("pmsIndName")
	private String pmsIndName = null;

	 /**
	 * Get ljResId
	 *  @return ljResId
	**/
	 @JsonProperty("ljResId")
	public String getLjResId() {
		return ljResId;
	} 

	public void setLjResId(String ljResId) {
		this.ljResId = ljResId;
	}

	 /**
	 * Get ljResName
	 *  @return ljResName
	**/
	 @JsonProperty("ljResName")
	public String getLjResName() {
		return ljResName;
	} 

	public void setLjResName(String ljResName) {
		this.ljResName = ljResName;
	}

	 /**
	 * Get ljIndId
	 *  @return ljIndId
	**/
	 @JsonProperty("ljIndId")
	public String getLjIndId() {
		return ljIndId;
	} 

	public void setLjIndId(String ljIndId) {
		this.ljIndId = ljIndId;
	}

	 /**
	 * Get ljIndName
	 *  @return ljIndName
	**/
	 @JsonProperty("ljIndName")
	public String getLjIndName() {
		return ljIndName;
	} 

	public void setLjIndName(String ljIndName) {
		this.ljIndName = ljIndName;
	}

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

	 /**
	 * Get pmsIndId
	 *  @return pmsIndId
	**/
	 @JsonProperty("pmsIndId")
	public String getPmsIndId() {
		return pmsIndId;
	} 

	public void setPmsIndId(String pmsIndId) {
		this.pmsIndId = pmsIndId;
	}

	 /**
	 * Get pmsIndName
	 *  @return pmsIndName
	**/
	 @JsonProperty("pmsIndName")
	public String getPmsIndName() {
		return pmsIndName;
	} 

	public void setPmsIndName(String pmsIndName) {
		this.pmsIndName = pmsIndName;
	}



}
