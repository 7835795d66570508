/*
 * Derives connection counts for a leased line and its termination points from the connections held
 * in a data model. The entry method first indexes every connection by its A-end TP ID and by its
 * Z-end TP ID. Later steps only read those two indexes, so they must be built before the fill
 * steps run. The fill steps link the leased line to each connection end, record on each connection
 * how many connections share each of its ends, and count the connections starting or ending at
 * each TP. A ServiceException from any step is logged and not rethrown, so properties and
 * relations written before the failure stay in the model.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 生成专线Segment部分的统计信息
 *
 */
public final class SegmentStatisticsInfoUtil {

    private static final OssLog LOGGER = OssLogFactory.getLogger(SegmentStatisticsInfoUtil.class);

    private SegmentStatisticsInfoUtil(){}


    /**
     * 填充统计信息
     *
     * @param dataModel         数据模型
     * @param leasedLine        专线模型
     */
    public static void fillStatisticsInfo(DataModel dataModel, InventoryModel leasedLine) {
        try {
            Map<InventoryID, InventoryModel> connectionMap = (Map) dataModel.getInvDatas()
                    .get(LeasedlineResType.CONNECTION);
            if (MapUtils.isEmpty(connectionMap)) {
                LOGGER.warn("connectionMap is empty.");
                return;
            }
            // Example: connection C1 runs from T1 to T3 and C2 from T1 to T4. This gives the A-end
            // index T1 -> [C1, C2] and the Z-end index T3 -> [C1], T4 -> [C2].
            Map<InventoryID, List<InventoryModel>> aEndTP2ConnMap = new HashMap<>();
            Map<InventoryID, List<InventoryModel>> zEndTP2ConnMap = new HashMap<>();
            fillConnectionMap(connectionMap, aEndTP2ConnMap, zEndTP2ConnMap);
            // Both indexes are checked because the later steps read counts from them; this path
            // exits before anything is written.
            if (MapUtils.isEmpty(aEndTP2ConnMap) || MapUtils.isEmpty(zEndTP2ConnMap)) {
                LOGGER.error("aEndTP2ConnMap or zEndTP2ConnMap is empty");
                return;
            }
            List<InventoryModel> connectionList = new ArrayList<>(connectionMap.values());
            // Step order decides how much is written before a failure. The TP step throws when the
            // model holds no TPs, but by then the leased line and connection counts are already
            // set.
            fillLeaseLineStatisticsInfo(dataModel,leasedLine, connectionList);
            fillConnStatisticsInfo(connectionMap, aEndTP2ConnMap, zEndTP2ConnMap);
            fillTPStatisticsInfo(dataModel, aEndTP2ConnMap, zEndTP2ConnMap);
        } catch (ServiceException e) {
            LOGGER.error("fillStatisticsInfo error.", e);
        }
    }

    /**
     * 生成 key TP  value connectionList
     *
     * @param connectionMap  互联模型
     * @param aEndTP2ConnMap A端TP到互联列表的映射
     * @param zEndTP2ConnMap Z端TP到互联列表的映射
     * @throws ServiceException 服务异常
     */
    private static void fillConnectionMap(Map<InventoryID, InventoryModel> connectionMap,
                                          Map<InventoryID, List<InventoryModel>> aEndTP2ConnMap,
                                          Map<InventoryID, List<InventoryModel>> zEndTP2ConnMap)
            throws ServiceException {
        for (Map.Entry<InventoryID, InventoryModel> connectionEntry : connectionMap.entrySet()) {
            InventoryModel connection = connectionEntry.getValue();
            fillInvID2ConnMap(aEndTP2ConnMap, connection, CONNECTION.A_END_DEV_TP_ID);
            fillInvID2ConnMap(zEndTP2ConnMap, connection, CONNECTION.Z_END_DEV_TP_ID);
        }
    }

    /**
     * Groups connections by the inventory ID stored under the given end column. computeIfAbsent
     * creates the list on a TP's first connection, so each list's size equals the number of
     * connections sharing that TP. A connection lacking the column throws, which ends the
     * indexing.
     */
    private static void fillInvID2ConnMap(Map<InventoryID, List<InventoryModel>> tp2ConnMap,
                                          InventoryModel connection, InventorySetting.Inventory invIDCol)
            throws ServiceException {
        InventoryID inventoryID = getInvIDByModel(connection, invIDCol);
        if (inventoryID != null) {
            List<InventoryModel> sameEndConnectionList = tp2ConnMap.computeIfAbsent(inventoryID,
                    key -> new ArrayList<InventoryModel>());
            sameEndConnectionList.add(connection);
        } else {
            LOGGER.error("connection'property is empty,connection:{} invIDCol {}",
                    JsonUtil.toJson(connection), invIDCol.getName());
        }
    }

    /**
     * For each connection, adds one relation from the leased line to its A-end TP and one to its
     * Z-end TP, tagged with the matching TP list name. In the example four relations are added,
     * two of them to T1, and CONN_NUM becomes 2.
     */
    private static void fillLeaseLineStatisticsInfo(DataModel dataModel, InventoryModel leasedLine,
                                                    List<InventoryModel> connectionList)
            throws ServiceException {
        for (InventoryModel connection : connectionList) {
            dataModel.addRelation(getRelationModel(connection, leasedLine.getResId(), CONNECTION.A_END_DEV_TP_ID,
                    LEASEDLINE.A_END_TP_LIST.getName()));
            dataModel.addRelation(getRelationModel(connection, leasedLine.getResId(), CONNECTION.Z_END_DEV_TP_ID,
                    LEASEDLINE.Z_END_TP_LIST.getName()));
        }
        leasedLine.addProperty(LEASEDLINE.CONN_NUM, connectionList.size());
    }

