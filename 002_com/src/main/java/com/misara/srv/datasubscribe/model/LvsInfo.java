/*
 * Lombok data holder whose accessors, equals and hashCode are generated for these fields.
 */
package com.misara.srv.datasubscribe.model;

import lombok.Data;

@Data
public class LvsInfo {
  private int classId;
  private int id;
  private long lastModified;
  private String lvsPort;
  private String regionId;
  private String vipAddress;
  private int vrid;
}
