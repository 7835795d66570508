/*
 * Builds and caches calculation graph templates for indicator formulas, keyed by resource
 * specification ID and indicator specification ID. cerateCalculationGraphTemplate takes each
 * formula of an indicator, splits switch formulas into sub formulas, preprocesses the text,
 * tokenizes it with RecursiveDescentParser, collects infix tokens and hands them to a
 * GraphTemplateStateMachine. That state machine receives the factory's own maps of templates,
 * history-data-dependent indicators, dependent properties and dependent thresholds, and the
 * factory serves those maps to later callers. reset clears all of them so that templates can be
 * rebuilt.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.expression.inf.Calculator;
import com.misara.srv.calculation.calculator.sdk.expression.parser.RecursiveDescentParser;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.statemachine.inf.StateMachineIf;
import com.misara.srv.calculation.calculator.sdk.util.ApplicationContextUtil;
import com.misara.srv.calculation.calculator.sdk.util.GraphTemplateUtil;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This singleton class caches calculation graph templates by
 * KEY = resourceSpecificationId + "_" + indicatorSpecificationId,
 * VALUE = list of resolvers. Also it maintains set of all dependant
 * property. THIS CALASS IS NOT LOCK PROTECTED
 */
@Important(type = Important.Type.PERFORMANCE_SENSITIVE, priority = Important.Priority.HIGH)
public class GraphTemplateFactory {

    /**
     * The factory itself never adds entries here; it only reads and clears this map and passes it
     * to each GraphTemplateStateMachine it creates.
     */
    private final Map<String, List<Resolver>> allCalculationTemplates;

    private final Map<Integer, Set<Integer>> mapOfDependentProperties;

    private final Map<Integer, Set<Tuple<Integer, Integer>>> mapOfDependentThreshold;

    private final SuppFunctionBeanLoader beanLoaderInst;
    
    private Map<Integer, Set<Integer>> allHistoryDataDependentIndictaors = new HashMap<>();
    
    private final GraphTemplateHandler templateHandler;

    private GraphTemplateStateMachine stateMachine;

    private GraphTemplateFactory() {

        allCalculationTemplates = new HashMap<String, List<Resolver>>();
        mapOfDependentProperties = new HashMap<Integer, Set<Integer>>();
        mapOfDependentThreshold = new HashMap<Integer, Set<Tuple<Integer, Integer>>>();

        beanLoaderInst = (SuppFunctionBeanLoader) ApplicationContextUtil.getBean("SuppFunctionDetails");

        templateHandler = new GraphTemplateHandler();
    }

    /**
     * The holder class is initialized on the first call, so the constructor and its bean lookup
     * run only then, and only once.
     */
    public static GraphTemplateFactory getInstance() {
        return DependencyResolverHolder.INSTANCE;
    }

    /**
     * Returns the stored set itself, or null when nothing was recorded for that resource
     * specification.
     */
    public Set<Integer> getDependentProperties(int resourceSpecificationId) {
        return mapOfDependentProperties.get(resourceSpecificationId);
    }

    /**
     * A read-only view: callers cannot change the map, but they do see later additions and the
     * clearing done by reset.
     */
    public Map<Integer, Set<Tuple<Integer, Integer>>> getDependentThreshold() {
        return Collections.unmodifiableMap(mapOfDependentThreshold);
    }

    public List<Resolver> getCalculationGraphTemplate(int resourceSpecId, int indicatorSepcId) {
        String calculationTemplateKey = GraphTemplateUtil.makeCalculationTemplateKey(resourceSpecId, indicatorSepcId);
        return allCalculationTemplates.get(calculationTemplateKey);
    }

    /**
     * True whenever no template is cached under the key, including before any template has been
     * built.
     */
    public boolean isIndicatorFromCollector(int resourceSpecId, int indicatorSepcId) {
        String calculationTemplateKey = GraphTemplateUtil.makeCalculationTemplateKey(resourceSpecId, indicatorSepcId);
        return !allCalculationTemplates.containsKey(calculationTemplateKey);
    }

