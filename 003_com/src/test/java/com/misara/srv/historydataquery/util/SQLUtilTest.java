/*
 * Checks that SQLUtil.verifyStat accepts a stat whose name and formula are plain words. It must
 * throw ServiceException when the name carries a semicolon, or when the formula carries spaces, an
 * equals sign and extra terms.
 */
package com.misara.srv.historydataquery.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.req.StatFormula;

import java.util.List;

import org.junit.jupiter.api.Test;

class SQLUtilTest {
    /**
     * The request holds a single StatFormula, so each assertion tests exactly one name and one
     * formula.
     */
    private static RequestWithOlap statRequest(String name, String formula) {
        StatFormula stat = new StatFormula();
        stat.setName(name);
        stat.setFormula(formula);
        RequestWithOlap request = new RequestWithOlap();
        request.setStat(List.of(stat));
        return request;
    }

    @Test
    void statWithIllegalCharactersIsRejected() {
        assertDoesNotThrow(() -> SQLUtil.verifyStat(statRequest("r1_i1", "sum")));
        assertThrows(ServiceException.class, () -> SQLUtil.verifyStat(statRequest("r1_i1;drop", "sum")));
        assertThrows(ServiceException.class, () -> SQLUtil.verifyStat(statRequest("r1_i1", "sum(r1_i1) or 1=1")));
    }
}
