/*
 * Describes a PE link between an A end and a Z end, each given as a device, VRF, interface and
 * interface IP, plus naming, direction, type and speed. It is mapped to and from JSON. Jackson
 * sees every field because field visibility is ANY. Getter and setter auto-detection is off, but
 * the accessors that are explicitly annotated are still used. Each @JsonProperty fixes a JSON key,
 * so resId is read and written as res_id. Unknown keys are ignored.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

@JsonIgnoreProperties(  ignoreUnknown = true )
@JsonAutoDetect(fieldVisibility = Visibility.ANY, 
		getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PeLink   {
	  
  /**
   * The JSON key res_id differs from the Java name. This key and the ones on getResId and setResId
   * must stay identical, or the field and its accessors would map to different JSON keys.
   */
  @Valid
  @JsonProperty("res_id")
  private String resId = null;
  
  @Valid
  @JsonProperty("nativeId")
  private String nativeId = null;
  
  @Valid
  @JsonProperty("showName")
  private String showName = null;
  
  /**
   * The explicit key matters for the aEnd and zEnd fields. Jackson's default naming would
   * lower-case the leading capitals of getAEndDeviceID and produce aendDeviceID instead of
   * aEndDeviceID.
   */
  @Valid
  @JsonProperty("aEndDeviceID")
  private String aEndDeviceID = null;
  
  @Valid
  @JsonProperty("aEndVrf")
  private String aEndVrf = null;
  
  @Valid
  @JsonProperty("aEndInterfaceID")
  private String aEndInterfaceID = null;
  
  @Valid
  @JsonProperty("aEndIfIP")
  private String aEndIfIP = null;
  
  @Valid
  @JsonProperty("zEndDeviceID")
  private String zEndDeviceID = null;
  
  @Valid
  @JsonProperty("zEndVrf")
  private String zEndVrf = null;
  
  @Valid
  @JsonProperty("zEndInterfaceID")
  private String zEndInterfaceID = null;
  
  @Valid
  @JsonProperty("zEndIfIP")
  private String zEndIfIP = null;
  
  @Valid
  @JsonProperty("description")
  private String description = null;
  
  /**
   * Jackson matches constant names exactly, so direction must be "CD_BI", "CD_UNI" or null. Any
   * other string makes parseObject throw MisaRaException.
   */
  public enum DirectionEnum {
    CD_BI,
    
    CD_UNI
  }
  
  @JsonProperty("direction")
  private DirectionEnum direction = null;
  
  /**
   * The only constant is PeLink, so linkType accepts just the string "PeLink" or null.
   */
  public enum LinkTypeEnum {
    PeLink
  }
  
  @JsonProperty("linkType")
  private LinkTypeEnum linkType = null;
  
  /**
   * This is a primitive long, so a missing or null linkSpeed key leaves 0 and the value is always
   * written. For example, {"linkSpeed":null} reads as 0.
   */
  @Valid
  @JsonProperty("linkSpeed")
  private long linkSpeed = 0L;
  
  @Valid
  @JsonProperty("userLabel")
  private String userLabel = null;

  /**
   * Each getter repeats its field's key. This explicit annotation is what lets Jackson use the
   * getter while getter detection is off.
   */
  @JsonProperty("res_id")
  public String getResId() {
    return resId;
  }
  
  @JsonProperty("nativeId")
  public String getNativeId() {
    return nativeId;
  }
  
  @JsonProperty("showName")
  public String getShowName() {
    return showName;
  }
  
  /**
   * The getter name starts with AEnd, so without this key Jackson would derive aendDeviceID from
   * it.
   */
  @JsonProperty("aEndDeviceID")
  public String getAEndDeviceID() {
    return aEndDeviceID;
  }
  
  @JsonProperty("aEndVrf")
  public String getAEndVrf() {
    return aEndVrf;
  }
  
  @JsonProperty("aEndInterfaceID")
  public String getAEndInterfaceID() {
    return aEndInterfaceID;
  }
  
  @JsonProperty("aEndIfIP")
  public String getAEndIfIP() {
    return aEndIfIP;
  }
  
  @JsonProperty("zEndDeviceID")
  public String getZEndDeviceID() {
    return zEndDeviceID;
  }
  
  @JsonProperty("zEndVrf")
  public String getZEndVrf() {
    return zEndVrf;
  }
  
  @JsonProperty("zEndInterfaceID")
  public String getZEndInterfaceID() {
    return zEndInterfaceID;
  }
  
  @JsonProperty("zEndIfIP")
  public String getZEndIfIP() {
    return zEndIfIP;
  }
  
  @JsonProperty("description")
  public String getDescription() {
    return description;
  }
  
  @JsonProperty("direction")
  public DirectionEnum getDirection() {
    return direction;
  }
  
  @JsonProperty("linkType")
  public LinkTypeEnum getLinkType() {
    return linkType;
  }
  
  @JsonProperty("linkSpeed")
  public long getLinkSpeed() {
    return linkSpeed;
  }
  
  @JsonProperty("userLabel")
  public String getUserLabel() {
    return userLabel;
  }


	/**
	 * Jackson calls these setters when reading JSON because each one is annotated. They store the
	 * value as given, with no checks.
	 */
	@JsonProperty("res_id")
	public void setResId(String resId) {
		this.resId = resId;
	}
	@JsonProperty("nativeId")
	public void setNativeId(String nativeId) {
		this.nativeId = nativeId;
	}
	@JsonProperty("showName")
	public void setShowName(String showName) {
		this.showName = showName;
	}
	@JsonProperty("aEndDeviceID")
	public void setAEndDeviceID(String aEndDeviceID) {
		this.aEndDeviceID = aEndDeviceID;
	}

	@JsonProperty("aEndVrf")
	public void setAEndVrf(String aEndVrf) {
		this.aEndVrf = aEndVrf;
	}
	@JsonProperty("aEndInterfaceID")
	public void setAEndInterfaceID(String aEndInterfaceID) {
		this.aEndInterfaceID = aEndInterfaceID;
	}
	@JsonProperty("aEndIfIP")
	public void setAEndIfIP(String aEndIfIP) {
		this.aEndIfIP = aEndIfIP;
	}
	@JsonProperty("zEndDeviceID")
	public void setZEndDeviceID(String zEndDeviceID) {
		this.zEndDeviceID = zEndDeviceID;
	}
	@JsonProperty("zEndVrf")
	public void setZEndVrf(String zEndVrf) {
		this.zEndVrf = zEndVrf;
	}
	@JsonProperty("zEndInterfaceID")
	public void setZEndInterfaceID(String zEndInterfaceID) {
		this.zEndInterfaceID = zEndInterfaceID;
	}
	@JsonProperty("zEndIfIP")
	public void setZEndIfIP(String zEndIfIP) {
		this.zEndIfIP = zEndIfIP;
	}
	@JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Accepts null, which is also what a JSON null direction produces.
	 */
	@JsonProperty("direction")
	public void setDirection(DirectionEnum direction) {
		this.direction = direction;
	}
	@JsonProperty("linkType")
	public void setLinkType(LinkTypeEnum linkType) {
		this.linkType = linkType;
	}
	/**
	 * Any long is stored unchanged, including zero and negative values.
	 */
	@JsonProperty("linkSpeed")
	public void setLinkSpeed(long linkSpeed) {
		this.linkSpeed = linkSpeed;
	}
	@JsonProperty("userLabel")
	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}
}
