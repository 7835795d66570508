/*
 * Checks that two parenthesized comparisons joined by && are evaluated together: cpu 50 fails cpu
 * > 80, so the result is false even though mem 90 passes.
 */
package com.huawei.nce.analyzer.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ExpCalculationUtilTest {
    @Test
    void comparisonsJoinedWithoutOuterParenthesesAreCombined() {
        Map<String, Double> values = new HashMap<>();
        values.put("cpu", 50.0);
        values.put("mem", 90.0);
        assertFalse(ExpCalculationUtil.calculateExpression("( cpu > 80 ) && ( mem > 80 )", values));
    }
}
