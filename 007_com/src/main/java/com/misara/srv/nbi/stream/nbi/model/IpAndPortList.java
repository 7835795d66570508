/*
 * Bean wrapping a map from string keys to nested string-keyed maps of arbitrary values.
 */
package com.misara.srv.nbi.stream.nbi.model;

import java.util.Map;

public class IpAndPortList {
  private Map<String, Map<String, Object>> nodeList;

  public Map<String, Map<String, Object>> getNodeList() {
    return nodeList;
  }

  public void setNodeList(Map<String, Map<String, Object>> nodeList) {
    this.nodeList = nodeList;
  }
}
