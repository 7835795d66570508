/*
 * Serves both as the solution model (id, name, resource spec list) and as the validator of save
 * requests against reference solutions loaded from a new AutoMonitorImpl through getResspecs. In
 * validateSaveProp, a property save request is matched by solution id; validateProp then locates
 * the single requested spec by resource id and checks each property through handlePropertyType
 * according to its input type. In validateResSpec, each requested solution must exist by id, and
 * each of its specs needs a monitor state of 0 or 1 and a resource id known to the reference
 * solution. Neither validator changes the request.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.model.Properties;
import com.huawei.misara.model.ResourceSpecs;
import com.misara.app.automonitor.impl.AutoMonitorImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Class for Solution
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Solutions {

    /**
     * These are the only two monitor states that validateResSpecIds accepts.
     */
    private static final int MONITORED = 1;
    private static final int NOT_MONITORED = 0;
    /**
     * Splits both a reference property's option list and the selected values for input types 2 and
     * 3.
     */
    private static final String SEPARATOR = ",";
    private static final String EMPTY_STRING = "";
    /**
     * A property save request must hold exactly this many specs, and exactly this many reference
     * solutions must match its id.
     */
    private static final int SAVE_PROP_SIZE = 1;
    private static final Logger LOGGER = OssLogFactory.getLog("Solutions");
    /**
     * Splits a type-1 value into conditions; the spaces around OR are part of the separator.
     */
    public static final String OR = " OR ";
    public static final String NOT_CONTAINS = "Not Contains";
    public static final String CONTAINS = "Contains";
    private int solutionId;
    /**
     * Starts out empty rather than null, so getSolutionName returns a non-null value until a null
     * is set.
     */
    private String solutionName = EMPTY_STRING;

    /**
     * 
     * resSpecList
     */
    private List<ResourceSpecs> resSpecList;

    /**
     * Replaces a null list with a new empty one and keeps it, so callers can call isEmpty or
     * iterate without a null check. A null passed to setResSpecList is therefore replaced on the
     * next get.
     */
    public List<ResourceSpecs> getResSpecList() {
        if (resSpecList == null) {
            resSpecList = new ArrayList<ResourceSpecs>(0);
        }
        return resSpecList;
    }

    /**
     * @param sol
     *          instance of Solutions
     * @return true if requested save property success else flase
     */
    public boolean validateSaveProp(Solutions sol) {
        LOGGER.info("Entered into validation of Solution Object");
        boolean isSuccess = false;
        // An empty spec list fails at once; because the getter turns a null list into an empty
        // one, a null list fails here as well.
        if (sol.getResSpecList().isEmpty()) {
            LOGGER.error("Solution object is null");
            return isSuccess;
        }

        // Reference solutions are loaded through a fresh AutoMonitorImpl on every call; a null
        // result from getResspecs would throw NullPointerException in the loop.
        AutoMonitorImpl oAutoMonitorImpl = new AutoMonitorImpl();
        List<Solutions> solns = oAutoMonitorImpl.getResspecs();
        List<Solutions> solnsSelected = new ArrayList<Solutions>();
        // Every non-null reference solution with the same id is collected, not just the first. For
        // example, two reference entries sharing an id give a list of size 2, which then fails the
        // size check in validateProp.
        for (Solutions solutions : solns) {
            if (solutions != null && solutions.getSolutionId() == sol.getSolutionId()) {
                LOGGER.info("Solution ID Exist");
                solnsSelected.add(solutions);
            }
        }

        if (solnsSelected.isEmpty()) {
            LOGGER.error("Invalid request, Solution ID mismatch");
            return isSuccess;
        }
        isSuccess = validateProp(sol, solnsSelected);
        LOGGER.info("Exiting for the validation of solution object");
        return isSuccess;
    }

    /**
     * @param request
     *          instance of Solutions
     * @param original
     *          list of Solutions
     * @return true if property is valid else false
     */
    private boolean validateProp(Solutions request, List<Solutions> original) {
        boolean isSuccess = false;
        LOGGER.info("Entered into validation of properties");
        // Both sizes must be exactly one and the matched reference must be non-null. For example,
        // a request carrying two specs goes to the else branch and returns false.
        if (SAVE_PROP_SIZE == request.getResSpecList().size() && SAVE_PROP_SIZE == original.size()
                && null != original.get(0)) {
            List<ResourceSpecs> resList = original.get(0).getResSpecList();
            ResourceSpecs actualRes = null;
            ResourceSpecs requestRes = request.getResSpecList().get(0);
            // A null requested spec leaves actualRes null, so the request fails just below.
            if (null != requestRes) {
                // The scan keeps going after a match, so if a resource id repeats, the last
                // matching reference spec wins.
                for (ResourceSpecs resSpec : resList) {
                    if (resSpec.getResId() == requestRes.getResId()) {
                        LOGGER.info("Resource Spec ID Exist");
                        actualRes = resSpec;
                    }
                }
            }

            if (actualRes == null) {
                LOGGER.error("Invalid resource specID");
                return isSuccess;
            }

            // isSuccess becomes true only after a property passes, so a null or empty property
            // list returns false. The first property that is unknown or invalid stops the loop
            // with false, even if earlier properties passed.
            if (null != requestRes.getpropList()) {
                for (int j = 0; j < requestRes.getpropList().size(); j++) {
                    Properties actualProp = getPropertyInfo(requestRes.getpropList().get(j).getPropertyId(),
                            actualRes.getpropList());
                    if (actualProp == null) {
                        isSuccess = false;
                        LOGGER.error("No property found with the property ID");
                        break;
                    }

                    if (!handlePropertyType(requestRes.getpropList().get(j), actualProp)) {
                        LOGGER.error("Property informaion is inValid");
                        isSuccess = false;
                        break;
                    }
                    isSuccess = true;
                }
            }

            LOGGER.info("Exiting from validation of properties");
        } else {
            LOGGER.error("Invalid size of resource Spec List or solution list, For save property it should be 1");
        }
        return isSuccess;
    }

    /**
     * @param propId
     *          property ID
     * @param propList
     *          list of Properties
     * @return instance of Properties
     */
    private Properties getPropertyInfo(int propId, List<Properties> propList) {
        // Linear search by property id. A null list gives null. With duplicate ids, the last match
        // is returned because the loop never stops early.
        Properties prop = null;
        if (propList != null) {
            for (Properties props : propList) {
                if (props.getPropertyId() == propId) {
                    prop = props;
                }
            }
        }
        return prop;
    }

    /**
     * @param prop
     *          instance of property
     * @param actualProp
     *          instance of property
     */
    private boolean handlePropertyType(Properties prop, Properties actualProp) {
        // Every branch first requires the requested name to match the reference name. Type 1 holds
        // conditions joined by OR, type 2 a single choice from the reference options, and type 3
        // one or more comma-separated choices; any other type fails. An empty value passes without
        // further checks, and a null value would throw at isEmpty.
        boolean success = true;
        switch (prop.getInputType()) {
        case 1:
            if (!validatePropertyName(prop, actualProp)) {
                success = false;
                break;
            }
            if (!prop.getValues().isEmpty()) {
                String[] options = prop.getValues().split(OR);
                for (String option : options) {
                    String mOption = EMPTY_STRING;
                    // NOT_CONTAINS is tested first because any "Not Contains" condition also
                    // contains "Contains". For example, "Contains abc OR Not Contains x" gives the
                    // operands "abc" and "x". The limit -1 keeps a trailing empty part, so a bare
                    // "Contains" yields "", which validParam rejects.
                    if (option.contains(NOT_CONTAINS)) {
                        mOption = option.split(NOT_CONTAINS, -1)[1].trim();
                    } else if (option.contains(CONTAINS)) {
                        mOption = option.split(CONTAINS, -1)[1].trim();
                    } else {
                        // A condition with neither keyword fails the whole property; this break
                        // leaves only the loop, and the break after the loop leaves the switch.
                        success = false;
                        break;
                    }
                    if (!validParam(mOption)) {
                        success = false;
                        break;
                    }
                }
            }
            break;
        case 2:

            if (!validatePropertyName(prop, actualProp)) {
                success = false;
                break;
            }
            if (!prop.getValues().isEmpty()) {
                // A comma means more than one choice, which type 2 forbids. Otherwise the value
                // must equal one reference option exactly, and options are not trimmed: "A, B"
                // splits into "A" and " B", so "B" fails.
                if (prop.getValues().contains(SEPARATOR)) {
                    LOGGER.error("For input type 2 there should be only one option selected");
                    success = false;
                    break;
                } else {
                    String[] options = actualProp.getOptions().split(SEPARATOR);
                    if (!Arrays.asList(options).contains(prop.getValues())) {
                        LOGGER.error("Value selected is not exist in the options");
                        success = false;
                        break;
                    }
                }
            }
            break;
        case 3:
            if (!validatePropertyName(prop, actualProp)) {
                success = false;
                break;
            }
            if (!prop.getValues().isEmpty()) {
                String[] options = actualProp.getOptions().split(SEPARATOR);

                // Each selection must be a reference option. With options "A,B,C", the value "A,C"
                // passes and "A,D" fails at "D". This break leaves only the inner loop, after
                // success has already been set to false.
                if (prop.getValues().contains(SEPARATOR)) {
                    String[] selectedOptions = prop.getValues().split(SEPARATOR);
                    for (String option : selectedOptions) {
                        if (!Arrays.asList(options).contains(option)) {
                            LOGGER.error("Value selected is not exist in the options");
                            success = false;
                            break;
                        }
                    }

                } else {
                    if (!Arrays.asList(options).contains(prop.getValues())) {
                        LOGGER.error("Value selected is not exist in the options");
                        success = false;
                        break;
                    }
                }

            }

            break;
        default:
            LOGGER.error("Invalid input type");
            success = false;
            break;
        }
        return success;
    }

    /**
     * @param param
     *          requested parameter
     * @return true if parameter is valid else false
     */
    private boolean validParam(String param) {
        // Null or blank text is rejected. Otherwise the text fails if it is longer than 30
        // characters or contains any listed substring; matching is done on the lowercased text, so
        // "<SCRIPT" is caught too.
        String[] invalidChars = new String[] { ";", "|", "||", "$", ">>", "<script", "<", ">", "%", "[", "]", "^", "@" };
        if (null != param && !param.trim().isEmpty()) {
            // The length is measured on the untrimmed text, so surrounding spaces count toward the
            // 30.
            if (param.length() > 30) {
                LOGGER.error("Input length is more than 30 chars");
                return false;
            }
            for (String str : invalidChars) {
                if (param.toLowerCase(Locale.US).contains(str)) {
                    LOGGER.error("{} is a invalid parameter", param);
                    return false;
                }
            }
            return true;
        } else {
            LOGGER.error(" Invalid parameter");
            return false;
        }
    }

    /**
     * @param prop
     *          instance of Properties
     * @param actualProp
     *          instance of Properties
     * @return true if property name is valid else false
     */
    private boolean validatePropertyName(Properties prop, Properties actualProp) {

        // The requested name must be non-null and non-empty and must equal the reference name
        // exactly, including case.
        if (!StringUtils.isEmpty(prop.getPropertyName()) && prop.getPropertyName().equals(actualProp.getPropertyName())) {
            LOGGER.info("Property name is valid");
            return true;
        } else {
            LOGGER.error("Property name is inValid");
            return false;
        }
    }

    /**
     * @param request
     *          list of Solutions
     * @return true if resource info is valid else false
     */
    public boolean validateResSpec(List<Solutions> request) {
        LOGGER.info("Entered into validation of save resource Specs request");

        AutoMonitorImpl oAutoMonitorImpl = new AutoMonitorImpl();
        List<Solutions> solns = oAutoMonitorImpl.getResspecs();
        // Indexes the reference solutions by id; when ids repeat, the later solution replaces the
        // earlier one.
        Map<Integer, Solutions> map = new HashMap<Integer, Solutions>();
        for (Solutions solutions : solns) {
            if (solutions != null) {
                map.put(solutions.getSolutionId(), solutions);
            }
        }
        // Null entries are skipped, and the first unknown id or invalid spec list stops with
        // false. An empty request returns true, while a null request would throw here.
        for (Solutions solutions : request) {
            if (solutions != null) {
                Solutions solObj = map.get(solutions.getSolutionId());
                if (solObj == null) {
                    LOGGER.error("No solution found with the requested solution ID");
                    return false;
                } else {
                    if (!validateResSpecIds(solutions, solObj)) {
                        LOGGER.error("Resource Spec is invalid");
                        return false;
                    }
                }
            }
        }
        LOGGER.info("Exiting from validation of save resource Specs request");
        return true;
    }

    /**
     * @param request
     *          instance of Solutions
     * @param original
     *          instance of Solutions
     * @return true if resource ID is valid else false
     */
    private boolean validateResSpecIds(Solutions request, Solutions original) {
        if (null != request.getResSpecList() && null != original.getResSpecList()) {
            // Collects the reference resource ids; contains compares the boxed Integer values by
            // value.
            List<Integer> orgResIdList = new ArrayList<Integer>(original.getResSpecList().size());
            for (ResourceSpecs res : original.getResSpecList()) {
                orgResIdList.add(res.getResId());
            }
            for (ResourceSpecs res : request.getResSpecList()) {
                // The state must be exactly 0 or 1, so a value of 2 fails; the id must then appear
                // among the reference ids. An empty requested list passes.
                if (NOT_MONITORED != res.getIsMonitor() && MONITORED != res.getIsMonitor()) {
                    LOGGER.error("Resource Spec State is InValid");
                    return false;
                } else {
                    if (!orgResIdList.contains(res.getResId())) {
                        LOGGER.error("Resource Spec ID not exist in the original list");
                        return false;
                    }
                }
            }
        } else {
            LOGGER.error("Resource Spec list is invalid");
            return false;
        }

        return true;
    }

    /**
     * @param solutionId
     *          the solutionId to set
     */
    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }

    /**
     * @param solutionName
     *          the solutionName to set
     */
    public void setSolutionName(String solutionName) {
        this.solutionName = solutionName;
    }

    /**
     * @param resSpecList
     *          Resource Specification List for the solutions
     */
    public void setResSpecList(List<ResourceSpecs> resSpecList) {
        // Stores the given list reference as is; a null is replaced by an empty list on the next
        // getResSpecList call.
        this.resSpecList = resSpecList;
    }

    /**
     * @return the solutionId
     */
    public int getSolutionId() {
        return solutionId;
    }

    /**
     * @return the solutionName
     */
    public String getSolutionName() {
        return solutionName;
    }

}
