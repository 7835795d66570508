/*
 * Tests the formula SDK in two ways. RecursiveDescentParser takes a formula text, gets values for
 * V_ names through using and and, and evaluates to a double. ResolverInterfaceImpl.getResolver
 * turns formulas with braced resource, property and indicator references into resolvers; their
 * dependent indicators and token stacks are then evaluated with supplied values. Malformed
 * formulas must throw FormulaException, and invalid references must make getResolver return null.
 */
package com.misara.srv.calculation.calculator.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misara.srv.calculation.calculator.sdk.dependency.DependentIndicator;
import com.misara.srv.calculation.calculator.sdk.expression.parser.FormulaMethodValue;
import com.misara.srv.calculation.calculator.sdk.expression.parser.RecursiveDescentParser;
import com.misara.srv.calculation.calculator.sdk.log.FormulaException;
import com.misara.srv.calculation.calculator.sdk.resolver.Resolver;
import com.misara.srv.calculation.calculator.sdk.resolver.ResolverInterfaceImpl;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CalculatorSdkTest {

    @Test
    void calculatorEvaluatesFormulaWithVariables() {
        // 3 * 2 + 4 = 10, so * binds tighter than +.
        assertEquals(10.0, new RecursiveDescentParser("V_1*2+V_2").using("V_1", 3).and("V_2", 4).evaluate());
        // MAX(2, 5) is 5 and ABS(-0) is 0, so the sum is 5.0.
        assertEquals(5.0, new RecursiveDescentParser("MAX(V_1,5)+ABS(-0)").using("V_1", 2).evaluate());
    }

    @Test
    void formulaEndingInASpaceEvaluates() {
        assertEquals(6.0, new RecursiveDescentParser("V_1*2 ").using("V_1", 3).evaluate());
    }

    @Test
    void hyphenatedInputValueIsNotANumber() {
        // "12-34" is read neither as a number nor as a subtraction: the whole result is
        // -1.879048191E09, not that value plus one.
        assertEquals(-1.879048191E09, new RecursiveDescentParser("V_1+1").using("V_1", "12-34").evaluate());
    }

    @Test
    void averageLeavesMissingValuesOut() {
        // Passing that same value for V_1 leaves it out of the average: (4 + 2) / 2 = 3, not a
        // mean over three values.
        assertEquals(3.0, new RecursiveDescentParser("AVG(4,V_1,2)").using("V_1", -1.879048191E09).evaluate());
    }

    @Test
    void wordOperatorsBindLikeTheirSymbols() {
        // 9 > 5 is true and 0 > 5 is false, and AND of the two gives 0.0, with true counted as 1
        // and false as 0.
        assertEquals(0.0, new RecursiveDescentParser("V_1 > 5 AND V_2 > 5").using("V_1", 9).and("V_2", 0).evaluate());
        // With AND binding tighter than OR, (0 AND 0) OR 1 = 1; binding OR first would give 0 AND
        // 1 = 0.
        assertEquals(1.0, new RecursiveDescentParser("0 AND 0 OR 1").evaluate());
        // V_1 = 0 holds but V_2 = 2 does not, since V_2 is 3, so = compares here and does not
        // assign.
        assertEquals(0.0, new RecursiveDescentParser("V_1 = 0 AND V_2 = 2").using("V_1", 0).and("V_2", 3).evaluate());
    }

    @Test
    void resolverGivesDependenciesAndEvaluatesWithTheirValues() {
        // Both references name R101, the same resource as the first argument, so they depend on
        // indicators 2 and 3 of resource 101.
        List<Resolver> resolvers = new ResolverInterfaceImpl().getResolver(101, 7,
            Collections.singletonList("{R101:'ne'}.{I2:'in'} + {R101:'ne'}.{I3:'out'}"), 0);
        Resolver resolver = resolvers.get(0);
        List<Tuple<Integer, Integer>> depends = new ArrayList<>();
        List<FormulaMethodValue> values = new ArrayList<>();
        for (DependentIndicator indicator : resolver.getDependentIndicators()) {
            depends.addAll(indicator.getResourceSpecIdAndIndicatorId());
            FormulaMethodValue value = new FormulaMethodValue();
            // Each value is keyed by the indicator's symbol postfix and set to ten times its
            // indicator id, giving 20 for I2 and 30 for I3, so the token stack evaluates to 20 +
            // 30 = 50.
            value.setKey(indicator.getSymbolPostFix().shortValue());
            value.setValue(String.valueOf(indicator.getResourceSpecIdAndIndicatorId().get(0).v2 * 10));
            values.add(value);
        }
        assertTrue(depends.contains(new Tuple<>(101, 2)) && depends.contains(new Tuple<>(101, 3)));
        assertEquals(50.0, new RecursiveDescentParser().evaluate(resolver.getExpressionStackTokens(), values));
    }

    @Test
    void groupDependencyNamesMembersParentAndProperty() {
        Resolver resolver = new ResolverInterfaceImpl().getResolver(300, 1,
            Collections.singletonList("SUM({R200:'port'}.{R300:'ne'}.{P9:'ne id'}.{I4:'traffic'})"), 0).get(0);
        DependentIndicator indicator = resolver.getDependentIndicators().get(0);
        // The indicator 4 is taken from the member resource 200, and property 9 from resource 300.
        assertEquals(new Tuple<>(200, 4), indicator.getResourceSpecIdAndIndicatorId().get(0));
        assertEquals(new Tuple<>(300, 9), indicator.getResolverResourceSpecIdAndPropertyId());
        assertEquals("SUM", indicator.getAggregationFunction().getFunctionName());
    }

    @Test
    void wrongFormulasAreRefused() {
        // An unclosed parenthesis, two operands with no operator between them, and ABS given two
        // arguments.
        assertThrows(FormulaException.class, () -> new RecursiveDescentParser("(V_1+2").using("V_1", 1).evaluate());
        assertThrows(FormulaException.class, () -> new RecursiveDescentParser("V_1 2").using("V_1", 1).evaluate());
        assertThrows(FormulaException.class, () -> new RecursiveDescentParser("ABS(1,2)").evaluate());
        // an indicator of another resource without a group path, and a member equal to its group
        assertNull(new ResolverInterfaceImpl().getResolver(400, 1,
            Collections.singletonList("{R401:'x'}.{I2:'y'}"), 0));
        assertNull(new ResolverInterfaceImpl().getResolver(500, 1,
            Collections.singletonList("SUM({R500:'a'}.{R500:'a'}.{P1:'p'}.{I2:'i'})"), 0));
    }
}
