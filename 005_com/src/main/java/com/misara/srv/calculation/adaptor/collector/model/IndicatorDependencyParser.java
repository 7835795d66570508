/*
 * Rewrites each misaRa indicator's EMS formula into bracket form and records which EMS indicators
 * it depends on. setEmsIndiMap makes fixed passes over one map of misaRa indicators: references to
 * indicators that are keys in the same map become [UTRn], property references become [Pn], and
 * each remaining {In:'name'} not followed by a {T part becomes [n], with n added to that
 * indicator's EMS indicator map. The same pass flags formulas that need no calculation or carry a
 * {T part. Last, each [UTRn] is expanded recursively so an indicator also inherits the EMS
 * indicators of those it builds on. Results are written back into the MisaraIndicatorInfo objects
 * in the map.
 */
package com.misara.srv.calculation.adaptor.collector.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class IndicatorDependencyParser {
    /**
     * Operator characters checked by isBasicOperatorsPresent; a formula containing any of them
     * keeps needCalculate set.
     */
    private static final String MINUS = "-";
    private static final String PERCENTILE = "%";
    private static final String ADD = "+";
    private static final String MULTIPLY = "*";
    private static final String DIVISION = "/";
    private static final Logger log = OssLogFactory.getLog(IndicatorDependencyParser.class);

    /**
     * This function does the parsing of misara indicator formula to build the
     * map of dependent EMS indicators of each misara indicator.
     *
     * @param mapIndiInfo
     *            the misara indicator map
     */
    public static void setEmsIndiMap(Map<Integer, MisaraIndicatorInfo> mapIndiInfo) {
        // Replace the indicator dependent formula with self formula
        replaceSelfDependentIndicatorWithFormula(mapIndiInfo);
        replaceProperty(mapIndiInfo);
        for (Map.Entry<Integer, MisaraIndicatorInfo> indiId : mapIndiInfo.entrySet()) {
            int iBegin = 0;
            int iEnd = 0;
            int iThrBegin = 0;
            int iThrEnd = 0;
            Map<Integer, IndicatorInfo> emsIndiMap = mapIndiInfo.get(indiId.getKey()).getEmsIndiMap();
            String strformula = mapIndiInfo.get(indiId.getKey()).getEmsFormula();

            // Counts the ':' separated tokens minus one, and StringTokenizer skips empty tokens.
            // For {I5:'rx'} the tokens are {I5 and 'rx'}, giving 1, so with no operator present
            // needCalculate is cleared.
            int stringTokenizer = new StringTokenizer(strformula, ":").countTokens() - 1;
            if (1 == stringTokenizer && !isBasicOperatorsPresent(strformula)) {
                mapIndiInfo.get(indiId.getKey()).setNeedCalculate(false);
            }
            if (strformula.indexOf("{T") != -1) {
                mapIndiInfo.get(indiId.getKey()).setThrIndicator(true);
            }

            while (-1 != iBegin) {
                if (strformula.contains("{T")) {
                    iBegin = strformula.indexOf("{I", iEnd);
                } else {
                    iBegin = strformula.indexOf("{I");
                }
                if (-1 != iBegin) {

                    iEnd = strformula.indexOf("}", iBegin);
                    if (-1 != iEnd) {
                        String substr = strformula.substring(iBegin + "{I".length(), iEnd);
                        // Looks at the next brace group after this one; if it starts with {T, as
                        // in {I4:'a'}.{T2:'b'}, the pair stays in the formula, nothing is added to
                        // emsIndiMap, and the search resumes after the {T group.
                        iThrBegin = strformula.indexOf('{', iEnd);
                        iThrEnd = strformula.indexOf('}', iThrBegin);
                        if ((-1 != iThrBegin) && (-1 != iThrEnd)) {
                            String strThr = strformula.substring(iThrBegin, iThrEnd);

                            if (strThr.startsWith("{T")) {
                                iEnd = iThrEnd;
                                continue;
                            }
                        }

                        // For {I12:'rx'} substr is 12:'rx', so indiInfo[0] is 12.
                        String[] indiInfo = substr.split(String.valueOf(':'));
                        // indiInfo[0] is indicatorId
                        String indi = indiInfo[0];
                        // A blank id stops the scan for this formula; whatever was already
                        // rewritten is still stored below.
                        if (null == indi || indi.trim().isEmpty()) {
                            log.info("The formula is wrong. {}", strformula);
                            break;
                        } else {
                            // A non-numeric id throws NumberFormatException out of this method,
                            // which ModelMapInfo catches as IllegalArgumentException.
                            Integer indiID = Integer.valueOf(indi);
                            // One IndicatorInfo per EMS id, so a repeated id is added once.
                            if (!emsIndiMap.containsKey(indiID)) {
                                IndicatorInfo emsindi = new IndicatorInfo(indiID);
                                // at this point populate the hash with the
                                // indicator
                                emsIndiMap.put(indiID, emsindi);
                            }
                            substr = strformula.substring(iBegin, iEnd + 1);

                            String replace = String.valueOf("[");
                            replace += indiID.toString();
                            replace += "]";
                            // String.replace rewrites every copy of this exact group:
                            // {I12:'rx'}/{I13:'tx'} becomes [12]/{I13:'tx'}, and then [12]/[13] on
                            // the next pass.
                            strformula = strformula.replace(substr, replace);
                            iBegin = 0;
                            iEnd = 0;
                        }
                    } else {
                        // With no closing brace after {I, the rest of the formula stays as it is.
                        log.error("The formula is wrong." + strformula);
                        break;
                    }
                }
            }

            if (!strformula.equals("")) {
                mapIndiInfo.get(indiId.getKey()).setEmsFormula(strformula);
            }
        }

        // Runs after every formula in the map has been rewritten, because expanding [UTRn] copies
        // the other indicator's finished formula.
        updateMisaraIndicators(mapIndiInfo);
    }

    /**
     * A plain substring test over the whole formula, so operator characters inside indicator names
     * also return true.
     */
    private static boolean isBasicOperatorsPresent(String strformula) {
        boolean isPresent = false;
        if (strformula.contains(DIVISION) || strformula.contains(MULTIPLY) || strformula.contains(ADD)
                || strformula.contains(PERCENTILE) || strformula.contains(MINUS)) {
            isPresent = true;
        }
        return isPresent;

    }

    /**
     * Replaces {Rn:'..'}.{Im:'..'} with [UTRm] when m is a key in this same map, so
     * {R1:'cell'}.{I3:'rate'} becomes [UTR3] if key 3 exists. Matches that carry a .{T..} part are
     * left alone.
     */
    private static void replaceSelfDependentIndicatorWithFormula(
            Map<Integer, MisaraIndicatorInfo> mapIndiInfo) {

        String regexForSelfIndi = "\\{R[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}\\.\\{I[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}(\\.\\{T[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\})?";
        Pattern pattern = Pattern.compile(regexForSelfIndi);

        for (Map.Entry<Integer, MisaraIndicatorInfo> indiId : mapIndiInfo.entrySet()) {

            String emsFormula = mapIndiInfo.get(indiId.getKey()).getEmsFormula();
            Matcher matcher = pattern.matcher(emsFormula);

            while (matcher.find()) {
                String dependentIndi = matcher.group(0);
                if (dependentIndi.contains("{T")) {
                    continue;
                }
                // regex pattern to format {I3:'3 ingredient 2 addup'}
                int dependentIndiId = getIndicatorId(dependentIndi);

                if (-1 != dependentIndiId && null != mapIndiInfo.get(dependentIndiId)) {

                    // The matcher is rebuilt on the new string because the old one still walks the
                    // old text; an unresolved match only logs, and find() moves past it.
                    emsFormula = emsFormula.replace(dependentIndi, "[UTR" + dependentIndiId + "]");
                    matcher = pattern.matcher(emsFormula);

                } else {
                    log.error("Wrong Formula " + emsFormula);
                }

            }

            mapIndiInfo.get(indiId.getKey()).setEmsFormula(emsFormula);

        }

    }

    /**
     * Replaces each {Rn:'..'}.{Pm:'..'} with [Pm], taking m from the P group; getCollIndis later
     * skips [Pm] because its content is not all digits.
     */
    private static void replaceProperty(Map<Integer, MisaraIndicatorInfo> mapIndiInfo) {

        String regexForSelfIndi = "\\{R[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}\\.\\{P[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}";
        Pattern pattern = Pattern.compile(regexForSelfIndi);

        for (Map.Entry<Integer, MisaraIndicatorInfo> indiId : mapIndiInfo.entrySet()) {

            String emsFormula = mapIndiInfo.get(indiId.getKey()).getEmsFormula();
            Matcher matcher = pattern.matcher(emsFormula);

            while (matcher.find()) {
                String dependentIndi = matcher.group(0);
                int dependentIndiId = getPropertyId(dependentIndi);
                if (-1 != dependentIndiId) {

                    emsFormula = emsFormula.replace(dependentIndi, "[P" + dependentIndiId + "]");
                    matcher = pattern.matcher(emsFormula);

                } else {
                    log.error("Wrong Formula " + emsFormula);
                }

            }
            mapIndiInfo.get(indiId.getKey()).setEmsFormula(emsFormula);
        }
    }

    /**
     * Returns the number before ':' in the first {P group, or -1 if there is no such group, its
     * brace is unclosed or the id is blank.
     */
    private static int getPropertyId(String dependentIndi) {
        int iBegin = dependentIndi.indexOf("{P");
        if (-1 != iBegin) {

            int iEnd = dependentIndi.indexOf("}", iBegin);
            if (-1 != iEnd) {
                String substr = dependentIndi.substring(iBegin + "{P".length(), iEnd);
                String[] indiInfo = substr.split(String.valueOf(':'));
                // indiInfo[0] is the property id
                String indi = indiInfo[0];
                if (null == indi || indi.trim().isEmpty()) {
                    log.info("The formula is wrong.");
                    return -1;
                } else {
                    return Integer.parseInt(indi);
                }
            }
        }
        return -1;

    }

    private static int getIndicatorId(String dependentIndi) {
        int iBegin = dependentIndi.indexOf("{I");
        if (-1 != iBegin) {

            int iEnd = dependentIndi.indexOf("}", iBegin);
            if (-1 != iEnd) {
                String substr = dependentIndi.substring(iBegin + "{I".length(), iEnd);
                String[] indiInfo = substr.split(String.valueOf(':'));
                // indiInfo[0] is indicatorId
                String indi = indiInfo[0];
                if (null == indi || indi.trim().isEmpty()) {
                    log.info("The formula is wrong.");
                    return -1;
                } else {
                    return Integer.parseInt(indi);
                }
            }
        }
        return -1;

    }

    private static void updateMisaraIndicators(Map<Integer, MisaraIndicatorInfo> misaRaIndiMap) {

        for (Map.Entry<Integer, MisaraIndicatorInfo> entry : misaRaIndiMap.entrySet()) {
            String formula = entry.getValue().getEmsFormula();
            // Indicators built on other misaRa indicators inherit their EMS dependencies, found
            // by expanding the formula fully.
            if (formula.contains("[UTR")) {
                // Expands to a formula of EMS ids only: with 7 = [UTR3]*100 and 3 = [12]/[13],
                // collFormula is [12]/[13]*100, so 12 and 13 are added to indicator 7's map.
                String collFormula = getCollectorFormula(formula, misaRaIndiMap);
                List<String> listIndis = getCollIndis(collFormula);
                for (String indiId : listIndis) {
                    Map<Integer, IndicatorInfo> emsIndiMap = entry.getValue().getEmsIndiMap();
                    // check weather the indicator is already there if not add.
                    if (!emsIndiMap.containsKey(Integer.valueOf(indiId))) {
                        IndicatorInfo emsindi = new IndicatorInfo(Integer.valueOf(indiId));
                        emsIndiMap.put(Integer.valueOf(indiId), emsindi);
                    }
                }

            }
        }

    }

    /**
     * Collects the content of each [..] that is all digits, in order and with repeats; [P5] and
     * [UTR3] are skipped.
     */
    private static List<String> getCollIndis(String collFormula) {
        int indiIndex = collFormula.indexOf("[");
        List<String> indiList = new ArrayList<String>();
        int indiIDEnd;
        while (-1 != indiIndex) {
            indiIDEnd = collFormula.indexOf(String.valueOf("]"), indiIndex);
            if (-1 != indiIDEnd) {
                String indId = collFormula.substring(indiIndex + 1, indiIDEnd);

                if (StringUtils.isNumeric(indId)) {
                    indiList.add(indId);
                }
            }
            indiIndex = collFormula.indexOf(String.valueOf("["), indiIDEnd);
        }
        return indiList;

    }

    /**
     * Replaces the first [UTRn] with indicator n's formula, or with an empty string if n is not in
     * the map, then recurses until no [UTR remains.
     */
    private static String getCollectorFormula(String express, Map<Integer, MisaraIndicatorInfo> misaRaIndiMap) {
        int indiBeginIndex = express.indexOf("[UTR");
        if (indiBeginIndex < 0) {
            return express;
        }
        int indiEndIndex = express.indexOf("]", indiBeginIndex);
        // 4 is the length of "[UTR", so for [UTR3] the id text is 3.
        String uTraffIndiId = express.substring(indiBeginIndex + 4, indiEndIndex);
        String newFormula = "";
        if (null != misaRaIndiMap.get(Integer.valueOf(uTraffIndiId))) {
            newFormula = misaRaIndiMap.get(Integer.valueOf(uTraffIndiId)).getEmsFormula();
        }

        express = StringUtil.replaceStr(express, indiBeginIndex, indiEndIndex, newFormula);

        return getCollectorFormula(express, misaRaIndiMap);

    }

}
