/*
 * Turns the parts of a formula's dependency expressions into entries on the resolver that a
 * GraphTemplate currently holds, and records which resource spec ids and property or threshold ids
 * those entries need. preProcessFormulaString normalises a raw formula string, and
 * getAllDependencyTokens splits one dependency reference into tokens. Each handle method reads
 * those tokens, builds a DependentIndicator, DependentProperty or DependentThreshold, or records a
 * keyword, and returns false when the tokens do not form a usable dependency. The class keeps no
 * state of its own: results go into the template's current resolver and into the maps the caller
 * passes in, which collect entries across calls.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.dependency.DependentIndicator;
import com.misara.srv.calculation.calculator.sdk.dependency.DependentProperty;
import com.misara.srv.calculation.calculator.sdk.dependency.DependentThreshold;
import com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf;
import com.misara.srv.calculation.calculator.sdk.util.GraphTemplateUtil;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The class has no fields, so every method works only on its arguments and on the objects
 * reachable from them.
 */
@Important(type = Important.Type.PERFORMANCE_SENSITIVE, priority = Important.Priority.HIGH)
public class GraphTemplateHandler
{

    public String preProcessFormulaString(String preProcessFormulaParam)
    {
        String preProcessFormula;
        // Whitespace is trimmed first and names are removed second, and the case is raised only
        // after both, so those two steps see the string as the caller gave it.
        preProcessFormula = Tokens.trimAllWhiteSpaces(preProcessFormulaParam);
        preProcessFormula = Tokens.removeNamesInformula(preProcessFormula);
        // Locale.ENGLISH keeps the upper-casing independent of the default locale, which in some
        // locales maps letters such as 'i' differently.
        preProcessFormula = preProcessFormula.toUpperCase(Locale.ENGLISH);
        return preProcessFormula;
    }

    public boolean handleKeyword(GraphTemplate template, String thisToken, DependencyIf dependency,
            List<String> keywordsSymbols)
    {
        boolean handleKeywordOk = true;
        // A null symbol means the dependency does not know the token; the method then returns
        // false and changes nothing.
        Tuple<String, Integer> keywordSymbol = dependency.getKeywordSymbol(thisToken);
        Resolver currentResolver = template.getCurrentResolver();
        if (null != keywordSymbol)
        {
            // The keyword is stored on the resolver under its raw token, the symbol goes into the
            // caller's list, and the template's indicator formula is rewritten to hold the symbol
            // in place of the token.
            currentResolver.getKeywords().put(thisToken, keywordSymbol);
            currentResolver.setHasKeyword(true);
            keywordsSymbols.add(keywordSymbol.v1);
            String indicatorFormula = GraphTemplateUtil
                    .addSymbolsInFormula(template.getIndicatorFormula(), thisToken, keywordSymbol.v1);
            template.setIndicatorFormula(indicatorFormula);
        }
        else
        {
            handleKeywordOk = false;
        }
        return handleKeywordOk;

    }

    public boolean handleSingleValueParentToMemberRelation(Resolver currentResolver,
            List<String> dependencyTokens, String currentOriginalDependency, String currentSymbol,
            Map<Integer, Set<Integer>> mapOfDependentProperties)
    {
        boolean dependencyIsOk = true;
        // Token layout: 0 is a list of member resource spec ids, 1 the parent spec id, 2 the
        // resolver property id, and 3 a list of indicator ids; fewer than four tokens throws an
        // IndexOutOfBoundsException.
        List<Integer> memberResourceSpecId = GraphTemplateUtil.getIDList(dependencyTokens.get(0));
        int parentResourceSpecId = GraphTemplateUtil.getID(dependencyTokens.get(1));
        int resolverProperty = GraphTemplateUtil.getID(dependencyTokens.get(2));
        // Only the first member id is compared, and the boxed Integer is unboxed, so the
        // comparison is numeric; a relation from a spec to itself is rejected and nothing is
        // recorded.
        if (memberResourceSpecId.get(0) == parentResourceSpecId)
        {
            dependencyIsOk = false;
        }
        else
        {
            DependentIndicator newIndicator = new DependentIndicator();
            newIndicator.addDependentIndicator(currentSymbol, currentOriginalDependency,
                    memberResourceSpecId, GraphTemplateUtil.getIDList(dependencyTokens.get(3)));
            newIndicator.setIndicatorrelationShip(IndicatorRelationship.SINGLE_INPUT_TO_AGGEGATED_INDI);
            newIndicator.setIndicatorType(IndicatorType.AGGREGATED);
            newIndicator.setResolverResourceSpecIdAndPropertyId(
                    new Tuple<Integer, Integer>(parentResourceSpecId, resolverProperty));
            // The parent's property is registered in the shared map, so the properties the
            // resolver reads are gathered in one place across all dependencies.
            GraphTemplateUtil.addDependentProperty(parentResourceSpecId, resolverProperty,
                    mapOfDependentProperties);
            currentResolver.getDependentIndicators().add(newIndicator);
        }
        return dependencyIsOk;
    }

