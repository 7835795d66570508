/*
 * Tests how ThresholdUpdateUtil compares stored threshold rows with newly sent template rows, and
 * stored objects with requested ones. The helpers build the inputs by indicator, compare logic and
 * severity. The cases cover the split into delete, update and insert lists, the case with nothing
 * stored, and the choice of objects still to insert.
 */
package com.huawei.nce.analyzer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.huawei.clouddragon.perfalarmmgmtservice.model.CommonuuidAndResInsId;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdValue;
import com.huawei.nce.analyzer.threshold.model.IndicatorInfo;
import com.huawei.nce.analyzer.threshold.model.UpdateIndicatorInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ThresholdUpdateUtilTest {
    /**
     * Each severity becomes only a map key; its ThresholdValue is empty because the tests look
     * only at which keys exist.
     */
    private static TemplateThresholdInfo info(String indicator, int compareLogic, String... severities) {
        TemplateThresholdInfo info = new TemplateThresholdInfo();
        info.setIndicatorId(indicator);
        info.setCompareLogic(compareLogic);
        Map<String, ThresholdValue> values = new HashMap<>();
        for (String severity : severities) {
            values.put(severity, new ThresholdValue());
        }
        info.setValues(values);
        return info;
    }

    /**
     * A stored row for one indicator at one severity.
     */
    private static IndicatorInfo old(String indicator, int severity, int compareLogic) {
        IndicatorInfo info = new IndicatorInfo();
        info.setIndicatorId(indicator);
        info.setSeverity(severity);
        info.setCompareLogic(compareLogic);
        return info;
    }

    @Test
    void splitsNewRowsIntoInsertUpdateAndDelete() {
        // Stored are indicator 1 at severity 2 and indicator 9; sent are indicator 1 at severities
        // 2 and 3 and indicator 2 at severity 1. Indicator 9 is no longer sent and is deleted,
        // indicator 1 is updated, and indicator 2 is inserted.
        TemplateThresholdInfo kept = info("1", 1, "2", "3");
        TemplateThresholdInfo added = info("2", 1, "1");
        IndicatorInfo gone = old("9", 1, 1);
        UpdateIndicatorInfo result = ThresholdUpdateUtil.getInsertIndicator(
            Arrays.asList(old("1", 2, 1), gone), Arrays.asList(kept, added));
        assertEquals(Collections.singletonList(gone), result.getDeleteList());
        assertEquals(Collections.singletonList(kept), result.getUpdateList());
        // row 1 has severity 3 that is new as well, so it is also inserted
        assertEquals(2, result.getInsertList().size());
    }

    @Test
    void withoutOldRowsEveryNewRowIsInserted() {
        List<TemplateThresholdInfo> rows = Collections.singletonList(info("1", 1, "1"));
        UpdateIndicatorInfo result = ThresholdUpdateUtil.getInsertIndicator(Collections.emptyList(), rows);
        // With nothing stored, the insert list is the very list passed in, not a copy.
        assertSame(rows, result.getInsertList());
        // The delete list is empty rather than null.
        assertEquals(0, result.getDeleteList().size());
    }

    @Test
    void insertObjectsAreTheAppointedOnesNotYetStored() {
        CommonuuidAndResInsId a = new CommonuuidAndResInsId();
        a.setCommonuuid("a");
        CommonuuidAndResInsId b = new CommonuuidAndResInsId();
        b.setCommonuuid("b");
        // Ids a, b and c are requested, a is stored, and objects exist for a and b: a is skipped
        // as stored, c has no object, so only b is returned.
        List<CommonuuidAndResInsId> inserted = ThresholdUpdateUtil.getInsertObjectList(
            Arrays.asList("a", "b", "c"), Collections.singletonList("a"), Arrays.asList(a, b));
        assertEquals(Collections.singletonList(b), inserted);
    }
}
