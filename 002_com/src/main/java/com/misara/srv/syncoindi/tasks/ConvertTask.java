/*
 * Takes KafkaPerfData items from the shared queue one at a time and turns each data row into a map
 * borrowed from MapPerfDataPool, keyed by indicator IDs. It groups these maps by EMS resource type
 * id and sends each group through OdaeProducerProxy to a topic built from that id. Every borrowed
 * map goes back to the pool after sending, on a conversion failure, or when its row yields no
 * usable id. The perfDatas map belongs to the instance and is reused for each item, so each
 * instance runs on one thread.
 */
package com.misara.srv.syncoindi.tasks;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.syncoindi.model.KafkaPerfData;
import com.misara.srv.syncoindi.model.ResSetting;
import com.misara.srv.syncoindi.objectpools.MapPerfDataPool;
import com.misara.srv.syncoindi.utils.DataConvertUtils;
import com.misara.srv.syncoindi.utils.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class ConvertTask implements Runnable {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConvertTask.class);

    /**
     * Loss rate written to the max, min and average indicators when a TWAMP test reports state 1.
     */
    private static final int DEFAULT_LOSS_PACKAGE_RATE = 100;

    private final LinkedBlockingQueue<KafkaPerfData> queue;

    /**
     * Results for the item in progress, keyed by EMS resource type id; cleared at the start of
     * each sendKafkaData call.
     */
    private final Map<Integer, List<Map<String, Object>>> perfDatas = new HashMap<>();

    private boolean running = true;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    public ConvertTask(LinkedBlockingQueue<KafkaPerfData> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (isRunning()) {
            doAction();
        }
    }

    /**
     * take blocks until an item arrives; any Throwable, including an interrupt from take, is
     * logged and the loop carries on, so only the running flag ends the worker.
     */
    private void doAction() {
        try {
            sendKafkaData(queue.take());
        } catch (Throwable e) {
            LOGGER.error("sendKafkaData failed.", e);
        }
    }

    /**
     * If one group fails to send, that is logged and the other groups are still sent; each group's
     * maps go back to the pool whether its send succeeded or not.
     */
    private void sendKafkaData(KafkaPerfData kafkaPerfData) throws ServiceException {
        perfDatas.clear();
        fillDatas(kafkaPerfData);
        if (perfDatas.isEmpty()) {
            return;
        }
        perfDatas.forEach((emsResourcTypeId, datas) -> {
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            try {
                pushToOdae(emsResourcTypeId, datas);
            } catch (ServiceException se) {
                LOGGER.warn("pushToOdae failed.", se);
            } finally {
                for (Map<String, Object> data : datas) {
                    MapPerfDataPool.getInstance().returnObject(data);
                }
            }
        });
    }

    /**
     * Example: emsResourcTypeId 13061 is sent to topic_collect_u2kpms_13061.
     */
    private void pushToOdae(Integer emsResourcTypeId, List<Map<String, Object>> datas) throws ServiceException {
        LOGGER.warn("[pushToOdae]: emsResourcTypeId {} datas size {}", emsResourcTypeId, datas.size());
        OdaeProducerProxy.getStreamProducer().send(
            "topic_collect_u2kpms_" + emsResourcTypeId, datas);
    }

    /**
     * A null item, a null template or an empty data list leaves perfDatas empty, so nothing is
     * sent; if any row fails, the maps gathered so far are returned and cleared before rethrowing,
     * so no partial batch goes out.
     */
    private void fillDatas(KafkaPerfData kafkaPerfData) throws ServiceException {
        if (kafkaPerfData == null || kafkaPerfData.getKafkaDataTemplateObj() == null
            || CollectionUtils.isEmpty(kafkaPerfData.getKafkaDataTemplateObj().getDatas())) {
            return;
        }

        try {
            for (Map<String, String> kafkaData : kafkaPerfData.getKafkaDataTemplateObj().getDatas()) {
                fillPerfData(kafkaData, kafkaPerfData);
            }
        } catch (ServiceException e) {
            perfDatas.values().forEach(list -> list.forEach(d -> MapPerfDataPool.getInstance().returnObject(d)));
            perfDatas.clear();
            throw e;
        }
    }

    /**
     * A row whose conversion returns id 0 is handed back to the pool at once; time_id from the
     * template and period from resSetting are added to every kept row.
     */
    private void fillPerfData(Map<String, String> kafkaData, KafkaPerfData kafkaPerfData) throws ServiceException {
        Map<String, Object> data = null;
        try {
            data = MapPerfDataPool.getInstance().borrowObject();

            int emsResourcTypeId = fillODAEPerfData(data, kafkaData, kafkaPerfData.getResSetting());

            if (emsResourcTypeId != 0) {
                data.put("time_id", DataUtil.stringToLong(kafkaPerfData.getKafkaDataTemplateObj().getTimeId()));
                data.put("period", kafkaPerfData.getResSetting().getPeriod());
                perfDatas.computeIfAbsent(emsResourcTypeId, dataList -> new ArrayList<>()).add(data);
            } else {
                MapPerfDataPool.getInstance().returnObject(data);
            }

        } catch (Throwable t) {
            // A null data means the borrow itself failed, so there is nothing to return to the
            // pool.
            if (data != null) {
                MapPerfDataPool.getInstance().returnObject(data);
                throw new ServiceException("fillPerfData perfData failed.", t);
            }
            LOGGER.warn("[Error]: borrow perfData failed.");
            throw new ServiceException("borrow perfData failed.", t);
        }
    }

    /**
     * Acts only for EMS resource type 13061 when the state indicator parses to 1.0: "1" or "1.0"
     * sets all three loss rates to 100, while a value that does not parse counts as 0 and changes
     * nothing.
     */
    private void processPLR(Map<String, Object> data, ResSetting resSetting) {
        int twampTestEmsResTypeId = 13061;
        String resultStateId = DataUtil.getIndicatorID(twampTestEmsResTypeId, 10045L);
        String maxPLRId = DataUtil.getIndicatorID(twampTestEmsResTypeId, 10007L);
        String minPLRId = DataUtil.getIndicatorID(twampTestEmsResTypeId, 10014L);
        String avgPLRId = DataUtil.getIndicatorID(twampTestEmsResTypeId, 10001L);
        if (resSetting.getEmsResourceTypeId() == twampTestEmsResTypeId && data.containsKey(resultStateId)
            && data.get(resultStateId) != null &&
            NumberUtils.toDouble(data.get(resultStateId).toString(), 0) == 1.0) {
            //测试状态为1时，将丢包率置成100
            data.put(maxPLRId, DEFAULT_LOSS_PACKAGE_RATE);
            data.put(minPLRId, DEFAULT_LOSS_PACKAGE_RATE);
            data.put(avgPLRId, DEFAULT_LOSS_PACKAGE_RATE);
        }
    }

    /**
     * The first pass copies a key equal to uuid, ignoring case, into res_ins_id; the second keeps
     * only indicator keys that DataConvertUtils accepts for this restypeId and renames them.
     */
    private int fillODAEPerfData(Map<String, Object> data, Map<String, String> kafkaData, ResSetting resSetting)
        throws ServiceException {
        for (Map.Entry<String, String> kafkaDataEntry : kafkaData.entrySet()) {
            if ("uuid".equalsIgnoreCase(kafkaDataEntry.getKey())) {
                data.put("res_ins_id", kafkaDataEntry.getValue());
            }
        }
        // No uuid key was found when the borrowed map is still empty here; the caller treats a
        // result of 0 as a row to skip.
        if (data.isEmpty()) {
            return 0;
        }
        int emsResourceTypeId = resSetting.getEmsResourceTypeId();
        for (Map.Entry<String, String> kafkaDataEntry : kafkaData.entrySet()) {
            if (!DataUtil.isIndicatorID(kafkaDataEntry.getKey())) {
                continue;
            }
            int indicatorID = DataUtil.subIndicatorID(kafkaDataEntry.getKey());
            if (DataConvertUtils.isNeedAdd(resSetting.getRestypeId(), indicatorID)) {
                data.put(DataConvertUtils.getKafKaIndicatorID(resSetting.getRestypeId(), indicatorID, emsResourceTypeId),
                    StringUtils.isNotEmpty(kafkaDataEntry.getValue()) ? NumberUtils.toDouble(kafkaDataEntry.getValue()) :
                        null);
            }
        }
        //测试状态为1时，将丢包率置成100
        processPLR(data, resSetting);
        // If resSetting's EMS resource type id is itself 0, the caller drops every row of that
        // item.
        return emsResourceTypeId;
    }
}
