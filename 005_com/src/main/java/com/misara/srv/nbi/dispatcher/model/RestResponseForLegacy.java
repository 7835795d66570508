/*
 * Wraps a list of legacy message strings under the JSON key messageLegacy. The list starts empty,
 * so a new response serializes as an empty array rather than null.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@JsonIgnoreProperties(
        ignoreUnknown = true
    )
@Data
public class RestResponseForLegacy   {
  
  @Valid
  @JsonProperty("messageLegacy")
  private List<String> messageLegacy = new ArrayList<String>();

  /**
   * The accessors are hand-written, so Lombok does not generate its own. The setter keeps the
   * reference it is given, so passing null makes the key serialize as null.
   */
  public List<String> getMessageLegacy() {
    return messageLegacy;
  }

  @JsonProperty("messageLegacy")
  public void setMessageLegacy(List<String> messageLegacy) {
    this.messageLegacy = messageLegacy;
  }


}
