/*
 * Turns one formula template into a cached resolver. runStateMachine tokenizes the formula with a
 * fresh StateMachineImpl and walks its symbols in the order given by
 * GraphTemplateUtil.sortByAggergatedMethod; each non-keyword symbol's dependency text goes to
 * handleDependency, which picks the group, threshold, property or same-resource handler by token
 * count and prefix. Symbols that sit inside an aggregation also get a ReducerFunction through
 * aggregate. replaceAggregations then swaps each aggregation text for its symbol, and the result
 * is parsed into expression stack tokens before the resolver is appended to the shared map. The
 * four maps come from the caller and are filled in place, and the history flag stays set across
 * templates until reset.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.dependency.DependentIndicator;
import com.misara.srv.calculation.calculator.sdk.expression.parser.RecursiveDescentParser;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.statemachine.OdoMeterReading;
import com.misara.srv.calculation.calculator.sdk.statemachine.StateMachineImpl;
import com.misara.srv.calculation.calculator.sdk.statemachine.inf.StateMachineIf;
import com.misara.srv.calculation.calculator.sdk.util.GraphTemplateUtil;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Builds the resolver of one formula: runs the state machine over the formula's infix tokens,
 * records every symbol's dependency on the resolver (indicator of the same resource, property,
 * threshold, or member indicators of a group), sets the formula with symbols and its RPN tokens,
 * and caches the resolver under its resource/indicator key.
 */
public class GraphTemplateStateMachine {

    /**
     * Resolvers listed under their template's calculation key; each successful run appends, so
     * several resolvers can share one key.
     */
    private final Map<String, List<Resolver>> allCalculationTemplates;

    /**
     * Resource spec id to the indicator spec ids whose formula uses a history-dependent
     * aggregation; only aggregate adds to it.
     */
    private final Map<Integer, Set<Integer>> historyDataDependentIndicators;

    /**
     * Handed to the property and group handlers, which record property dependencies in it; this
     * class never reads it.
     */
    private final Map<Integer, Set<Integer>> mapOfDependentProperties;

    /**
     * Handed to the threshold handler only.
     */
    private final Map<Integer, Set<Tuple<Integer, Integer>>> mapOfDependentThreshold;

    /**
     * Splits dependency text into tokens and records each relation on the resolver.
     */
    private final GraphTemplateHandler templateHandler = new GraphTemplateHandler();

    /**
     * Becomes true once any template has a history-dependent aggregation; only reset or the setter
     * clears it.
     */
    private boolean modelHasHistoryDataDependentIndi;

    public GraphTemplateStateMachine(Map<String, List<Resolver>> allCalculationTemplates,
        Map<Integer, Set<Integer>> historyDataDependentIndicators, Map<Integer, Set<Integer>> mapOfDependentProperties,
        Map<Integer, Set<Tuple<Integer, Integer>>> mapOfDependentThreshold) {
        this.allCalculationTemplates = allCalculationTemplates;
        this.historyDataDependentIndicators = historyDataDependentIndicators;
        this.mapOfDependentProperties = mapOfDependentProperties;
        this.mapOfDependentThreshold = mapOfDependentThreshold;
    }

