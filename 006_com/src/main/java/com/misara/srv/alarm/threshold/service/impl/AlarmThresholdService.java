/*
 * Answers a threshold query for one resource type by reading threshold rows from the
 * perfalarmmgmtservicedb data source through ThresholdMapper. Rows that share resource type,
 * indicator and compare logic are folded into one IndicatorAlarmThreshold, whose list gets one
 * level entry for each row that has a raise value. generateLevel turns the numeric severity into a
 * level name and display color, and removeQuotes strips one pair of surrounding double quotes from
 * the type ID before the query. No state is kept between calls apart from the injected
 * MapperManager.
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThresholdCondition;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorAlarmThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorAlarmThresholdValue;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.threshold.service.inf.IAlarmThresholdService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmThresholdService implements IAlarmThresholdService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmThresholdService.class);

    /**
     * Data source name handed to MapperManager on every call.
     */
    private final String dataSource = "perfalarmmgmtservicedb";

    @Autowired
    private MapperManager mapper;

    @Override
    public AlarmThreshold getAlarmThresholds(AlarmThresholdCondition filterInfo)
    {
        ThresholdMapper thresholdMapper = mapper.getMapper(ThresholdMapper.class, dataSource);

        AlarmThreshold alarmThreshold = new AlarmThreshold();
        String resTypeId = filterInfo.getTypeId();
        // Only null is rejected here, with total 0 and an error message; an empty type ID still
        // goes on to the query.
        if (null == resTypeId) {
            alarmThreshold.setTotal(0);
            alarmThreshold.setErrMsg("failed, typeID is null");
            return alarmThreshold;
        }

        List<ThresholdEntity> listThresholds = null;
        // The type ID is unquoted first, so a value sent as "12" with its quotes matches rows
        // stored for type 12.
        listThresholds = thresholdMapper.selectThresholdsByType(removeQuotes(resTypeId));
        // No rows gives total 0 with thresholds left unset and no error message.
        if (listThresholds.isEmpty()) {
            alarmThreshold.setTotal(0);
            return alarmThreshold;
        }

        List<IndicatorAlarmThreshold> thresholds = assemblageThreshold(listThresholds);
        // Total counts grouped indicators, not rows: three rows for r1_i100 with the same compare
        // logic give a total of 1.
        alarmThreshold.setTotal(thresholds.size());
        alarmThreshold.setThresholds(thresholds);
        return alarmThreshold;
    }

    // 将查询结果按照指标类型进行合并
    private List<IndicatorAlarmThreshold> assemblageThreshold(List<ThresholdEntity> lstDbEntity)
    {
        // Groups keep the order in which their first row appears, because each new group is
        // appended and later rows are matched by a linear scan.
        List<IndicatorAlarmThreshold> result = new LinkedList<>();

        for (ThresholdEntity row : lstDbEntity) {
            // 按照指标查重，有重的就进位
            IndicatorAlarmThreshold indThd = existSameIndicator(row, result);
            if (null == indThd) {
                indThd = new IndicatorAlarmThreshold();
                /*
                "indicator": "指标名，格式： r{资源类型ID}_i{指标ID} ，如 r1_i100"
                */
                indThd.setIndicator("r" + row.getResourceTypeId() + "_i" + row.getIndicatorId());
                indThd.setTypeId(row.getResourceTypeId());
                indThd.setCompareLogic(row.getCompareLogic());
                List<IndicatorAlarmThresholdValue> indicatorAlarmThresholds = new ArrayList<IndicatorAlarmThresholdValue>();
                indThd.setThresholds(indicatorAlarmThresholds);
                result.add(indThd);
            }

            IndicatorAlarmThresholdValue v = new IndicatorAlarmThresholdValue();
            // 一个指标包含多个级别都添加进去
            if (null != row.getRaiseValue()) {
                // Both calls map the same severity: severity 2 gives level Major and color
                // #FF8000, while an unlisted severity leaves both fields null.
                v.setLevel(generateLevel(row.getSeverity())[0]);
                v.setColor(generateLevel(row.getSeverity())[1]);
                v.setValue(row.getRaiseValue());
                v.setLowValue(row.getLowValue());
                v.setHighValue(row.getHighValue());
                indThd.getThresholds().add(v);
            }
        }
        return result;
    }

    // 查重，返回同种指标的对象
    private IndicatorAlarmThreshold existSameIndicator(ThresholdEntity entity,
        List<IndicatorAlarmThreshold> list)
    {
        if (list.isEmpty()) {
            return null;
        }
        // The match needs the same indicator string, type ID and compare logic, so rows for one
        // indicator with different compare logic end up in separate groups.
        for (IndicatorAlarmThreshold ind : list) {
            String indicator = "r" + entity.getResourceTypeId() + "_i" + entity.getIndicatorId();
            // 需要按照资源类型+指标+比较类型
            if (indicator.equals(ind.getIndicator()) && entity.getResourceTypeId().equals(ind.getTypeId())
                && entity.getCompareLogic().equals(ind.getCompareLogic())) {
                return ind;
            }
        }
        return null;
    }

    /**
     * Returns a two-element array of level name then color; 7, 8 and 9 repeat the names and colors
     * of 1, 2 and 3, and any other value is logged and yields two nulls.
     */
    private String[] generateLevel(Integer level)
    {
        String[] levelColor = new String[2];
        // 生成告警级别，并返回告警级别颜色
        switch (level) {
            case 1:
                levelColor[0] = "Critical";
                levelColor[1] = "#E54545";
                break;
            case 2:
                levelColor[0] = "Major";
                levelColor[1] = "#FF8000";
                break;
            case 3:
                levelColor[0] = "Minor";
                levelColor[1] = "#FFBB33";
                break;
            case 4:
                levelColor[0] = "Warning";
                levelColor[1] = "#4EAFF5";
                break;
            case 5:
                levelColor[0] = "Cleared";
                levelColor[1] = "";
                break;
            case 7:
                levelColor[0] = "Critical";
                levelColor[1] = "#E54545";
                break;
            case 8:
                levelColor[0] = "Major";
                levelColor[1] = "#FF8000";
                break;
            case 9:
                levelColor[0] = "Minor";
                levelColor[1] = "#FFBB33";
                break;
            default:
                LOGGER.error("unkonw level input：[{}],expected:[1-9]", level);

        }
        return levelColor;
    }

    /**
     * Strips quotes only when the text is longer than one character and both starts and ends with
     * a double quote, so a lone quote character comes back unchanged and null comes back as null.
     */
    public String removeQuotes(String text)
    {
        if (null != text) {
            if (text.length() > 1 && "\"".equals(text.substring(0, 1))
                && "\"".equals(text.substring(text.length() - 1, text.length()))) {
                return text.substring(1, text.length() - 1);
            }
            else {
                return text;
            }
        }
        return text;
    }
}
