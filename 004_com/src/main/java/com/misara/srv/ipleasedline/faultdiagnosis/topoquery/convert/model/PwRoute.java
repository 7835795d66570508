package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 伪线映射了路由内容设备的路由
 */
@AllArgsConstructor
@Data
public class PwRoute {
  // <routeRole, routePath List>
  // 第一跳在第一个, 最后一跳在最后一个
  private Map<TopoRoute.Role, List<String>> rolePaths;
}