    /**
     * Runs the state machine over the tokens and, when every dependency is valid, caches the
     * template's current resolver; a wrong formula is logged and not cached.
     */
    public StateMachineIf runStateMachine(GraphTemplate template, List<String> infixTokens,
        List<String> keywordsSymbols) {
        // The machine is returned on every path, including failures, so the caller still gets the
        // parsed symbols.
        StateMachineIf machine = new StateMachineImpl().run(infixTokens);
        Resolver resolver = template.getCurrentResolver();
        // Set before any check, so a rejected template still carries its original formula on the
        // resolver.
        resolver.setOriginalFormula(template.getFormula());
        // Collects every symbol in sorted order, keyword symbols included, for
        // getExpressionStackTokens below.
        List<String> symbols = new ArrayList<>();
        for (String symbol : GraphTemplateUtil.sortByAggergatedMethod(machine.getAllSymbols(), machine)) {
            symbols.add(symbol);
            // Keyword symbols have no dependency to resolve.
            if (keywordsSymbols.contains(symbol)) {
                continue;
            }
            String dependency = GraphTemplateUtil.getOriginalDependency(template.getDependency(), symbol, machine);
            // An empty dependency or a refusing handler aborts the whole template: the error is
            // logged, the resolver is not cached, and nothing earlier symbols recorded on it is
            // undone.
            if (Tokens.isEmpty(dependency) || !handleDependency(template, machine, symbol, dependency)) {
                GraphTemplateUtil.logError(template);
                return machine;
            }
        }
        // Validity is checked on the formula after aggregations are replaced by symbols, not on
        // the raw formula.
        String replacedFormula = replaceAggregations(template, machine);
        if (!GraphTemplateUtil.indicatorFormulaIsOK(replacedFormula)) {
            GraphTemplateUtil.logError(template);
            return machine;
        }
        resolver.setReplacedFormula(replacedFormula);
        resolver.setExpressionStackTokens(new RecursiveDescentParser(replacedFormula).getExpressionStackTokens(symbols));
        // Computed last, from the resolver as filled by the steps above.
        resolver.setSingleValueIndicator(GraphTemplateUtil.isSingleValuedIndicator(resolver));
        // computeIfAbsent creates the list for a new key; running the same template twice appends
        // its resolver twice.
        allCalculationTemplates.computeIfAbsent(template.getCalculationTemplateKey(), key -> new ArrayList<>())
            .add(resolver);
        return machine;
    }

    /**
     * Branches are tried in order, and the group test uses "at least", so any token count at or
     * above the group minimum is handled as a group even if a later prefix test would match;
     * returns false when no branch applies.
     */
    private boolean handleDependency(GraphTemplate template, StateMachineIf machine, String symbol,
        String dependency) {
        List<String> tokens = templateHandler.getAllDependencyTokens(dependency);
        Resolver resolver = template.getCurrentResolver();
        if (tokens.size() >= Tokens.MIN_ALLOWED_TOKENS_FOR_GROUP_DEPDENCY) {
            if (!templateHandler.handleSingleValueParentToMemberRelation(resolver, tokens, dependency, symbol,
                mapOfDependentProperties)) {
                return false;
            }
            // Relies on the handler having appended the new dependent indicator at the end of the
            // list.
            DependentIndicator added = resolver.getDependentIndicators().get(resolver.getDependentIndicators().size() - 1);
            added.setGroupRelationship(ResolverMethod.MEMBER_TO_GROUP_DIRECT_RELATION);
            // Registers each member with the resolver's resource spec id (v1), the member's first
            // tuple value and the resolver's property id (v2).
            for (Tuple<Integer, Integer> member : added.getResourceSpecIdAndIndicatorId()) {
                MemberToGroupDirectRelation.add(added.getResolverResourceSpecIdAndPropertyId().v1, member.v1,
                    added.getResolverResourceSpecIdAndPropertyId().v2);
            }
            // A group dependency can itself be the argument of an aggregation.
            aggregate(template, machine, symbol, added);
            return true;
        }
        // Threshold needs both the exact token count and a third token that starts with the
        // threshold prefix.
        if (tokens.size() == Tokens.MIN_ALLOWED_TOKENS_FOR_THRESHOLD_INDICATOR
            && tokens.get(2).startsWith(Tokens.THRESHOLD_PREFIX)) {
            return templateHandler.handleThresholdRelationship(template, tokens, dependency, symbol,
                mapOfDependentThreshold);
        }
        // Property and same-resource indicator share one token count and differ only in the second
        // token's prefix; a second token with neither prefix falls through to false.
        if (tokens.size() == Tokens.ALLOWED_TOKENS_FOR_INDI_OR_PROP && tokens.get(1).startsWith(Tokens.PROPERTY_PREFIX)) {
            return templateHandler.handlePropertyRelationship(resolver, tokens, dependency, symbol,
                mapOfDependentProperties);
        }
        if (tokens.size() == Tokens.ALLOWED_TOKENS_FOR_INDI_OR_PROP
            && tokens.get(1).startsWith(Tokens.INDICATOR_PREFIX)) {
            boolean ok = templateHandler.handleSameResourceIndicatorRelation(template, tokens, dependency, symbol);
            if (ok) {
                List<DependentIndicator> indicators = resolver.getDependentIndicators();
                // Aggregation is applied only after success, to the indicator the handler just
                // appended.
                aggregate(template, machine, symbol, indicators.get(indicators.size() - 1));
            }
            return ok;
        }
        return false;
    }

