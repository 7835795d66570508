/*
 * Holds the registry of supported functions. A map from function name to its details is handed in
 * once, and each name is then sorted into static lookup lists by its numeric function type, so
 * later checks are simple list membership tests. Callers get the single instance through
 * getInstance, call setMapFunctionDetails, and then use the isSupported queries or
 * getFunctionDetails.
 */
package com.misara.srv.calculation.calculator.sdk.functionbean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuppFunctionBeanLoader {
    // supported function types
    private static final int AGGREGATE_FUNCTION = 1;
    private static final int HISTORY_DATA_DEPENDENT_FUNCTION = 2;
    private static final int PRETREATMENT_FUNCTION = 3;
    private static final int MULTI_IN_MULTI_OUT_FUNCTION = 4;
    private static final int KEYWORD = 5;

    /**
     * Every name from the map lands here whatever its type, so isSupportedFunction also accepts
     * names whose type matches none of the five codes.
     */
    private static final List<String> SUPPORTED_FUNCTIONS = new ArrayList<>();

    private static final List<String> SUPPORTED_AGGREGATION_FUNCTIONS = new ArrayList<>();

    private static final List<String> SUPPORTED_HIST_DATA_DEPENDENT_FUNCTIONS = new ArrayList<>();

    private static final List<String> SUPPORTED_PRETREATMENT_FUNCTIONS = new ArrayList<>();

    private static final List<String> SUPPORTED_MULTI_IN_MULTI_OUT_FUNCTIONS = new ArrayList<>();

    private static final List<String> SUPPORTED_KEYWORDS = new ArrayList<>();

    /**
     * Stays null until setMapFunctionDetails runs; getFunctionDetails and getMapFunctionDetails
     * read it directly.
     */
    private Map<String, SupportedFunctionDetails> mapFunctionDetails;

    private SuppFunctionBeanLoader() {
    }

    /**
     * The holder class is initialized the first time INSTANCE is read, so the instance is created
     * lazily and exactly once; the lock only wraps that read.
     */
    public static SuppFunctionBeanLoader getInstance() {
        synchronized (SuppFunctionBeanLoader.class) {
            return InsHolder.INSTANCE;
        }
    }

    /**
     * Stores the map and at once fills the static lists from it, so every type query returns false
     * until this has been called.
     */
    public void setMapFunctionDetails(Map<String, SupportedFunctionDetails> map) {
        this.mapFunctionDetails = map;
        populateDetailsOfFunctions();
    }

    private void populateDetailsOfFunctions() {
        // Each entry goes into SUPPORTED_FUNCTIONS and then into at most one typed list. For
        // example, a name with type 1 lands in both SUPPORTED_FUNCTIONS and
        // SUPPORTED_AGGREGATION_FUNCTIONS, while a name with type 9 falls to the default branch
        // and lands only in SUPPORTED_FUNCTIONS.
        for (Map.Entry<String, SupportedFunctionDetails> entry : mapFunctionDetails.entrySet()) {
            String funcName = entry.getKey();
            SupportedFunctionDetails funcDetails = mapFunctionDetails.get(funcName);
            int funcType = funcDetails.getFunctionType();
            SUPPORTED_FUNCTIONS.add(funcName);

            switch (funcType) {
                case AGGREGATE_FUNCTION:
                    SUPPORTED_AGGREGATION_FUNCTIONS.add(funcName);
                    break;
                case HISTORY_DATA_DEPENDENT_FUNCTION:
                    SUPPORTED_HIST_DATA_DEPENDENT_FUNCTIONS.add(funcName);
                    break;
                case PRETREATMENT_FUNCTION:
                    SUPPORTED_PRETREATMENT_FUNCTIONS.add(funcName);
                    break;
                case MULTI_IN_MULTI_OUT_FUNCTION:
                    SUPPORTED_MULTI_IN_MULTI_OUT_FUNCTIONS.add(funcName);
                    break;
                case KEYWORD:
                    SUPPORTED_KEYWORDS.add(funcName);
                    break;
                default:
                    break;
            }
        }
    }

    public SupportedFunctionDetails getFunctionDetails(String functionName) {
        if (mapFunctionDetails.containsKey(functionName)) {
            return mapFunctionDetails.get(functionName);
        }

        return null;
    }

    public boolean isSupportedAggregateFunction(String strFunctionName) {
        return SUPPORTED_AGGREGATION_FUNCTIONS.contains(strFunctionName);
    }

    public boolean isSupportedFunction(String strFunctionName) {
        return SUPPORTED_FUNCTIONS.contains(strFunctionName);
    }

    public boolean isSupportedPretreatmentFunction(String strFunctionName) {
        return SUPPORTED_PRETREATMENT_FUNCTIONS.contains(strFunctionName);
    }

    public boolean isSupportedMultiInMultiOutFunction(String strFunctionName) {
        return SUPPORTED_MULTI_IN_MULTI_OUT_FUNCTIONS.contains(strFunctionName);
    }

    public boolean isSupportedHistDataDependFunction(String strFunctionName) {
        return SUPPORTED_HIST_DATA_DEPENDENT_FUNCTIONS.contains(strFunctionName);
    }

    /**
     * Returns the static list itself, so anything the caller adds or removes changes what
     * isSupportedHistDataDependFunction reports.
     */
    public List<String> getHisDependFunctionsMap() {
        return SUPPORTED_HIST_DATA_DEPENDENT_FUNCTIONS;
    }

    public boolean isSupportedKeyword(String strFunctionName) {
        return SUPPORTED_KEYWORDS.contains(strFunctionName);
    }

    public Map<String, SupportedFunctionDetails> getMapFunctionDetails() {
        return mapFunctionDetails;
    }

    private static class InsHolder {

        public static final SuppFunctionBeanLoader INSTANCE = new SuppFunctionBeanLoader();
    }

}
