/*
 * Adapts a converted leased-line request to the performance OLAP engine in place. When no stat
 * formula goes beyond a single bare column reference, the stat list is emptied. Otherwise
 * indicators are dropped and properties are rebuilt from the DTO's group-by columns, with each
 * column's text up to "_p" or "_i" removed.
 */
package com.misara.srv.dataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 查询引擎请求适配
 *
 */
public final class DataQueryAdapteUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(DataQueryAdapteUtil.class);

    private DataQueryAdapteUtil() {
        // ignore
    }

    public static void adapteForPerfOLAP(DataQueryDto dataQueryDto, LeasedLineRequest req, String queryName) {
        // 1、若是简单聚合查询，则清空表达式
        List<Stat> statFormulas = req.getStat();
        // A null or empty stat list counts as simple, so it takes the clearing branch; a null list
        // stays null.
        boolean isExtQuery = isExtOLAPQuery(statFormulas);
        if (!isExtQuery) {
            LOGGER.warn("[PerfOLAP Adaptor]queryName: {}, clear statFormula for simpleOLAPQuery", queryName);

            if (req.getStat() != null) {
                req.getStat().clear();
            }
        } else {
            LOGGER.warn("[PerfOLAP Adaptor]queryName: {}, replace property fields with groupby fields for extOLAPQuery", queryName);
            adapteForPerfOLAP(dataQueryDto, req);
        }
    }

    private static void adapteForPerfOLAP(DataQueryDto dataQueryDto, LeasedLineRequest req) {
        // 2、若是复杂聚合查询，则替换数据字段，groupBy字段，并清空indictors字段
        // 清空indictors字段
        req.setIndicators(new ArrayList<>());

        // 数据字段转换
        if (req.getProperties() != null) {
            req.getProperties().clear();
        } else {
            req.setProperties(new ArrayList<>());
        }

        List<String> groupBy = dataQueryDto.getGroupBy();
        // With no group-by columns the request keeps no indicators and an empty property list.
        if (CollectionUtils.isEmpty(groupBy)) {
            return;
        }
        // 循环增加group by语句内的字段
        for (String column : groupBy) {
            if (DataField.RES_INS_ID.getValue().equals(column) || DataField.TIME_ID.getValue().equals(column)) {
                req.getProperties().add(column);
            } else {
                // The first "_p" wins, and "_i" is searched only when there is no "_p". Both
                // markers are two characters long, so "r1_i7" becomes "7" and "r13020_p1113"
                // becomes "1113", while a column with neither marker is kept whole.
                int index = column.indexOf("_p");
                if (index == -1) {
                    index = column.indexOf("_i");
                }
                if (index == -1) {
                    req.getProperties().add(column);
                } else {
                    req.getProperties().add(column.substring(
                        (index + "_p".length())));
                }
            }
        }
    }

    private static boolean isExtOLAPQuery(List<Stat> statFormulas) {
        if (CollectionUtils.isEmpty(statFormulas)) {
            return false;
        }

        for (Stat statFormula : statFormulas) {
            if (StringUtils.isEmpty(statFormula.getFormula())) {
                continue;
            }
            String formula = Normalizer.normalize(statFormula.getFormula(), Normalizer.Form.NFKC);
            // Each pattern must match the whole formula as one column reference in one case, such
            // as "R1_I2" or "r3_p4". "R1_i2" or "sum(r1_i2)" fail and make the query extended.
            // Empty formulas are skipped.
            Pattern puerIndictorPattern = Pattern.compile(("R[\\d]++_I[\\d]++|r[\\d]++_i[\\d]++"));
            Pattern puerPropertyPattern = Pattern.compile(("R[\\d]++_P[\\d]++|r[\\d]++_p[\\d]++"));
            if (puerIndictorPattern.matcher(formula).matches() || puerPropertyPattern.matcher(formula).matches()) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }
}