    /**
     * Also resets the static MemberToGroupDirectRelation state; the state machine is reset only if
     * some formula has reached one.
     */
    public void reset() {
        allCalculationTemplates.clear();
        mapOfDependentProperties.clear();
        mapOfDependentThreshold.clear();
        MemberToGroupDirectRelation.reset();
        allHistoryDataDependentIndictaors.clear();
        if (stateMachine != null) {
            stateMachine.reset();
        }
    }

    /**
     * Cache dependency resolver by resourceSpecificationId,
     * indicatorSpecificationId
     *
     * @param resourceSpecId
     *            primary key in cache
     * @param indicatorSepcId
     *            primary key in cache
     * @param formulaString
     *            indicator formulas
     * @return list of DependencyResolvers
     */
    @Important(type = Important.Type.PERFORMANCE_SENSITIVE)
    public List<Resolver> cerateCalculationGraphTemplate(int resourceSpecId, int indicatorSepcId, List<String> formulaString, int aggregationType) {
        // For resource 12 and indicator 7 the key is "12_7". A second call with these IDs returns
        // the cached list without parsing the formulas again.
        String mapKey = "" + resourceSpecId + "_" + indicatorSepcId;
        if (allCalculationTemplates.containsKey(mapKey)) { // cache dependency
                                                           // tree
            return allCalculationTemplates.get(mapKey);
        }

        GraphTemplate template = new GraphTemplate(resourceSpecId, indicatorSepcId, aggregationType);

        List<String> keywordsSymbols = new ArrayList<String>();

        // One template and one keywordsSymbols list are shared by all formulas of this indicator,
        // and init replaces the formula, the dependency tracker and the resolver on each round.
        // The SWITCH check ignores case and uses Locale.ENGLISH, so the upper-casing does not
        // depend on the default locale.
        for (String formula : formulaString) {
            template.init(formula);
            if (formula.toUpperCase(Locale.ENGLISH).contains("SWITCH")) {
                handleSwitchFormulas(template, keywordsSymbols); 
            } else {
                handleThisFormula(template, keywordsSymbols);
            }
        }
        template.reset();
        // Read back from the shared cache after the state machine has run; HashMap.get yields null
        // if nothing was stored under this key.
        return allCalculationTemplates.get(GraphTemplateUtil.getCalculationTemplateKey(resourceSpecId, indicatorSepcId));
    }

    @SuppressWarnings("squid:S3776")
    private boolean handleEachToken(GraphTemplate template, String thisToken, List<String> infixTokens,
                                    List<String> keywordsSymbols) {

        boolean handleEachTokenOk = true;

        // Tokens that are aggregated functions, symbols or constant inputs, or that contain ')',
        // become upper-cased infix tokens. Supported keywords go to the handler, whose false
        // result stops the expression. All other tokens are skipped and still count as success.
        if (GraphTemplateUtil.thisIsAggregatedFunctionOrSymbolOrConstInput(thisToken) || thisToken.contains(")")) {
            infixTokens.add(thisToken.toUpperCase(Locale.ENGLISH)); // add this token as infix
        } else if (beanLoaderInst.isSupportedKeyword(thisToken)) {
            handleEachTokenOk = templateHandler.handleKeyword(template, thisToken, template.getDependency(), keywordsSymbols);
        }

        return handleEachTokenOk;
    }

    /**
     * Splits a switch formula into its ';' separated sub formulas, each of the
     * form value@formula or formula, and handles each sub formula.
     *
     * @param template
     *            graph template holding the switch formula
     * @param keywordsSymbols
     *            keyword symbols collected so far
     **/
    public void handleSwitchFormulas(GraphTemplate template, List<String> keywordsSymbols) {
        String formula = template.getFormula();
        // Takes the text between the first '(' and the last ')'. For "scIFE(0@f1;1@f2;)" that is
        // "0@f1;1@f2;", and split drops the trailing empty piece, leaving "0@f1" and "1@f2".
        String subformulaText = formula.substring(formula.indexOf('(') + 1, formula.lastIndexOf(')')); // e.g., scIFE(0@formulae1;1@formula2;)
        String[] subformulas = subformulaText.split(";");

        for (String thisformula : subformulas) {
            String[] valueAndFormula = thisformula.split("@");
            // A piece without '@' is built with option -1. For "1@f2" the template is reset to
            // "f2" and built, and option 1 is then set on the resolver that init created for it.
            if (valueAndFormula.length == 1) {
                template.init(valueAndFormula[0]);
                handleThisFormula(template, keywordsSymbols);
                template.getCurrentResolver().setOptionOfSubFormula(-1);
            } else {
                template.init(valueAndFormula[1]);
                handleThisFormula(template, keywordsSymbols);

                try {
                    template.getCurrentResolver().setOptionOfSubFormula(Integer.parseInt(valueAndFormula[0]));
                } catch (NumberFormatException e) {
                    // A non-numeric option part, such as "a@f2", stores this fixed value so that
                    // the rest of the switch is still handled.
                    template.getCurrentResolver().setOptionOfSubFormula(-1879048191);
                }
            }

        }
    }
    
