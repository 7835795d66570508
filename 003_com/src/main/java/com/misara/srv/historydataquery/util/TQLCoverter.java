/*
 * Rewrites the literal text "null" to "empty" in query expressions and stat formulas, changing the
 * passed objects in place. Both rewrite methods are static, and getInstance returns one shared
 * instance that holds no state.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.req.StatFormula;

public final class TQLCoverter {

    private static final Logger LOGGER = OssLogFactory.getLogger(TQLCoverter.class);

    private static final TQLCoverter INSTANCE = new TQLCoverter();

    /**
     * Value given to a res_ins_id expression whose value is null.
     */
    private static final String INVILID_VALUE = "999999";

    private static final String STRONE = "null";

    private TQLCoverter() {
    }

    public static TQLCoverter getInstance() {
        return INSTANCE;
    }

    /**
     * Every occurrence of the substring is replaced in the operator, so "is null" becomes "is
     * empty". A res_ins_id expression with a null value gets ('999999') and returns before the
     * value check. A value of "null" becomes "empty".
     */
    public static void conditionNull2Empty(Expression exp) {
        if (exp.getOperator() != null && exp.getOperator().contains(STRONE)) {
            exp.setOperator(exp.getOperator().replaceAll(STRONE, "empty"));
        }

        if (exp.getValue() == null && "res_ins_id".equalsIgnoreCase(exp.getName())) {
            LOGGER.error("res_ins_id value is null");
            exp.setValue("('".concat(INVILID_VALUE).concat("')"));
            return;
        }

        if (exp.getValue() != null && exp.getValue().equalsIgnoreCase(STRONE)) {
            exp.setValue(exp.getValue().replaceAll(STRONE, "empty"));
        }

    }

    /**
     * A null or empty stat list does nothing, and null formulas are skipped. Each formula
     * containing "null" has every occurrence replaced, so isnull(x) becomes isempty(x).
     */
    public static void statNull2Empty(RequestWithOlap req) {
        if (req.getStat() == null || req.getStat().isEmpty()) {
            return;
        }

        for (StatFormula statFormula : req.getStat()) {
            if (statFormula.getFormula() == null || !statFormula.getFormula().contains(STRONE)) {
                continue;
            }
            statFormula.setFormula(statFormula.getFormula().replaceAll(STRONE, "empty"));
        }
    }
}
