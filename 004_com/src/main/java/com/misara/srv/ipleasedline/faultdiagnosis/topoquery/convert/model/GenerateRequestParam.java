/*
 * Bundles what one route generation request needs: the domain topology data, the source and
 * destination endpoints, the route type and the path layer.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.DomainData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.DomainDataItem;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class GenerateRequestParam {

  // 拓扑源数据
  @NonNull
  private DomainData domainData;

  // 源端点
  @NonNull
  private DomainDataItem srcDataItem;

  // 目的端点
  @NonNull
  private DomainDataItem dstDataItem;

  // 路由类型
  @NonNull
  private TopoRoute.RouteType routeType;

  // 路由层级
  @NonNull
  private TopoConstant.PathLayer pathLayer;
}
