/*
 * Loads an XML mapping resource from the classpath and unmarshals it with JAXB into a
 * SuperControllerAdaptorModel tree. It then flattens that tree into four static integer-keyed
 * maps. Loading runs once, inside the private constructor, when getInstance first touches the
 * holder class. Callers read the maps through the getters or the lookup methods, and
 * getBaseResTypeFromSCResType walks the dependency map recursively. Failures of the caught kinds
 * are only logged, so the instance still exists, with whatever the maps hold at that point.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.DependentResourceType;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.DependentResourceTypeList;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.LongjingResourceTypeId;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.PropertyID;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.PropertyList;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.SuperControllerAdaptorModel;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.SuperControllerResTypeId;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Class Name: SuperControllerAdaptorModelManager
 */
public class SuperControllerAdaptorModelManager {

    private static final Logger logger = OssLogFactory.getLogger(SuperControllerAdaptorModelManager.class);

    /**
     * Written only by setAdaptorModel, then read by refreshAdaptorModelConfig and
     * populateSCToJResTypeMap within the same load.
     */
    private static SuperControllerAdaptorModel adaptorModel = null;

    /**
     * All four maps are static and are only ever added to. Their keys are the Short ids from the
     * XML widened to int, and each value set drops duplicate ids.
     */
    private static Map<Integer, Set<Integer>> mapSuperConResTypeToLJResType = new HashMap<Integer, Set<Integer>>();
    private static Map<Integer, Set<Integer>> mapLJResTypeToDependentResType = new HashMap<Integer, Set<Integer>>();
    private static Map<Integer, Set<Integer>> mapLJResTypeToU2000ResType = new HashMap<Integer, Set<Integer>>();
    private static Map<Integer, Set<Integer>> mapLJResTypeToPropertyList = new HashMap<Integer, Set<Integer>>();

    /**
     * call by inner class to create instance
     */
    private static class InsHolder {
        /**
         * The JVM initializes this nested class on the first getInstance call, so the XML is read
         * once, lazily, under class-initialization locking.
         */
        public final static SuperControllerAdaptorModelManager service = new SuperControllerAdaptorModelManager();
    }

    /**
     * get instance
     *
     * @return SuperControllerAdaptorModelManager
     */
    public static SuperControllerAdaptorModelManager getInstance() {
        return InsHolder.service;
    }

    /**
     * Constructor
     */
    private SuperControllerAdaptorModelManager() {
        // No exception of the caught types escapes, so a missing or broken resource leaves an
        // instance whose maps are empty.
        refreshAdaptorModelConfig();
    }

    /**
     * Method to refresh adaptation Config
     */
    private void refreshAdaptorModelConfig() {

        JAXBContext jaxbContext = null;
        XMLInputFactory xif = null;

        try {

            // The leading slash resolves the path from the classpath root, and the result is null
            // when the resource is absent.
            URL url = SuperControllerAdaptorModelManager.class.getResource("/META-INF/SuperUserModelMapping.xml");
            if (url == null) {
                logger.error("XML File path not Found, URL is NULL");
                return;
            }

            String resourcePath = url.toString().trim();
            // A URL without either extension is logged and skipped, which leaves the maps empty.
            if (!resourcePath.contains(".xml") && !resourcePath.contains(".XML")) {
                logger.error("XML File not Found {}", resourcePath);
            } else {

                jaxbContext = JAXBContext.newInstance(SuperControllerAdaptorModel.class);

                xif = XMLInputFactory.newInstance();
                // Turning off external entities and DTD support means the reader neither resolves
                // external entities nor processes DTDs in the file.
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);

                // The StreamSource carries the URL string as its system id, so the reader opens
                // the resource through that URL.
                XMLStreamReader xsr = xif.createXMLStreamReader(new StreamSource(resourcePath));

                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                setAdaptorModel(xsr, jaxbUnmarshaller);

                // At least one SuperControllerResTypeId element is needed; otherwise nothing is
                // populated.
                if (null != adaptorModel && CollectionUtils.isNotEmpty(adaptorModel.getSuperControllerResTypeId())) {
                    logger.info("XML File loaded successfully, populating the Maps");
                    populateSCToJResTypeMap();
                } else {
                    logger.error("XML File loading Failed");
                }
            }

        } catch (JAXBException | IllegalArgumentException | UnsupportedOperationException | ClassCastException
            | XMLStreamException e) {
            // Only the message is logged, not the stack trace.
            logger.error("Error in reading adaptationModel {}", e.getMessage());
        }

