/*
 * Builds the connection for a composed VPN that has exactly two access points. It validates the
 * input, sorts the two TPs, and hands them to the inherited generateConnect. Before that, if any
 * segment has the main VPN role and the two trails cross over at their last hop, it drops the last
 * node of each trail. hasLast detects the crossover by comparing the TP ids of the tail nodes of
 * both trails crosswise. filterMainDomainNode trims the trail lists inside the shared trail map in
 * place, so generateConnect sees the shortened trails.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.TrailNode;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.settings.ComposedVpnConf;
import com.misara.srv.syncoinv.utils.TpUtil;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("point2pointTopologyService")
public class Point2pointTopologyServiceImpl
    extends AbstractConnectionServiceImpl {
  private static final Logger LOGGER = LoggerFactory
      .getLogger(Point2pointTopologyServiceImpl.class);

  /**
   * Serves both as the required number of non-null trails and as the minimum node count a trail
   * needs to be compared or trimmed.
   */
  private static final int TRAIL_NUM = 2;

  private static final int ZERO = 0;

  @Override
  public void generateConnections(ComposedVpnComputeData computeData, DataModel addDataModel)
      throws ServiceException {
    // Must run first: it guarantees exactly two access points, so get(0) and get(1) below cannot
    // go out of range.
    checkComputeData(computeData);
    List<Tp> tps = computeData.getComposedVpn().getAccessPointList();
    // Sorting fixes which TP becomes the first and which the second argument of generateConnect.
    TpUtil.sortTps(tps);

    // 应对点到点跨域多Trail场景, 主从域业务服务会返回共用Tp中关联最后一跳连接节点的Trail(正反向连接节点是相反的), 导致组装业务拓扑多一跳
    if (hasMainVpn(computeData) && hasLast(computeData)){
      LOGGER.warn("[CommonInfo]: ComposedVpn name {} need remove Last.", computeData.getComposedVpn().getName());
      filterMainDomainNode(computeData);
    }

    generateConnect(tps.get(0), tps.get(1), computeData, addDataModel);
  }

  @Override
  protected void checkComputeData(ComposedVpnComputeData computeData)
      throws ServiceException {
    super.checkComputeData(computeData);
    List<Tp> tps = computeData.getComposedVpn().getAccessPointList();
    // A null list or any other size, for example one or three TPs, is rejected after the parent's
    // checks.
    if (tps == null || tps.size() != 2) {
      LOGGER.error("[Error]: tp size not 2");
      throw new ServiceException("Tp size not right!");
    }
  }

  private void filterMainDomainNode(ComposedVpnComputeData computeData) {
    for (ComposedVpnTrail vpnTrail : computeData.getTrailMap().values()) {
      // Null trails and single-node trails are skipped, so no trail is emptied by the trimming.
      if (vpnTrail != null && vpnTrail.getTrailNodeList().size() >= TRAIL_NUM) {
        LOGGER.warn("This is Point2Point case, now remove the last trailNode.");
        vpnTrail.getTrailNodeList().remove(vpnTrail.getTrailNodeList().size() - 1);
      }
    }
  }

  private boolean hasMainVpn(ComposedVpnComputeData computeData) {
    // The role is matched case-insensitively against the main role name.
    return computeData.getComposedVpn().getSegVpnList().stream()
        .anyMatch(segmentVpn -> ComposedVpnConf.VPNROLE.MAIN.getName().equalsIgnoreCase(segmentVpn.getVpnRole()));
  }

  private boolean hasLast(ComposedVpnComputeData computeData) {
    List<ComposedVpnTrail> trails = computeData.getTrailMap().values().stream()
        .filter(Objects::nonNull).collect(Collectors.toList());
    // Exactly two non-null trails are required; a map with three trails, or with one trail plus a
    // null entry, yields false.
    if (trails.size() != TRAIL_NUM) {
      return false;
    }

    ComposedVpnTrail firstTrail = trails.get(ZERO);
    if (CollectionUtils.isEmpty(firstTrail.getTrailNodeList()) || firstTrail.getTrailNodeList().size() < TRAIL_NUM) {
      return false;
    }
    ComposedVpnTrail secondTrail = trails.get(1);
    if (CollectionUtils.isEmpty(secondTrail.getTrailNodeList()) || secondTrail.getTrailNodeList().size() < TRAIL_NUM) {
      return false;
    }

    return hasLast(firstTrail.getTrailNodeList(), secondTrail.getTrailNodeList());
  }

  /**
   * Checks crosswise, e.g. first trail [A,B,C,D] and second [E,F,D,C]: first's last D equals
   * second's second-to-last D, and first's second-to-last C equals second's last C, so the result
   * is true. Callers must ensure both lists have at least two nodes.
   */
  private boolean hasLast(List<TrailNode> firstTrailNodes, List<TrailNode> secondTrailNodes) {
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("firstTrailNodes {}", JsonUtil.toJson(firstTrailNodes));
      LOGGER.info("secondTrailNodes {}", JsonUtil.toJson(secondTrailNodes));
    }
    return isSameNode(firstTrailNodes.get(firstTrailNodes.size() - 1),
        secondTrailNodes.get(secondTrailNodes.size() - 2))
        && isSameNode(firstTrailNodes.get(firstTrailNodes.size() - 2),
        secondTrailNodes.get(secondTrailNodes.size() - 1));
  }

  private boolean isSameNode(TrailNode firstTrailNode, TrailNode secondTrailNode) {
    // A missing node or TP counts as not equal, so hasLast returns false instead of failing.
    if (firstTrailNode == null || secondTrailNode == null) {
      return false;
    }
    if (firstTrailNode.getTp() == null || secondTrailNode.getTp() == null) {
      return false;
    }
    return Objects.equals(firstTrailNode.getTp().getId(), secondTrailNode.getTp().getId());
  }
}