    public boolean handleSameResourceIndicatorRelation(GraphTemplate template,
            List<String> dependencyTokens, String currentOriginalDependency, String currentSymbol)
    {
        boolean dependencyIsOk = true;
        Tuple<Integer, Integer> resourceSpecAndIndicator = GraphTemplateUtil
                .getDependencyValue(dependencyTokens);
        if (null == resourceSpecAndIndicator)
        {
            dependencyIsOk = false;
        }
        else
        {
            DependentIndicator newIndicator = new DependentIndicator();
            newIndicator.addDependentIndicator(currentSymbol, currentOriginalDependency,
                    resourceSpecAndIndicator.v1.intValue(), resourceSpecAndIndicator.v2.intValue());
            // Only an indicator of the template's own resource spec is classed as SELF_INDI with a
            // PROBALE_NORMAL type; for any other spec the method returns false.
            if (resourceSpecAndIndicator.v1.intValue() == template.getResourceSpecId())
            {
                newIndicator.setIndicatorrelationShip(IndicatorRelationship.SELF_INDI);
                newIndicator.setIndicatorType(IndicatorType.PROBALE_NORMAL);
            }
            else
            {
                dependencyIsOk = false;
            }
            template.getCurrentResolver().getDependentIndicators().add(newIndicator);
        }
        return dependencyIsOk;
    }

    public boolean handlePropertyRelationship(Resolver currentResolver,
            List<String> dependencyTokens, String currentOriginalDependency, String currentSymbol,
            Map<Integer, Set<Integer>> mapOfDependentProperties)
    {
        boolean dependencyIsOk = true;
        Tuple<Integer, Integer> resourceSpecProperty = GraphTemplateUtil
                .getDependencyValue(dependencyTokens);
        if (null == resourceSpecProperty)
        {
            dependencyIsOk = false;
        }
        else
        {
            DependentProperty newProperty = new DependentProperty();
            newProperty.addProperty(currentSymbol, currentOriginalDependency, resourceSpecProperty.v1.intValue(),
                    resourceSpecProperty.v2.intValue());
            // A list is created when the resolver has none, so a resolver without property
            // dependencies needs no list up front.
            if (Tokens.isEmpty(currentResolver.getDependentProperties()))
            {
                currentResolver.setDependentProperties(new ArrayList<DependentProperty>());
            }
            currentResolver.getDependentProperties().add(newProperty);
            // Besides the resolver entry, the spec and property pair goes into the caller's map,
            // the same map the parent-to-member handler fills.
            GraphTemplateUtil.addDependentProperty(resourceSpecProperty.v1.intValue(),
                    resourceSpecProperty.v2.intValue(), mapOfDependentProperties);
        }
        return dependencyIsOk;
    }

    public boolean handleThresholdRelationship(GraphTemplate template,
            List<String> dependencyTokens, String currentOriginalDependency, String currentSymbol,
            Map<Integer, Set<Tuple<Integer, Integer>>> mapOfDependentThreshold)
    {
        boolean dependencyIsOk = true;
        // The tokens are read as spec id, indicator id and threshold value; null means one of them
        // could not be parsed.
        Tuple<Integer, Tuple<Integer, Integer>> resourceSpecThreshold = getDependencyValueForThreshold(
                dependencyTokens);

        if (null == resourceSpecThreshold)
        {
            dependencyIsOk = false;
        }
        else
        {
            DependentThreshold newThreshold = new DependentThreshold();
            newThreshold.addThreshold(currentSymbol, currentOriginalDependency, resourceSpecThreshold);
            Resolver currentResolver = template.getCurrentResolver();
            // As with properties, the threshold list is created on first use.
            if (Tokens.isEmpty(currentResolver.getDependentThresholds()))
            {
                currentResolver.setDependentThresholds(new ArrayList<DependentThreshold>());
            }
            currentResolver.getDependentThresholds().add(newThreshold);
            addDependentThreshold(resourceSpecThreshold, mapOfDependentThreshold);

        }
        return dependencyIsOk;

    }

