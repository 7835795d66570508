/*
 * Keeps one process-wide, in-memory copy of the solution, resource-spec and property model read
 * from the config-property template XML, and serves lookups and updates against it. The
 * constructor parses the file into mapSolutions, keyed by solution id. Getters call loadXml again
 * while the map is empty or isReady is false. Resource specs with no matching strategy keep
 * isReady false, so later calls retry the load. The update methods first make sure the editable
 * copy of the template exists, then delegate the persistent change to Update, and on error code 0
 * patch the same values into the cached objects so readers see them without a reload.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.FileUtil;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.Properties;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ResourceSpecs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ModelXMLReader {

    /**
     * Relative to the application root; both the shipped template and its editable copy live in
     * this folder.
     */
    private static final String SYS_CONFIG_PATH =
            "/module/srv_sysconfig/com.misara.srv.sysconfig/config/";
    private static final String CONFIG_PROP_TEMPLATE = "ConfigPropTemplate_V1.1.xml";

    private static final String CONFIG_PROP_TEMPLATE_COPY = "ConfigPropTemplate_V2.xml";

    /**
     * Editable copy, created by checkFileExists from the original and preferred by the constructor
     * once present.
     */
    private static final String MODIFIED_FILE_PATH =
            DefaultEnvUtil.getAppRoot() + SYS_CONFIG_PATH + CONFIG_PROP_TEMPLATE_COPY;

    private static final Logger LOGGER = OssLogFactory.getLog(ModelXMLReader.class);

    private List<Strategy> strategies;

    /**
     * Must stay below LOGGER and MODIFIED_FILE_PATH: static fields initialise in source order and
     * the constructor uses both, so moving this line up would run it against null values.
     */
    private static final ModelXMLReader INSTANCE = new ModelXMLReader();

    /**
     * Keyed by the solution id parsed from each solution element's id attribute; the values are
     * the same Solutions objects that the update methods later mutate in place.
     */
    private Map<Integer, Solutions> mapSolutions = new HashMap<Integer, Solutions>();
    /**
     * Always the shipped template; checkFileExists copies from it, and it is what getConfPath
     * returns.
     */
    private String confPath = DefaultEnvUtil.getAppRoot() + SYS_CONFIG_PATH + CONFIG_PROP_TEMPLATE;
    /**
     * The file that every reload reads, switched to MODIFIED_FILE_PATH by the constructor or by
     * checkFileExists.
     */
    private String loadFilePath = confPath;
    /**
     * Set by loadXml once any resource spec has a strategy, and cleared again at the end of that
     * load if any other spec lacks one; while false, the lazy getters keep calling loadXml.
     */
    private boolean isReady = false;

    /**
     * Prefers the edited copy when it exists, so changes saved by updateRes or updateProp survive
     * a restart. loadFilePath is chosen here and switches to the copy once checkFileExists creates
     * it.
     */
    private ModelXMLReader() {
        LOGGER.warn("ModelXMLReader loadxml");
        File copyfile = new File(MODIFIED_FILE_PATH);
        if  (copyfile.exists()) {
            loadFilePath = MODIFIED_FILE_PATH;
        }

        // Logs only the file name, taken from the text after the last separator.
        LOGGER.warn("ModelXMLReader loadxml for the first time: {}", loadFilePath.substring(loadFilePath.lastIndexOf(File.separator)+1));
        loadXml(loadFilePath, mapSolutions);
        LOGGER.warn("ModelXMLReader: In constructor isReady is true");
    }

    public static ModelXMLReader getInstance() {
        return INSTANCE;
    }

    // This function is called during initialization
    public void loadXml(String path, Map<Integer, Solutions> mapSolutions) {
        // Remembers whether any resource spec lacked a strategy, so isReady can be cleared after
        // tables are created.
        boolean anyResNoStrategy = false;
        synchronized (this) {
            // Makes repeated calls cheap once a full load has succeeded; a load that left isReady
            // false runs again in full.
            if (isReady) {
                LOGGER.warn("ModelXMLReader loadXml isReady is true");
                return;
            }
            LOGGER.info("ModelXMLReader: Entered into loadXml");
            try {
                // Refreshes the cached strategies before parsing, because checkIfStrategyExists
                // reads that field for every resource spec.
                loadStrategies();
                File fXmlFile = new File(path);
                DocumentBuilderFactory dbFactory =DocumentBuilderFactories.newSecurityInstance();
                // Turns on DTD validation in the parser.
                dbFactory.setValidating(true);
                DocumentBuilder dBuilder;
                dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(fXmlFile);
                doc.getDocumentElement().normalize();
                LOGGER.info("Getting each elements from the xml");
                // S1 - Get element by Tag Name : solution
                NodeList solNodeList = doc.getElementsByTagName("solution");
                for (int iNodeID = 0; iNodeID < solNodeList.getLength(); iNodeID++) {
                    Node solNode = solNodeList.item(iNodeID);
                    if (solNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element solElement = (Element) solNode;
                        String solutionIdStr = solElement.getAttribute("id");
                        // Takes the text of the first solutionName descendant; a solution whose id
                        // is not an integer is skipped entirely by the catch below.
                        String solutionName = solElement.getElementsByTagName("solutionName").item(0)
                                .getTextContent();
                        Solutions solutions = new Solutions();
                        solutions.setSolutionName(solutionName);

                        try {
                            solutions.setSolutionId(Integer.parseInt(solutionIdStr));
                        } catch (NumberFormatException exp) {
                            LOGGER.error("Invalid solutionId in the xml file...{}", solutionIdStr);
                            continue;
                        }
                        // S2 Get element by Tag Name : resourcespec Functions
                        NodeList resSpecNodeList = solElement.getElementsByTagName("resourcespec");
                        for (int i = 0; i < resSpecNodeList.getLength(); i++) {
                            List<Properties> PropList = new ArrayList<Properties>();
                            Node resSpecNode = resSpecNodeList.item(i);
                            Element resSpecElement = (Element) resSpecNode;
                            String resSpecId = resSpecElement.getAttribute("id");
                            String resName = resSpecElement.getElementsByTagName("resSpecName").item(0)
                                    .getTextContent();
                            String isMonitoring = resSpecElement.getElementsByTagName("isMonitor").item(0)
                                    .getTextContent();
                            // S3 Monitored resources get 0, others 1
                            int iMonitor = isMonitoring.toLowerCase(Locale.US).contains("true") ? 0 : 1;
                            int resId = 0;
                            try {
                                resId = Integer.parseInt(resSpecId);
                            } catch (NumberFormatException exp) {
                                LOGGER.error("Invalid resSpecId in the  xml file...{}", resSpecId);
                                // A non-numeric resSpecId drops only this resource spec; the rest
                                // of the solution is still read.
                                continue;
                            }

                            boolean strgyExists = checkIfStrategyExists(resId);
                            if (!strgyExists) {
                                anyResNoStrategy = true;
                                LOGGER.error("Strategy doesnt Exist for resSpecID {}", resId);
                                // Code 2 marks a spec that has no strategy; such specs are kept in
                                // the model but never set isReady.
                                iMonitor = 2;
                            }

                            // S4 To get the values from the property tag
                            NodeList propNodeList = resSpecElement.getElementsByTagName("property");
                            for (int j = 0; j < propNodeList.getLength(); j++) {
                                Node propertyNode = propNodeList.item(j);
                                Element propertyElement = (Element) propertyNode;
                                String propertyid = propertyElement.getAttribute("id");
                                String propertyName = propertyElement.getElementsByTagName("propertyName").item(0)
                                        .getTextContent();
                                String dependent = propertyElement.getElementsByTagName("dependent").item(0)
                                        .getTextContent();
                                String inputType = propertyElement.getElementsByTagName("type").item(0)
                                        .getTextContent();
                                String isNeedToDisplay = propertyElement.getElementsByTagName("isNeedTodisplay").item(0)
                                        .getTextContent();
                                String options = propertyElement.getElementsByTagName("options").item(0).getTextContent();
                                String value = propertyElement.getElementsByTagName("value").item(0).getTextContent();

                                // Same encoding as isMonitor: 0 when the isNeedTodisplay text
                                // contains "true", otherwise 1.
                                int NDisplay = isNeedToDisplay.toLowerCase(Locale.US).contains("true") ? 0 : 1;
                                int iType = 0;
                                int propId = 0;

                                try {
                                    iType = Integer.parseInt(inputType);
                                } catch (NumberFormatException exp) {
                                    LOGGER.error("Invalid inputType in the  xml file...{}", inputType);
                                    // A property whose type or id is not an integer is dropped,
                                    // and the remaining properties of the spec are still read.
                                    continue;
                                }

                                try {
                                    propId = Integer.parseInt(propertyid);
                                } catch (NumberFormatException exp) {
                                    LOGGER.error("Invalid propertyid in the  xml file...{}", propertyid);
                                    continue;
                                }

                                Properties properties =
                                        new Properties(propId, NDisplay, propertyName, iType, dependent, options, value);
                                PropList.add(properties);
                            }
                            ResourceSpecs resSpecs = new ResourceSpecs(resId, resName, iMonitor, PropList);
                            // Appends to the solution object that is stored in the map below, so
                            // later specs also become visible through it.
                            solutions.getResSpecList().add(resSpecs);
                            // Add all ResourceSpec of a solution into mapSolutions
                            if (2 != iMonitor) {
                                isReady = true;
                                LOGGER.info("isReady is true for resId : {}", resId);
                            }
                            // Runs after every resource spec, storing the same object again each
                            // time. A solution with no resourcespec elements, or one that never
                            // validates, is never put into the map.
                            if (solutions.validateSolutions(solutions)) {
                                mapSolutions.put(Integer.parseInt(solutionIdStr), solutions);
                            } else {
                                LOGGER.error("Validation failed for :{}", solutions.getSolutionId());
                            }
                            LOGGER.info("Exiting from ModelXMLReader loadxml....");
                        }
                    }
                }
            } catch (FileNotFoundException exp) {
                // Parse and I/O failures are only logged; the map keeps whatever was stored before
                // the failure, and isReady stays as it was.
                LOGGER.error("FileNotFoundException while loading xml file:");
            } catch (SAXException e) {
                LOGGER.error("SAXException while loading xml file:");
            } catch (IOException e) {
                LOGGER.error("IOException while loading xml file:");
            } catch (ParserConfigurationException e) {
                LOGGER.error("ParserConfigurationException while loading xml file:");
            }
            LOGGER.info("ModelXMLReader: Exiting from loadXml");
            // Create tables for the loaded solutions
            if (isReady) {
                try {
                    DataUtil.createTables(mapSolutions);
                } catch (Exception e) {
                    LOGGER.error("Exception occurred: {}", e.getMessage());
                }
                // Populate template details
                DataUtil.populateTemplateDetails(mapSolutions);
                LOGGER.info("Exiting check()");
            }
            // Cleared after table creation so the next getter call reloads the whole file, which
            // replaces each map entry with freshly parsed Solutions objects.
            if (anyResNoStrategy) {
                LOGGER.error("Making isReady false as some resource no strategy.");
                isReady = false;
            }
        } // synchronised
    }

    // This function will return solution details w.r.t given resource
    public synchronized Solutions getDetailByResType(Integer resType) {
        LOGGER.info("Entering into getDetailByResType....");
        if (mapSolutions.containsKey(resType)) {
            return mapSolutions.get(resType);
        }
        return null;
    }

    /**
     * Reloads first if the map is empty or the last load was not ready. Returns null when the map
     * is still empty, otherwise the cached Solutions objects in HashMap iteration order.
     */
    public synchronized List<Solutions> getAllResSpecAndKPI() {
        List<Solutions> solList = null;
        LOGGER.info("ModelXMLReader getAllResSpecAndKPI begins");
        if ((mapSolutions.isEmpty()) || (mapSolutions.size() <= 0) || (!isReady)) {
            LOGGER.info("ModelXMLReader getAllResSpecAndKPI mapSolutions is Empty()");
            loadXml(loadFilePath, mapSolutions);
        }

        if (!mapSolutions.isEmpty()) {
            LOGGER.info("ModelXMLReader getAllResSpecAndKPI mapModelResSpec is not empty");
            solList = new ArrayList<Solutions>(mapSolutions.entrySet().size());
            for (Entry<Integer, Solutions> entry : mapSolutions.entrySet()) {
                solList.add(entry.getValue());
            }
            LOGGER.info("No.of Solutions:{}", solList.size());
        }
        LOGGER.info("ModelXMLReader: getAllResSpecAndKPI end");
        return solList;
    }

    /**
     * Runs the same lazy-load check as getAllResSpecAndKPI without locking the method itself;
     * loadXml takes the lock on this instance.
     */
    public void loadDefaultStrategiesIfNotLoaded() {
        LOGGER.info("ModelXMLReader getAllResSpecAndKPI begins");
        if ((mapSolutions.isEmpty()) || (mapSolutions.size() <= 0) || (!isReady)) {
            LOGGER.info("ModelXMLReader getAllResSpecAndKPI mapSolutions is Empty()");
            loadXml(loadFilePath, mapSolutions);
        }
    }

    // This function will return resource w.r.t given solution Id
    public synchronized Solutions getResourceSpec(Integer solnId, Integer resSpecID) {
        LOGGER.info("ModelXMLReader: getResourceSpec begins");
        Solutions soln = new Solutions();
        soln.setSolutionId(solnId);
        if (mapSolutions.get(solnId) == null) {
            LOGGER.info("ModelXMLReader getResourceSpec Loading xml into Map");
            LOGGER.info("Map is empty");
            LOGGER.info("Calling loadXml from getResourceSpec whem map is null");

            // When isReady is already true, loadXml would return at once, so the reload is
            // attempted only for an unready model.
            if (!isReady) {
                loadXml(loadFilePath, mapSolutions);
            }

            LOGGER.info("ModelXMLReader getResourceSpec Checking if Map is loaded or not");
            if ((mapSolutions.get(solnId) == null)) {
                LOGGER.info("ModelXMLReader: getResourceSpec mapSolutions or mapSolutions.getResSpecList is null");
                soln.setSolutionId(0);
            } else {
                LOGGER.info("ModelXMLReader getResourceSpec getting ResSpecList from xml after loading");
                setResSpecList(solnId, resSpecID, soln);
            }

        } else {
            LOGGER.info("ModelXMLReader getResourceSpec getting ResSpecList from xml directly");
            setResSpecList(solnId, resSpecID, soln);
        }
        LOGGER.info("ModelXMLReader: getResourceSpec ends");
        return soln;
    }

    /**
     * Precondition: mapSolutions holds solnId. If several specs match, each one replaces the list,
     * so the last match is returned as a one-element list; with no match soln keeps no name.
     */
    private void setResSpecList(Integer solnId, Integer resSpecID, Solutions soln) {
        List<ResourceSpecs> resSpecList = mapSolutions.get(solnId).getResSpecList();
        for (ResourceSpecs resSpc : resSpecList) {
            if (resSpecID == resSpc.getResSpecId()) {
                List<ResourceSpecs> resSpecrespList = new ArrayList<ResourceSpecs>();
                soln.setSolutionName(mapSolutions.get(solnId).getSolutionName());
                resSpecrespList.add(resSpc);
                soln.setResSpecList(resSpecrespList);
            }
        }
    }

    // To update the value of IsMonitor
    public ErrorInfo updateRes(List<Solutions> list) {
        LOGGER.info("ModelXMLReader: entered into UpdateRes");
        checkFileExists();
        Update rupdate = new Update();
        ErrorInfo error = rupdate.updateRes(list);
        if (0 == error.getErrorCode()) {
            LOGGER.info("Updating mapSolutions for update Resource");
            // Update is success then update in MapSolutions
            if (!mapSolutions.isEmpty()) {
                LOGGER.info("ModelXMLReader : mapSolutions is not empty");
                for (Entry<Integer, Solutions> entry : mapSolutions.entrySet()) {
                    int solId = entry.getValue().getSolutionId();
                    int newIsMonitor = 0;
                    List<ResourceSpecs> mapResSpecList = entry.getValue().getResSpecList();
                    for (ResourceSpecs mresSpecs : mapResSpecList) {
                        for (Solutions sol : list) {
                            if (solId == sol.getSolutionId()) {
                                List<ResourceSpecs> resSpecList = sol.getResSpecList();
                                // An incoming solution with an empty spec list sets every cached
                                // spec of that solution to 1. For example, sending solution 5 with
                                // no specs marks all its specs as not monitored.
                                if (resSpecList.isEmpty()) {
                                    mresSpecs.setIsMonitor(1);
                                } else {
                                    // Otherwise only the specs whose ids appear in the request are
                                    // changed; the others keep their current flag.
                                    for (ResourceSpecs resSpecs : resSpecList) {
                                        newIsMonitor = resSpecs.getIsMonitor();
                                        if ((newIsMonitor != mresSpecs.getIsMonitor()) && (resSpecs.getResSpecId()
                                                == mresSpecs.getResSpecId())) {
                                            mresSpecs.setIsMonitor(newIsMonitor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                LOGGER.info("mapSolutions Updation Success for update Resource");
            } else {
                LOGGER.info("mapSolutions is Empty : Updation Failure for update Resource");
            }
        }
        LOGGER.info("ModelXMLReader: exiting from UpdateRes");
        return error;
    }

    // To update the value of properties
    public ErrorInfo updateProp(Solutions sol) {
        LOGGER.info("ModelXMLReader: enterd into Update Properties");
        checkFileExists();
        Update pupdate = new Update();
        ErrorInfo error = pupdate.updateProp(sol);
        if (0 == error.getErrorCode()) {
            LOGGER.info("Updating mapSolutions for update Properties");
            // Update is success then update in MapSolutions
            if (!mapSolutions.isEmpty()) {
                LOGGER.info("ModelXMLReader : mapSolutions is not empty");
                for (Entry<Integer, Solutions> entry : mapSolutions.entrySet()) {
                    int solId = entry.getValue().getSolutionId();
                    if (solId == sol.getSolutionId()) {
                        List<ResourceSpecs> mapResSpecList = entry.getValue().getResSpecList();
                        for (ResourceSpecs mresSpecs : mapResSpecList) {
                            List<ResourceSpecs> newresSpecList = sol.getResSpecList();
                            for (ResourceSpecs newresSpecs : newresSpecList) {
                                if (mresSpecs.getResSpecId() == newresSpecs.getResSpecId()) {
                                    List<Properties> mProp = mresSpecs.getpropList();
                                    for (Properties prop : mProp) {
                                        List<Properties> newPropList = newresSpecs.getpropList();
                                        for (Properties nProp : newPropList) {
                                            String nValue = nProp.getValues();
                                            // nValue is dereferenced first, so each incoming
                                            // property needs a non-null value.
                                            if ((!nValue.equals(prop.getValues())) && (prop.getPropertyId()
                                                    == nProp.getPropertyId())) {
                                                prop.setValues(nValue);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                LOGGER.info("mapSolutions Updation Success for update Properties");
            } else {
                LOGGER.info("mapSolutions is Empty : Updation Failed");
            }
        }
        LOGGER.info("ModelXMLReader: exiting from Update Properties");
        return error;
    }

    // Creates a copy of the original template in the config folder as ConfigPropTemplate_V2.xml if it doesn't exist yet
    private void checkFileExists() {
        LOGGER.info("ModelXMLReader: enterd into checkFileExists");
        File original = new File(confPath);
        File copyfile = new File(MODIFIED_FILE_PATH);// Get the Path of configuration file from AppRoot
        if (original.exists() && !copyfile.exists()) {
            try {
                boolean fileStatus = copyfile.createNewFile();
                if (fileStatus) {
                    LOGGER.info("File is created successful");
                }
                if (!FileUtil.setOwnerPermissionToFile(copyfile)) {
                    LOGGER.error("File permission set failed.");
                }
                FileUtils.copyFile(original, copyfile);
                // Switched only after a successful copy; if creation or copy throws, reloads keep
                // using the previous path.
                loadFilePath = MODIFIED_FILE_PATH;
            } catch (IOException e) {
                LOGGER.error("Creatio of file failed or copy is failed");
            }
        }
        LOGGER.info("ModelXMLReader: exiting from checkFileExists");
    }

    /**
     * Collects into one ResourceSpecs the properties with non-empty values from every spec whose
     * id matches, across all solutions. The id is the value returned for the last solution
     * visited, 0 when that solution had no usable match.
     */
    public synchronized ResourceSpecs getResourceSpecification(Integer resSpecID) {
        LOGGER.info("ModelXMLReader getResourceSpecification begins");
        List<ResourceSpecs> resSpecList = null;
        List<Properties> configPropList = new ArrayList<Properties>();
        ResourceSpecs resSpecs = new ResourceSpecs();
        int resID = 0;

        if ((mapSolutions.isEmpty()) || (mapSolutions.size() <= 0) || (!isReady)) {
            LOGGER.info("ModelXMLReader getResourceSpecification mapSolutions isEmpty");
            loadXml(loadFilePath, mapSolutions);
        }
        Set<Entry<Integer, Solutions>> solIDs = mapSolutions.entrySet();
        Iterator<Entry<Integer, Solutions>> it = solIDs.iterator();
        while (it.hasNext()) {
            Entry<Integer, Solutions> solID = it.next();
            LOGGER.info("ModelXMLReader getResourceSpecification Checking if Map is loaded or not");
            Solutions key = mapSolutions.get(solID.getKey());
            // The key comes from the entry set, so this is null only when a null value was stored;
            // the empty result is returned at once.
            if (null == key) {
                LOGGER.info("If XML is not loaded, Solution ID is set to 0");
                return resSpecs;
            }
            LOGGER.info("ModelXMLReader getResourceSpecification getting ResSpecList from xml after loading");
            resSpecList = mapSolutions.get(solID.getKey()).getResSpecList();
            resID = getResSpecListAfterLoading(resSpecList, resSpecID, configPropList);
        }
        resSpecs.setResSpecId(resID);
        resSpecs.setpropList(configPropList);
        LOGGER.info("ModelXMLReader getResourceSpecification ends");
        return resSpecs;
    }

    /**
     * Adds a matching spec's properties with non-empty values to configPropList. For example, spec
     * 2050 with values "" and "5" adds one property and returns 2050; if every value is empty the
     * result stays 0.
     */
    private int getResSpecListAfterLoading(List<ResourceSpecs> resSpecList, Integer resSpecID, List<Properties> configPropList) {
        int resID = 0;
        for (ResourceSpecs resSpc : resSpecList) {
            if (resSpecID == resSpc.getResSpecId()) {
                List<Properties> propList = resSpc.getpropList();
                for (Properties prop : propList) {
                    // Add valid values only
                    if (!prop.getValues().isEmpty()) {
                        configPropList.add(prop);
                        resID = resSpc.getResSpecId();
                    }
                }
            }
        }
        return resID;
    }

    /**
     * Flattens every cached spec id without reloading; an id listed under two solutions appears
     * twice.
     */
    public synchronized List<Integer> getAllSupportedResSpecs() {
        List<Integer> oList = new ArrayList<Integer>();
        Set<Entry<Integer, Solutions>> oSolIDSet = mapSolutions.entrySet();
        for (Entry<Integer, Solutions> iSolID : oSolIDSet) {
            Solutions oSol = mapSolutions.get(iSolID.getKey());
            if (null != oSol) {
                List<ResourceSpecs> oResSpecList = oSol.getResSpecList();
                for (ResourceSpecs oResSpec : oResSpecList) {
                    oList.add(oResSpec.getResSpecId());
                }
            }
        }
        return oList;
    }

    /**
     * Stops at the first solution whose id equals iSolutionID, and returns an empty list when none
     * matches or the map is empty.
     */
    public synchronized List<Integer> getSupportedResSpecsBasedOnSolution(int iSolutionID) {
        List<Integer> oList = new ArrayList<Integer>();
        Set<Entry<Integer, Solutions>> oSolIDSet = mapSolutions.entrySet();
        for (Entry<Integer, Solutions> iSolID : oSolIDSet) {
            Solutions oSol = mapSolutions.get(iSolID.getKey());
            if (iSolutionID != oSol.getSolutionId()) {
                continue;
            }
            List<ResourceSpecs> oResSpecList = oSol.getResSpecList();
            for (ResourceSpecs oResSpec : oResSpecList) {
                oList.add(oResSpec.getResSpecId());
            }
            break;
        }
        return oList;
    }

    /**
     * The break only leaves the inner loop, so when several solutions contain the id, the last one
     * in iteration order decides the name; "" when none does.
     */
    public synchronized String getSolutionNameBasedOnResSpecID(int resSpecID) {
        String solutionName = "";
        Set<Entry<Integer, Solutions>> oSolIDSet = mapSolutions.entrySet();
        for (Entry<Integer, Solutions> iSolID : oSolIDSet) {
            Solutions oSol = mapSolutions.get(iSolID.getKey());
            List<ResourceSpecs> oResSpecList = oSol.getResSpecList();
            for (ResourceSpecs oResSpec : oResSpecList) {
                if (resSpecID == oResSpec.getResSpecId()) {
                    solutionName = oSol.getSolutionName();
                    break;
                }
            }
        }
        return solutionName;
    }

    /**
     * Returns true when any indicator task filter of any cached strategy names the spec id; with
     * null or empty strategies the answer is false.
     */
    private boolean checkIfStrategyExists(int resSpecID) {
        LOGGER.info("checkIfStrategyExists starts for resSpecID..." + resSpecID);
        // Resource spec 2070 is checked against the strategy of 2050
        if (resSpecID == 2070) {
            resSpecID = 2050;
        }

        if ((null != strategies) && (strategies.size() >= 1)) {
            List<IndicatorTaskFilter> indTaskFilterList = null;
            for (Strategy strategy : strategies) {
                indTaskFilterList = strategy.getIndicatorTaskFilters();
                for (IndicatorTaskFilter itf : indTaskFilterList) {
                    if (resSpecID == itf.getResourceSpecificationID()) {
                        LOGGER.info("StrategyExists for resSpecID " + resSpecID);
                        return true;
                    }
                }
            }
            LOGGER.info("checkIfStrategyExists ends");
            return false;
        }
        return false;
    }

    /**
     * Replaces the cached strategies used by checkIfStrategyExists; loadXml calls it at the start
     * of each full load.
     */
    public List<Strategy> loadStrategies() {
        LOGGER.info("Getting All strategies from StrategyMgr");
        strategies = DataUtil.getAllStrategyFromStrategyMgr();
        LOGGER.info("strategies size is {}", strategies.size());

        return strategies;
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change the cached model; it
     * reloads first under the same empty or unready condition.
     */
    public Map<Integer, Solutions> getSolutionMap() {
        if ((mapSolutions.isEmpty()) || (mapSolutions.size() <= 0) || (!isReady)) {
            loadXml(loadFilePath, mapSolutions);
        }
        return mapSolutions;
    }

    /**
     * Path of the original template, even when loads read the editable copy.
     */
    public String getConfPath() {
        return confPath;
    }
}
