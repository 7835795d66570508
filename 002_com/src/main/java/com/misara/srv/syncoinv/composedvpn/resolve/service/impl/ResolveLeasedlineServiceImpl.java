/*
 * Turns a composed VPN into a new DataModel of inventory objects and relations, filled in a fixed
 * order. First come a tenant, the leased line and the tenant-to-leased-line relation. Then come
 * the TPs and NEs of the segments (outside a cross-domain environment) and of the access points.
 * Next are the connections from a topology-specific service, and last the statistics on the leased
 * line. Segment TPs are added before access-point TPs, so generateNeTp can find an existing TP
 * model and flag it rather than build a second one. generateConnects picks a
 * ResolveConnectionService bean by the topology's resolve service id. It fills a
 * ComposedVpnComputeData with trails, segments, flow-domain ids and inter-domain path relations,
 * and that service writes connections into the same DataModel.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;
import com.huawei.clouddragon.analyzeradapterservice.model.DJPathConnectionNode;
import com.huawei.clouddragon.analyzeradapterservice.model.DJPathRoutingConstraintPolicy;
import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoindi.utils.EnvUtils;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveConnectionService;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveLeasedlineService;
import com.misara.srv.syncoinv.composedvpn.resolve.utils.SegmentStatisticsInfoUtil;
import com.misara.srv.syncoinv.settings.ComposedVpnConf;
import com.misara.srv.syncoinv.utils.ComposedVpnTrailUtil;
import com.misara.srv.syncoinv.utils.ComposedVpnUtil;
import com.misara.srv.syncoinv.utils.DataModelUtil;
import com.misara.srv.syncoinv.utils.DomainTypeUtil;
import com.misara.srv.syncoinv.utils.NeInvUtil;
import com.misara.srv.syncoinv.utils.SegmentUtil;
import com.misara.srv.syncoinv.utils.TpUtil;
import com.misara.srv.syncoinv.utils.cache.ConstrainPolicyCacheUtil;
import com.misara.srv.syncoinv.utils.qry.ComposedVpnQryUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("resolveService")
public class ResolveLeasedlineServiceImpl
    implements ResolveLeasedlineService {
  private static final Logger LOGGER = LoggerFactory
      .getLogger(ResolveLeasedlineServiceImpl.class);

  /**
   * Direction value that makes a path node bidirectional in getInterRelations; compared
   * case-insensitively.
   */
  private static final String CD_BI = "CD_BI";

  /**
   * Spring fills this with every ResolveConnectionService bean keyed by bean name, e.g.
   * "point2pointTopologyService"; generateConnects looks up the topology's resolve service id
   * here.
   */
  @Autowired
  private Map<String, ResolveConnectionService> topologyServiceMap;

  @Autowired
  private PropertyConfigurer propertyConfigurer;

  @Override
  public DataModel resolveComposedVpn(String taskId, ComposedVpn composedVpn)
      throws ServiceException {
    DataModel dataModel = new DataModel();
    // All generation steps write into this one DataModel, which is returned whole, including
    // partial content when a step ends early without exception.
    generateLeasedLine(taskId, composedVpn, dataModel);
    return dataModel;
  }

  private void generateLeasedLine(String taskId, ComposedVpn composedVpn, DataModel dataModel)
      throws ServiceException {
    // Validation runs before any part of the VPN is read; a failure throws and nothing is
    // generated.
    ComposedVpnUtil.checkComposedVpn(composedVpn);

    String domainType = DomainTypeUtil.getDomainType(composedVpn.getBusinessTypeId());

    String outerTenantId = ComposedVpnUtil.getTenantId(composedVpn);
    InventoryModel tenant = DataModelUtil.generateTenant(outerTenantId, domainType);
    dataModel.addInventory(tenant);
    LOGGER.info("[CommonInfo]: inv tenant - {}", JsonUtil.toJson(tenant));

    // The configured version property is passed through to the leased-line inventory.
    InventoryModel leasedLine = ComposedVpnUtil.generateLeasedLine(taskId, outerTenantId, composedVpn, propertyConfigurer.getProperty("composedvpn.version"));
    dataModel.addInventory(leasedLine);
    LOGGER.info("[CommonInfo]: inv leasdline - {}", JsonUtil.toJson(leasedLine));

    RelationModel tenantLeasedLine = new RelationModel(LeasedlineResType.TENANT,
        outerTenantId, LeasedlineResType.LEASEDLINE, composedVpn.getUuid(),
        TENANT.LEASEDLINE_ID_LIST.getName());
    dataModel.addRelation(tenantLeasedLine);
    LOGGER.info("[CommonInfo]: relation tenantLeasedLine - {}", JsonUtil.toJson(tenantLeasedLine));

    // In a cross-domain environment, segment access points are skipped, so the leased line gets no
    // TP_LIST or NE_LIST relations; only the CPE relations from generateNeTp follow.
    if (!EnvUtils.isCrossDomainEnv()) {
      generateSegmentNeTp(composedVpn, dataModel);
    }


    generateNeTp(composedVpn, dataModel);

    generateConnects(taskId, outerTenantId, composedVpn, dataModel);

    // Runs last so the statistics see everything added above, including connections.
    SegmentStatisticsInfoUtil.fillStatisticsInfo(dataModel, leasedLine);
  }

  /**
   * For each usable segment, every access point yields a TP inventory, a leased-line-to-TP
   * relation and a leased-line-to-NE relation. Segments missing VPN info or access points are
   * skipped with a warning.
   */
  private void generateSegmentNeTp(ComposedVpn composedVpn, DataModel addDataModel)
      throws ServiceException {
    LOGGER.info("[CommonInfo]: generateSegmentNeTp");
    for (SegmentVpn segmentVpn : composedVpn.getSegVpnList()) {
      if (segmentVpn == null || segmentVpn.getVpnInfo() == null
          || segmentVpn.getVpnInfo().getAccessPointList() == null) {
        LOGGER.warn("[Warn]: invalid segment");
        continue;
      }
      for (Tp tp : segmentVpn.getVpnInfo().getAccessPointList()) {
        // TP generation uses the segment's own service type, not the composed VPN's.
        InventoryModel tpModel = TpUtil.generateTp(tp, composedVpn, segmentVpn.getVpnInfo().getVpnBasicInfo().getServiceType());
        if (tpModel != null) {
          addDataModel.addInventory(tpModel);
        }
        LOGGER.info("[CommonInfo]: inv tpModel - {}", JsonUtil.toJson(tpModel));
        // The relations are added even when tpModel is null, keyed only by the TP and NE ids.
        RelationModel leaseLineTp = new RelationModel(LeasedlineResType.LEASEDLINE,
            composedVpn.getUuid(),
            LeasedlineResType.TP, tp.getId(), LEASEDLINE.TP_LIST.getName());
        addDataModel.addRelation(leaseLineTp);
        LOGGER.info("[CommonInfo]: relation leaseLineTp - {}", JsonUtil.toJson(leaseLineTp));

        InventoryID leaseLineInv = new InventoryID(LeasedlineResType.LEASEDLINE, composedVpn.getUuid());
        InventoryID neInv = NeInvUtil.getNeInvId(tp.getNeId());
        RelationModel leaseLineNe = new RelationModel(leaseLineInv, neInv, LEASEDLINE.NE_LIST.getName());
        addDataModel.addRelation(leaseLineNe);
        LOGGER.info("[CommonInfo]: relation leaseLineNE - {}", JsonUtil.toJson(leaseLineNe));
      }
    }
  }

  /**
   * Treats the composed VPN's access points as CPE TPs. A TP model already added by
   * generateSegmentNeTp is reused and flagged IS_CPE_TP; otherwise one is built with the composed
   * VPN's service type and flagged. Each TP also gets a leased-line-to-NE relation under CPE_LIST
   * and an NE-to-TP relation.
   */
  private void generateNeTp(ComposedVpn composedVpn, DataModel addDataModel)
      throws ServiceException {
    LOGGER.info("[CommonInfo]: generateNeTp");
    for (Tp tp : composedVpn.getAccessPointList()) {
      InventoryModel tpModel = addDataModel
          .getInventory(new InventoryID(LeasedlineResType.TP, tp.getId()));
      if (tpModel == null) {
        tpModel = TpUtil.generateTp(tp, composedVpn, composedVpn.getVpnBasicInfo().getServiceType());
        if (tpModel != null) {
          tpModel.addProperty(TP.IS_CPE_TP, InventorySetting.VALUES.TRUE.getValue());
        }
        LOGGER.info("[CommonInfo]: inv tpModel - {}", JsonUtil.toJson(tpModel));
      } else {
        tpModel.addProperty(TP.IS_CPE_TP, InventorySetting.VALUES.TRUE.getValue());
      }
      // Covers both branches: a newly built model enters the DataModel here, and a reused one is
      // added again after its flag is set.
      if (tpModel != null) {
        addDataModel.addInventory(tpModel);
      }

      InventoryID leaseLineInv = new InventoryID(LeasedlineResType.LEASEDLINE, composedVpn.getUuid());
      InventoryID neInv = NeInvUtil.getNeInvId(tp.getNeId());
      RelationModel leaseLineCpe = new RelationModel(leaseLineInv, neInv, LEASEDLINE.CPE_LIST.getName());
      addDataModel.addRelation(leaseLineCpe);
      LOGGER.info("[CommonInfo]: relation leaseLineCpe - {}", JsonUtil.toJson(leaseLineCpe));

      InventoryID tpInv = new InventoryID(LeasedlineResType.TP, tp.getId());
      RelationModel cpeTp = new RelationModel(neInv, tpInv, NE.TP_ID_LIST.getName());
      addDataModel.addRelation(cpeTp);
      LOGGER.info("[CommonInfo]: relation cpeTp - {}", JsonUtil.toJson(cpeTp));
    }
  }

  private void generateConnects(String taskId, String tenantId, ComposedVpn composedVpn,
      DataModel dataModel)
      throws ServiceException {
    // convert maps the VPN's topology text to the enum whose resolve service id selects the bean.
    ComposedVpnConf.TOPOLOGY topology = ComposedVpnConf.TOPOLOGY.convert(composedVpn.getVpnBasicInfo().getTopology());
    LOGGER.info("[CommonInfo]: topology {}", topology.getName());
    // Without a service id or a registered bean, no connections are generated, but the inventory
    // already added stays and the statistics still run.
    if (topology.getResolveServiceId() == null) {
      LOGGER.warn("[Warn]: not support topology {}", topology);
      return;
    }
    ResolveConnectionService topologyService = topologyServiceMap.get(topology.getResolveServiceId());
    if (topologyService == null) {
      LOGGER.warn("[Warn]: topology  {} service not impl.", topology);
      return;
    }
    ComposedVpnComputeData computeData = new ComposedVpnComputeData(tenantId, composedVpn);
    computeData.setTrailMap(qryTrails(composedVpn));
    // Starts empty, with capacity sized to the number of queried trails.
    computeData.setTrailInvIdsMap(new HashMap<>(computeData.getTrailMap().size()));
    computeData.setSegmentMap(SegmentUtil.getSegmentMap(composedVpn));
    // 获取所有的流域ID集合
    computeData.setFlowDomainIdMap(getFlowDomainIdMap(composedVpn));
    // 获取流域间路径选择间关系
    computeData.setInterRelations(getInterRelations(taskId, composedVpn));
    // From here the topology service owns the remaining work on computeData and adds its
    // connections to the shared DataModel.
    topologyService.generateConnections(computeData, dataModel);
  }

  private Map<String, ComposedVpnTrail> qryTrails(ComposedVpn composedVpn)
      throws ServiceException {
    return ComposedVpnTrailUtil.listToMap(ComposedVpnQryUtil.queryTrails(composedVpn));
  }

  /**
   * Maps each segment VPN id to the value of its first local id named "FlowDomain-ID"; null
   * segments, segments without VPN info or local ids, and segments lacking that name are left out.
   */
  private Map<String, String> getFlowDomainIdMap(ComposedVpn composedVpn) {
    Map<String, String> flowDomainIdMap = new HashMap<>(composedVpn.getSegVpnList().size());
    for (SegmentVpn segmentVpn : composedVpn.getSegVpnList()) {
      Optional.ofNullable(segmentVpn).map(SegmentVpn::getVpnInfo)
          .filter(vpnInfo -> CollectionUtils.isNotEmpty(vpnInfo.getLocalIdList()))
          .ifPresent(vpnInfo -> vpnInfo.getLocalIdList().stream()
              .filter(localId -> StringUtils.equals(localId.getName(), "FlowDomain-ID"))
              .findFirst().ifPresent(localId -> flowDomainIdMap.put(
                  vpnInfo.getId(), localId.getValue())));
    }
    return flowDomainIdMap;
  }

  /**
   * Reads the cached constraint policy for this task and business type. Each path node with
   * non-empty A id, Z id and path type maps A id to Z id to path type, and a CD_BI direction also
   * adds the reverse. For example, A "d1", Z "d2", type "T", direction "cd_bi" gives {d1={d2=T},
   * d2={d1=T}}. A later node for the same pair overwrites the earlier type.
   */
  private Map<String, Map<String, String>> getInterRelations(String taskId,
      ComposedVpn composedVpn) throws ServiceException {
    DJPathRoutingConstraintPolicy constraintPolicy = ConstrainPolicyCacheUtil
        .getConstrainPolicy(taskId, composedVpn.getBusinessTypeId());
    if (constraintPolicy == null || CollectionUtils
        .isEmpty(constraintPolicy.getPathSequence())) {
      // No policy or an empty path sequence yields an empty map, so the topology service sees no
      // inter-domain relations rather than null.
      return Collections.emptyMap();
    }
    Map<String, Map<String, String>> result = new HashMap<>(
        constraintPolicy.getPathSequence().size());
    for (DJPathConnectionNode pathConnectionNode : constraintPolicy.getPathSequence()) {
      Optional.ofNullable(pathConnectionNode)
          .filter(node -> node.getAObject() != null && StringUtils
              .isNotEmpty(node.getAObject().getObjectId()))
          .filter(node -> node.getZObject() != null && StringUtils
              .isNotEmpty(node.getZObject().getObjectId()))
          .filter(node -> StringUtils.isNotEmpty(node.getPathType()))
          .ifPresent(node -> {
            String aObjectId = node.getAObject().getObjectId();
            String zObjectId = node.getZObject().getObjectId();
            result.computeIfAbsent(aObjectId, k -> new HashMap<>(1))
                .put(zObjectId, node.getPathType());
            if (StringUtils.equalsIgnoreCase(pathConnectionNode.getDirection(), CD_BI)) {
              result.computeIfAbsent(zObjectId, k -> new HashMap<>(1))
                  .put(aObjectId, node.getPathType());
            }
          });
    }
    return result;
  }
}