    /**
     * Gives an aggregated symbol its aggregation function; a history-data function marks the
     * template's indicator as history dependent.
     */
    private void aggregate(GraphTemplate template, StateMachineIf machine, String symbol, DependentIndicator indicator) {
        Tuple<OdoMeterReading, String> reading = machine.getOdoMeterReading(symbol);
        // No odometer reading means the symbol is not inside an aggregation, so the indicator is
        // left unchanged.
        if (null == reading) {
            return;
        }
        OdoMeterReading odo = reading.v1;
        ReducerFunction function = new ReducerFunction();
        function.setFunctionName(odo.getAggregatedFunction());
        // Many input values reduce to one output.
        function.setFunctionType(FunctionType.MULTI_IN_SINGLE_OUT);
        Stack<String> pretreatments = new Stack<>();
        // Stack.addAll appends in list order, so the last pretreatment function ends up on top.
        pretreatments.addAll(odo.getPreTreatMentFunctions());
        function.setPretreatmentFunctions(pretreatments);
        boolean historyDependent = SuppFunctionBeanLoader.getInstance()
            .isSupportedHistDataDependFunction(odo.getAggregatedFunction());
        function.setTimeDependentFunction(historyDependent);
        indicator.setAggregationFunction(function);
        indicator.setIndicatorType(IndicatorType.AGGREGATED);
        // A history-dependent function always overwrites the relationship; otherwise only
        // SELF_INDI is promoted and any other relationship, such as a group one, is kept.
        if (historyDependent) {
            indicator.setIndicatorrelationShip(IndicatorRelationship.AGGREGATED_METHOD_TO_TIME_AGGREGATED_INDI);
            historyDataDependentIndicators.computeIfAbsent(template.getResourceSpecId(), key -> new HashSet<>())
                .add(template.getIndicatorSepcId());
            modelHasHistoryDataDependentIndi = true;
        } else if (IndicatorRelationship.SELF_INDI == indicator.getIndicatorrelationShip()) {
            indicator.setIndicatorrelationShip(IndicatorRelationship.AGGREGATED_METHOD_TO_AGGREGATED_INDI);
        }
    }

    /**
     * The formula with its dependencies as symbols, each aggregation such as SUM(V_1) replaced by
     * its symbol, whose value the aggregation gives.
     */
    private String replaceAggregations(GraphTemplate template, StateMachineIf machine) {
        StringBuilder formula = new StringBuilder();
        // Tokens are joined with no separators, and a null token ends the loop even while hasNext
        // is still true.
        Iterator<String> tokens = new RecursiveDescentParser(template.getIndicatorFormula())
            .getExpressionTokenizer(template.getResourceSpecId());
        while (tokens.hasNext()) {
            String token = tokens.next();
            if (token == null) {
                break;
            }
            formula.append(token);
        }
        String replaced = formula.toString();
        for (String symbol : machine.getAllSymbols()) {
            Tuple<OdoMeterReading, String> reading = machine.getOdoMeterReading(symbol);
            if (null != reading) {
                // String.replace swaps every occurrence; for example, if reading.v2 is "SUM(V_1)"
                // and the symbol is "S", then "SUM(V_1)*2" becomes "S*2". Replacements run in
                // getAllSymbols order, so text already replaced cannot be matched by a later
                // symbol.
                replaced = replaced.replace(reading.v2, symbol);
            }
        }
        return replaced;
    }

    /**
     * Clears only the flag; the shared maps keep what earlier templates added.
     */
    public void reset() {
        modelHasHistoryDataDependentIndi = false;
    }

    /**
     * True if any template since the last reset had a history-dependent aggregation.
     */
    public boolean isModelHasHistoryDataDependentIndi() {
        return modelHasHistoryDataDependentIndi;
    }

    public void setModelHasHistoryDataDependentIndi(boolean modelHasHistoryDataDependentIndi) {
        this.modelHasHistoryDataDependentIndi = modelHasHistoryDataDependentIndi;
    }
}
