/*
 * Keeps a static map of misaRa resource types by id and fills it from mapping XML files.
 * loadModeMapFromXML checks the path, parses the file into a dom4j tree and walks
 * MisaraResourceTypeIds, then each type's ResourceTypeMapping children as EMS resource types,
 * whose own child elements are the misaRa indicators. Each EMS type's indicators are resolved by
 * IndicatorDependencyParser before the type is attached. Each finished resource type is then added
 * to the map or merged into an entry with the same id. Lookups through getMisaraResTypeByID and
 * getMisaraResTypeMap see only what earlier loads stored.
 */
package com.misara.srv.calculation.adaptor.collector.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.util.CommonValidatorUtil;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Element;
import org.dom4j.io.DOMReader;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ModelMapInfo {

    private static final Logger LOG = OssLogFactory.getLog(ModelMapInfo.class);

    /**
     * Shared by every load and lookup; each file adds to it, and nothing in this class removes
     * entries.
     */
    private static Map<Integer, MisaraResourceTypeInfo> misaraResTypeMap = new HashMap<>();

    /**
     * Returns null for an id that no load has stored.
     */
    public static MisaraResourceTypeInfo getMisaraResTypeByID(Integer misaRaResTypeID) {
        return misaraResTypeMap.get(misaRaResTypeID);
    }

    /**
     * Load model map from xml.
     */
    public static void loadModeMapFromXML(String filePath) {

        if (StringUtil.isEmpty(filePath)) {
            LOG.error("File path is null, please check it!!!");
            return;
        }

        boolean vaildateStatus = CommonValidatorUtil.vaildatePath(new File(filePath));
        if (!vaildateStatus) {
            LOG.error("Invalid path");
            return;
        }

        // The last path segment, used only in log messages.
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        try (InputStream fis = Files.newInputStream(Paths.get(filePath))) {
            DocumentBuilderFactory dbf = null;

            dbf = DocumentBuilderFactories.newSecurityInstance();
            DocumentBuilder db;

            db = dbf.newDocumentBuilder();

            Document d = db.parse(fis);
            DOMReader dr = new DOMReader();
            org.dom4j.Document doc = dr.read(d);

            // get root node
            Element root = doc.getRootElement();

            Element misaraResTypeIDs = root.element("MisaraResourceTypeIds");

            // Throws NullPointerException if the root lacks MisaraResourceTypeIds; that
            // exception is not caught here.
            List<Element> misaraResTypeIDList = misaraResTypeIDs.elements();
            for (Element misaraResTypeElement : misaraResTypeIDList) {

                MisaraResourceTypeInfo uTrResTypeInfo = new MisaraResourceTypeInfo();
                // A missing name attribute makes Integer.valueOf throw NumberFormatException,
                // which the catch below takes as IllegalArgumentException, and the load stops
                // there.
                Integer uTrResTypeID = Integer.valueOf(misaraResTypeElement.attributeValue("name"));

                uTrResTypeInfo.setuTrafficResTypeID(uTrResTypeID);
                Element resTypeMap = misaraResTypeElement.element("ResourceTypeMapping");
                // A type without a ResourceTypeMapping child throws NullPointerException, which
                // the catch below does not list.
                List<Element> emsResTypeLst = resTypeMap.elements();

                for (Element emsResType : emsResTypeLst) {
                    EmsResourceTypeInfo emsResTypeInfo = new EmsResourceTypeInfo();
                    Integer emsResTypeID = Integer.valueOf(emsResType.attributeValue("name"));

                    List<Element> indiLst = emsResType.elements();
                    handlerIndiList(emsResTypeInfo, indiLst);
                    // Must follow handlerIndiList, because [UTRn] resolution looks only at
                    // indicators already in this EMS type's map.
                    IndicatorDependencyParser.setEmsIndiMap(emsResTypeInfo.getMisaraIndicatorMap());


                    emsResTypeInfo.setEmsResTypeID(emsResTypeID);
                    uTrResTypeInfo.addEmsResTypeInfo(emsResTypeInfo);

                }
                // Types are registered one at a time, so if a later element fails, the ones before
                // it stay in the map.
                handlerMisaraResTypeMap(uTrResTypeInfo, uTrResTypeID);

            }

            LOG.info("Load model xml success! Path:{}", fileName);
        } catch (SAXException | ParserConfigurationException | IOException
                | IllegalStateException | UnsupportedOperationException
                | ClassCastException | IllegalArgumentException | IndexOutOfBoundsException e) {
            LOG.error("Exception: Load model xml failed! Path:{}.", fileName);

        }
    }

    private static void handlerMisaraResTypeMap(MisaraResourceTypeInfo trResTypeInfo,
                                                  Integer trResTypeId) {

        LOG.info("Addingto map..misara res typeid:{}", trResTypeId);
        // A second file, or a repeated element, with the same id is merged into the stored object
        // instead of replacing it.
        if (misaraResTypeMap.containsKey(trResTypeId)) {
            LOG.info("Merging respec :{}", trResTypeId);
            merge(misaraResTypeMap.get(trResTypeId), trResTypeInfo);
        } else {
            LOG.info("Adding respec :{}", trResTypeId);
            misaraResTypeMap.put(trResTypeId, trResTypeInfo);

        }

    }

    /**
     * Adds the misara indicators read from the given elements to the ems res type.
     *
     * @param emsResTypeInfo
     *            the ems res type info
     * @param indiLst
     *            the indicator elements
     */
    private static void handlerIndiList(EmsResourceTypeInfo emsResTypeInfo, List<Element> indiLst) {

        for (Element utrIndi : indiLst) {

            MisaraIndicatorInfo misaraIndi = new MisaraIndicatorInfo();
            // elementTextTrim returns null for a missing child, so a missing MisaraIndicatorId
            // makes Integer.valueOf throw NumberFormatException.
            misaraIndi.setSourceTypeVer(utrIndi.elementTextTrim("SourceTypeVersion"));

            misaraIndi.setEmsFormula(utrIndi.elementTextTrim("EmsIndicatorFormula"));

            misaraIndi.setMisaraIndiID(Integer.valueOf(utrIndi.elementTextTrim("MisaraIndicatorId")));

            // add misara indicator to ems res type.
            emsResTypeInfo.addMisaraIndi(misaraIndi);

        }
    }

    private static void merge(MisaraResourceTypeInfo to, MisaraResourceTypeInfo from) {

        // Entries with different ids are left untouched; otherwise each non-null EMS type of from
        // is added to to through addEmsResTypeInfo.
        if (!to.getuTrafficResTypeID().equals(from.getuTrafficResTypeID())) {
            LOG.error("not matching returning!! {}:{}", to.getuTrafficResTypeID(), from.getuTrafficResTypeID());
            return;
        }
        for (Integer key : from.getEmsResTypeInfoMap().keySet()) {
            EmsResourceTypeInfo emsResTypeInfo = from.getEmsResTypeInfo(key);
            if (null != emsResTypeInfo) {
                to.addEmsResTypeInfo(emsResTypeInfo);
            }

        }
    }

    /**
     * Gets the misara res type map.
     *
     * @return the misara res type map
     */
    public static Map<Integer, MisaraResourceTypeInfo> getMisaraResTypeMap() {
        // Returns the static map itself, so callers see the results of later loads.
        return misaraResTypeMap;
    }

}