    public List<String> getAllDependencyTokens(String originalDependency)
    {
        String commaDelimiter = ",";
        // The comma split runs first, so a comma never reaches the inner tokenizer.
        StringTokenizer commaTokenizer = new StringTokenizer(originalDependency, ",");
        // As a Java literal this holds four delimiter characters: backslash, dot, '[' and ']';
        // StringTokenizer treats each one as a separator and drops empty tokens, so "A.B[C]"
        // yields "A", "B", "C".
        String delimiters = "\\.[]";
        List<String> allDependencies = new ArrayList<String>();
        while (commaTokenizer.hasMoreTokens())
        {
            String nextToken = commaTokenizer.nextToken();
            // A numeric token is glued back onto the last collected token; if it is the first
            // token, the list is empty and get(-1) throws.
            if (Tokens.isNumericOrDecimal(nextToken))
            {
                // a numeric part belongs to the previous token, re-join it with the comma
                String lastDependency = allDependencies.get(allDependencies.size() - 1);
                lastDependency = lastDependency.concat(commaDelimiter + nextToken);
                allDependencies.remove(allDependencies.size() - 1);
                allDependencies.add(lastDependency);
            }
            else
            {
                StringTokenizer tokenizer = new StringTokenizer(nextToken, delimiters);
                while (tokenizer.hasMoreTokens())
                {
                    allDependencies.add(tokenizer.nextToken());
                }
            }
        }
        return allDependencies;
    }

    @Important
    private Tuple<Integer, Tuple<Integer, Integer>> getDependencyValueForThreshold(
            List<String> allDependencies)
    {
        Tuple<Integer, Tuple<Integer, Integer>> resourceSpecAndIndicatorOrProperty = null;

        // Check Resource Spec Id
        String dependencyToken = allDependencies.get(0);
        int resourceSpecId = GraphTemplateUtil.getID(dependencyToken);
        // getID returns -1 when a token is not a usable id; the indicator and threshold are read
        // only after the spec id passes, and then at least three tokens must exist.
        if (-1 != resourceSpecId)
        {
            // Check for Indicator Id
            dependencyToken = allDependencies.get(1);
            int indicator = GraphTemplateUtil.getID(dependencyToken);
            // check threshold's value
            dependencyToken = allDependencies.get(2);
            int threshold = GraphTemplateUtil.getID(dependencyToken);
            // Both the indicator and the threshold must be valid, or the method returns null and
            // handleThresholdRelationship reports failure.
            if (-1 != indicator && -1 != threshold)
            {
                Tuple<Integer, Integer> indiIdThresholdValue = new Tuple<Integer, Integer>(indicator,
                        threshold);
                resourceSpecAndIndicatorOrProperty = new Tuple<Integer, Tuple<Integer, Integer>>(
                        resourceSpecId, indiIdThresholdValue);
            }
        }
        return resourceSpecAndIndicatorOrProperty;
    }

    private void addDependentThreshold(Tuple<Integer, Tuple<Integer, Integer>> resourceSpecThreshold,
            Map<Integer, Set<Tuple<Integer, Integer>>> mapOfDependentThreshold)
    {
        // Thresholds are grouped per resource spec id; whether a repeated indicator and threshold
        // pair is collapsed depends on how Tuple defines equals and hashCode.
        if (mapOfDependentThreshold.containsKey(resourceSpecThreshold.v1))
        {
            mapOfDependentThreshold.get(resourceSpecThreshold.v1).add(resourceSpecThreshold.v2);
        }
        else
        {
            Set<Tuple<Integer, Integer>> newThresholdList = new HashSet<Tuple<Integer, Integer>>();
            newThresholdList.add(resourceSpecThreshold.v2);
            mapOfDependentThreshold.put(resourceSpecThreshold.v1, newThresholdList);
        }

    }

}