        logger.info("Finished initializing the map from the XML files");

    }

    private static void setAdaptorModel(XMLStreamReader xsr, Unmarshaller jaxbUnmarshaller) throws JAXBException {
        adaptorModel = (SuperControllerAdaptorModel) jaxbUnmarshaller.unmarshal(xsr);
    }

    private void populateSCToJResTypeMap() {

        for (SuperControllerResTypeId scResTypeList : adaptorModel.getSuperControllerResTypeId()) {
            int scResTypeId = scResTypeList.getName();

            // Creates the key before the inner loop, so a super controller type with no
            // LongjingResourceTypeId children still maps to an empty set.
            if (!mapSuperConResTypeToLJResType.containsKey(scResTypeId)) {
                mapSuperConResTypeToLJResType.put(scResTypeId, new HashSet<Integer>());
            }

            for (LongjingResourceTypeId ljResTypeId : scResTypeList.getLongjingResourceTypeId()) {
                mapSuperConResTypeToLJResType.get(scResTypeId).add(ljResTypeId.getName().intValue());

                // Entries can be DependentResourceTypeList, PropertyList or IndicatorList objects.
                // IndicatorList entries fall through both checks and are ignored.
                for (Object obj : ljResTypeId.getDependentResourceTypeListOrPropertyListOrIndicatorList()) {

                    if (obj instanceof DependentResourceTypeList) {
                        populateLJResTypeToDependentResType(((DependentResourceTypeList) obj),
                            ljResTypeId.getName().intValue());
                    }

                    if (obj instanceof PropertyList) {
                        populateLJResTypeToPropertyID(((PropertyList) obj), ljResTypeId.getName().intValue());
                    }

                }

            }

        }

    }

    private void populateLJResTypeToPropertyID(PropertyList propertyList, int ljResourceType) {

        // A property map key is created only when at least one PropertyID is present.
        if (null != propertyList && !propertyList.getPropertyID().isEmpty()) {

            for (PropertyID propertyId : propertyList.getPropertyID()) {

                if (!mapLJResTypeToPropertyList.containsKey(ljResourceType)) {
                    mapLJResTypeToPropertyList.put(ljResourceType, new HashSet<Integer>());
                }

                mapLJResTypeToPropertyList.get(ljResourceType).add(propertyId.getId().intValue());

            }

        }

    }

    private void populateLJResTypeToDependentResType(DependentResourceTypeList dependentResTypeList,
        int ljResourceType) {

        // Records each dependent id under the given type, then hands the dependent to the U2000
        // step.
        for (DependentResourceType dependentResTypeId : dependentResTypeList.getDependentResourceType()) {

            if (!mapLJResTypeToDependentResType.containsKey(ljResourceType)) {
                mapLJResTypeToDependentResType.put(ljResourceType, new HashSet<Integer>());
            }

            mapLJResTypeToDependentResType.get(ljResourceType).add(dependentResTypeId.getId().intValue());

            populateLJResTypeToU2000ResType(dependentResTypeId);
        }

    }

    private void populateLJResTypeToU2000ResType(DependentResourceType dependentResTypeId) {

        try {
            // The U2000 map is keyed by the dependent's own id, not by the enclosing type passed
            // to the caller.
            int ljResourceType = dependentResTypeId.getId().intValue();

            if (!dependentResTypeId.getU2000ResourceType().isEmpty()) {
                if (!mapLJResTypeToU2000ResType.containsKey(ljResourceType)) {
                    mapLJResTypeToU2000ResType.put(ljResourceType, new HashSet<Integer>());
                }

                for (String dependResType : dependentResTypeId.getU2000ResourceType()) {

                    // Empty strings are skipped, so the input "5", "", "7" yields {5, 7}, and a
                    // list holding only "" leaves the key mapped to an empty set.
                    if (!"".equals(dependResType)) {
                        mapLJResTypeToU2000ResType.get(ljResourceType).add(Integer.parseInt(dependResType));
                    }

                }

            }
        } catch (NumberFormatException e) {
            // The catch sits outside the loop, so a bad entry stops the rest of this dependent's
            // strings. Values parsed before it stay in the set, and the caller moves on to the
            // next dependent.
            logger.error("NumberFormatException", e);
        }

    }

    /**
     * getter of mapSuperConResTypeToLJResType
     *
     * @return map
     */
    public Map<Integer, Set<Integer>> getMapSuperConResTypeToLJResType() {
        // Returns the live static map, so any change a caller makes is seen by every other user.
        return mapSuperConResTypeToLJResType;
    }

    /**
     * getter of Dependent ResType
     *
     * @return map of ljResourceType and Dependent ResType
     */
    public Map<Integer, Set<Integer>> getMapLJResTypeToDependentResType() {
        return mapLJResTypeToDependentResType;
    }

    /**
     * getter of mapLJResTypeToU2000ResType
     *
     * @return map of ljResourceType and U2000ResType
     */
    public Map<Integer, Set<Integer>> getMapLJResTypeToU2000ResType() {
        return mapLJResTypeToU2000ResType;
    }

    /**
     * getter of mapLJResTypeToPropertyList
     *
     * @return map of ljResourceType and property ids
     */
    public Map<Integer, Set<Integer>> getMapLJResTypeToPropertyList() {
        return mapLJResTypeToPropertyList;
    }

    /**
     * Get Base Resource Type List from scResourceSpecId
     *
     * @param scResourceSpecId
     * @return Set<Integer>
     */
    public Set<Integer> getBaseResTypeFromSCResType(int scResourceSpecId) {

        Set<Integer> ljRestTypeList = mapSuperConResTypeToLJResType.get(scResourceSpecId);
        if (ljRestTypeList == null) {
            // An unknown super controller type yields a new empty set rather than null.
            return new HashSet<>();
        }

        Set<Integer> baseResTypeList = new HashSet<>();
        for (Integer ljRestType : ljRestTypeList) {
            getBaseResTypeList(baseResTypeList, ljRestType);
        }

        return baseResTypeList;
    }

    /**
     * A type with no entry in the dependency map counts as a base type, and so does a type that
     * lists itself among its dependents; any other dependent is expanded recursively. Example:
     * 10→{20,30}, 20→{20}, with 30 absent, gives {20,30} for 10. Types whose dependents exclude
     * themselves are never added themselves.
     */
    private void getBaseResTypeList(Set<Integer> baseResTypeList, Integer ljRestType) {

        Set<Integer> dependResTypeList = null;
        dependResTypeList = mapLJResTypeToDependentResType.get(ljRestType);
        if (null != dependResTypeList) {
            for (Integer dependResType : dependResTypeList) {

                if (!dependResType.equals(ljRestType)) {
                    getBaseResTypeList(baseResTypeList, dependResType);
                } else {
                    baseResTypeList.add(ljRestType);
                }

            }
        }

        if (null == dependResTypeList) {
            baseResTypeList.add(ljRestType);
        }

    }

    /**
     * Get property list
     *
     * @param resType
     * @return property ids of the resource type
     */
    public Set<Integer> getPropertyList(int resType) {
        // Returns null, not an empty set, when the type had no PropertyID entries.
        return mapLJResTypeToPropertyList.get(resType);
    }

    /**
     * Get U2000 resource type
     *
     * @param ljResourceType
     * @return U2000 resource types of the resource type
     */
    public Set<Integer> getU2000ResTypeId(int ljResourceType) {
        // Returns null when no non-empty U2000 list was recorded for this id.
        return mapLJResTypeToU2000ResType.get(ljResourceType);
    }

}