    /**
     * Pre-processes the template's formula and builds the graph from it.
     *
     * @param template
     * @param keywordsSymbols
     */
    public void handleThisFormula(GraphTemplate template, List<String> keywordsSymbols) {
        // Preprocessing runs on the raw formula, and handleExpression then parses the stored
        // result through getIndicatorFormula, so these two steps must stay in this order.
        String thisFormula = templateHandler.preProcessFormulaString(template.getFormula());
        template.setIndicatorFormula(thisFormula);

        handleExpression(template, keywordsSymbols);
    }

    /**
     * This method handles each formula based on its type. it can be
     * 1. formula with aggregated function 2. formula with ordinary expression
     * 
     * @param template
     * @param keywordsSymbols
     */
    @SuppressWarnings("squid:S3776")
    private void handleExpression(GraphTemplate template, List<String> keywordsSymbols) {

        boolean handleExpressionOk = true;

        Calculator expression = new RecursiveDescentParser(template.getIndicatorFormula());
        // An empty token stream ends the method with no state machine and no error log.
        Iterator<String> tokenList = expression.getExpressionTokenizer(template.getResourceSpecId());

        if (tokenList.hasNext()) {
            List<String> infixTokens = new ArrayList<>();
            String thisToken = "";
            while (tokenList.hasNext()) {
                thisToken = tokenList.next();
                if (!handleEachToken(template, thisToken, infixTokens, keywordsSymbols)) {
                    handleExpressionOk = false;
                    break;
                }
            }

            // A new state machine is created for each formula and replaces the field, sharing the
            // four factory maps. A failed keyword, or a formula with no infix tokens, is logged
            // instead.
            if (handleExpressionOk && !infixTokens.isEmpty()) {
                this.stateMachine =
                    new GraphTemplateStateMachine(allCalculationTemplates, allHistoryDataDependentIndictaors, mapOfDependentProperties, mapOfDependentThreshold);
                StateMachineIf stateMachineIf = stateMachine.runStateMachine(template, infixTokens, keywordsSymbols);
                template.setStateMachine(stateMachineIf);
            } else {
                GraphTemplateUtil.logError(template);
            }
        }
    }

    /**
     * Reads the state machine of the most recently built formula, so it relies on at least one
     * formula having reached the state machine since the factory was created.
     */
    public boolean isModelHasHistoryDataDependentIndi() {
        return stateMachine.isModelHasHistoryDataDependentIndi();
    }

    public void setModelHasHistoryDataDependentIndi(boolean modelHasHistoryDataDependentIndi) {
        this.stateMachine.setModelHasHistoryDataDependentIndi(modelHasHistoryDataDependentIndi);
    }

    public Map<Integer, Set<Integer>> getAllHistoryDataDependentIndictaors() {
        return allHistoryDataDependentIndictaors;
    }

    /**
     * Only state machines created after this call receive the new map.
     */
    public void setAllHistoryDataDependentIndictaors(Map<Integer, Set<Integer>> allHistoryDataDependentIndictaors) {
        this.allHistoryDataDependentIndictaors = allHistoryDataDependentIndictaors;
    }
    
    // Initialization of the singleton using inner class.
    private static class DependencyResolverHolder {
        public static final GraphTemplateFactory INSTANCE = new GraphTemplateFactory();
    }

}