    /**
     * Builds a relation from the leased line ID to the TP ID read from the given connection
     * column; a null connection or a missing ID throws.
     */
    private static RelationModel getRelationModel(InventoryModel connection,
                                                  InventoryID leasedLineID, InventorySetting.Inventory invIDCol,
                                                  String serviceType)
            throws ServiceException {
        if (connection == null) {
            LOGGER.error("connection is null");
            throw new ServiceException("connection is null");
        }
        InventoryID inventoryID = getInvIDByModel(connection, invIDCol);
        if (inventoryID == null) {
            LOGGER.error("no inventoryID find in connection data.invIDCol:{} connection:{}",
                    invIDCol.getName(), JsonUtil.toJson(connection));
            throw new ServiceException("connection is null");
        }
        return new RelationModel(leasedLineID, inventoryID, serviceType);
    }


    /**
     * TP models are looked up by the same inventory IDs used as index keys, so a count is written
     * only where the indexed TP IDs also appear in the model's TP section.
     */
    private static void fillTPStatisticsInfo(DataModel dataModel, Map<InventoryID, List<InventoryModel>> aEndTP2ConnMap,
                                             Map<InventoryID, List<InventoryModel>> zEndTP2ConnMap)
            throws ServiceException {
        Map<InventoryID, InventoryModel> tpMap = (Map) dataModel.getInvDatas().get(LeasedlineResType.TP);
        if (MapUtils.isEmpty(tpMap)) {
            LOGGER.error("tpMap is empty.");
            throw new ServiceException("tpMap is empty.");
        }
        fillTPConnNum(aEndTP2ConnMap, tpMap, TP.CONN_NUM_FROM);
        fillTPConnNum(zEndTP2ConnMap, tpMap, TP.CONN_NUM_TO);

    }

    /**
     * Sets the chosen count column to the number of indexed connections. TPs absent from the model
     * are logged and skipped, and TPs with no connection on that side get no count. In the example
     * T1 gets CONN_NUM_FROM 2, while T3 and T4 each get CONN_NUM_TO 1.
     */
    private static void fillTPConnNum(Map<InventoryID, List<InventoryModel>> devTP2ConnMap,
                                      Map<InventoryID, InventoryModel> devTpMap, TP connNum) {
        for (Map.Entry<InventoryID, List<InventoryModel>> devTP2ConnEntry : devTP2ConnMap.entrySet()) {
            InventoryModel tpModel = devTpMap.get(devTP2ConnEntry.getKey());
            if (tpModel == null) {
                LOGGER.error("can not find devTpMap in map,TP's InventoryID is {}", JsonUtil.toJson(devTP2ConnEntry.getKey()));
                continue;
            }
            tpModel.addProperty(connNum, devTP2ConnEntry.getValue().size());
        }
    }

    private static void fillConnStatisticsInfo(Map<InventoryID, InventoryModel> connectionMap,
                                               Map<InventoryID, List<InventoryModel>> aEndTP2ConnMap,
                                               Map<InventoryID, List<InventoryModel>> zEndTP2ConnMap)
            throws ServiceException {
        for (Map.Entry<InventoryID, InventoryModel> connectionEntry : connectionMap.entrySet()) {
            InventoryModel connection = connectionEntry.getValue();
            fillConnSameEndInfo(aEndTP2ConnMap, connection, CONNECTION.A_END_DEV_TP_ID,
                    CONNECTION.SAME_A_END_TP_CONN_NUM);
            fillConnSameEndInfo(zEndTP2ConnMap, connection, CONNECTION.Z_END_DEV_TP_ID,
                    CONNECTION.SAME_Z_END_TP_CONN_NUM);
        }
    }

    /**
     * Looks the connection's own end TP back up in the index, so the stored count includes the
     * connection itself. In the example C1 gets SAME_A_END_TP_CONN_NUM 2 and
     * SAME_Z_END_TP_CONN_NUM 1.
     */
    private static void fillConnSameEndInfo(Map<InventoryID, List<InventoryModel>> devTp2ConnMap,
                                            InventoryModel connection,
                                            CONNECTION devTpIdCol, CONNECTION connNumCol) throws ServiceException {
        InventoryID devTpId = getInvIDByModel(connection, devTpIdCol);
        if (devTpId != null) {
            List<InventoryModel> sameAEndConns = devTp2ConnMap.get(devTpId);
            if (CollectionUtils.isEmpty(sameAEndConns)) {
                LOGGER.error("sameAEndConns is empty");
            }
            connection.addProperty(connNumCol, sameAEndConns.size());
        }
    }

    /**
     * Accepts the value only when it is an InventoryID. A missing value or a value of another type
     * throws, so this method never returns null.
     */
    private static InventoryID getInvIDByModel(InventoryModel invModel, InventorySetting.Inventory invIDCol)
            throws ServiceException {
        if (!(invModel.getData().get(invIDCol) instanceof InventoryID)) {
            throw new ServiceException("getInvIDByModel error.inventoryModel:{},InvIDCol:{}",
                    JsonUtil.toJson(invModel), new Object[]{invIDCol.getName()});
        }
        InventoryID inventoryID = (InventoryID) invModel.getData().get(invIDCol);
        return inventoryID;
    }
}
