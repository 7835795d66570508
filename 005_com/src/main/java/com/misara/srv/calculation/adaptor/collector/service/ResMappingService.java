/*
 * Resolves a misaRa resource type ID through ModelMapInfo.getMisaraResTypeByID to the EMS resource
 * type IDs and EMS indicator IDs mapped under it. Each method looks the type up first and returns
 * an empty list or map when it is missing. It then walks from MisaraResourceTypeInfo to each
 * EmsResourceTypeInfo, then to its MisaraIndicatorInfo entries and their EMS indicator maps. The
 * two String-ID methods read a leading minus sign as a flag, while
 * getEMSIndicatorsByuTrafficResTypeID takes an Integer and keeps EMS types apart. Only the static
 * logger is held between calls.
 */
package com.misara.srv.calculation.adaptor.collector.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.calculation.adaptor.collector.model.EmsResourceTypeInfo;
import com.misara.srv.calculation.adaptor.collector.model.IndicatorInfo;
import com.misara.srv.calculation.adaptor.collector.model.ModelMapInfo;
import com.misara.srv.calculation.adaptor.collector.model.MisaraIndicatorInfo;
import com.misara.srv.calculation.adaptor.collector.model.MisaraResourceTypeInfo;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.UpgradeResSpecMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component("resMappingService")
public class ResMappingService {

    private static final Logger LOGGER = OssLogFactory.getLog(ResMappingService.class);

    /**
     * 通过资源规格ID查询网管资源编号列表
     *
     * @param utresTypeid 资源规格ID。资源模型定义的resTypeID。
     * @return 网管资源类型列表。
     */
    public List<String> getEMSResourceID(String utresTypeid) {

        // parseInt throws NumberFormatException for null, empty or non-numeric text. The sign is a
        // flag: "-12" looks up type 12 and later strips the IDs returned by UpgradeResSpecMgr. For
        // "-2147483648" the negation overflows and the value stays negative.
        int resSpecId = Integer.parseInt(utresTypeid);
        boolean excludeUpgradeResSpecs = false;
        if (resSpecId < 0){
            resSpecId *= -1;
            excludeUpgradeResSpecs = true;
        }

        MisaraResourceTypeInfo uResTypeInfo = ModelMapInfo.getMisaraResTypeByID(resSpecId);

        if (null == uResTypeInfo) {
            LOGGER.warn("error in getEMSIndicator id ,resTypeid is null for misara resource type id");
            // A missing type gives an empty, mutable list, not null.
            return new ArrayList<String>(1);
        }

        Map<Integer, EmsResourceTypeInfo> emsResTypeMap = uResTypeInfo.getEmsResTypeInfoMap();
        // Each EMS type ID becomes its decimal string, e.g. 301 becomes "301". The order follows
        // HashMap iteration, not numeric order.
        List<String> output = new ArrayList<String>(emsResTypeMap.keySet().size());
        for (Integer i : emsResTypeMap.keySet()) {
            output.add(i.toString());
        }

        if (excludeUpgradeResSpecs){
            List<String> upgradeResSpecs = UpgradeResSpecMgr.getInstance().findUpgradeResSpecsAsString();
            // removeAll matches by String equality, so spec IDs must be in the same decimal form.
            // For example, ["301","302"] minus ["302"] leaves ["301"], and every occurrence of a
            // match is removed.
            output.removeAll(upgradeResSpecs);
        }
        return output;
    }



    /**
     * Maps each misaRa indicator ID to the EMS indicator IDs behind it, merged across every EMS
     * resource type of the given misaRa type. A negative input prefixes each key with its EMS
     * type ID, so "-7" gives keys like "301_5" instead of "5".
     */
    public Map<String, List<String>> getEMSIndicatorID(String utresTypeid)
    {

        // Uses the same sign-as-flag parsing as getEMSResourceID, but here the flag turns on the
        // EMS-type prefix for keys instead of filtering.
        int nResTypeId = Integer.parseInt(utresTypeid);
        boolean appendEmsResType = false;
        if (nResTypeId < 0){
            appendEmsResType = true;
            nResTypeId *= -1;
        }

        LOGGER.info("Get ems indicators by misara ResTypeID:{} raw type: {}", nResTypeId, utresTypeid);


        Map<String, List<String>> output = new HashMap<String, List<String>>();

        MisaraResourceTypeInfo uTResTypeInfo = ModelMapInfo.getMisaraResTypeByID(nResTypeId);
        if (null == uTResTypeInfo)
        {
            LOGGER.warn("error in getEMSIndicator id ,resTypeid is null .");
            return output;
        }

        Map<Integer, EmsResourceTypeInfo> emsResTypeMap = uTResTypeInfo.getEmsResTypeInfoMap();

        Collection<EmsResourceTypeInfo> emResTypeInfos = emsResTypeMap.values();


        // Without the prefix, the same misaRa indicator ID found under several EMS types lands on
        // one key, and their EMS indicator IDs are merged into one list.
        for(EmsResourceTypeInfo emsResourceTypeInfo : emResTypeInfos){
            Map<Integer, MisaraIndicatorInfo> misaRaIndiMap =  emsResourceTypeInfo.getMisaraIndicatorMap();
            Set<Map.Entry<Integer, MisaraIndicatorInfo>> misaRaIndiMapEntrySet = misaRaIndiMap.entrySet();
            for (Map.Entry<Integer, MisaraIndicatorInfo> misaRaIndiMapEntry  : misaRaIndiMapEntrySet){
                MisaraIndicatorInfo misaraIndicatorInfo = misaRaIndiMapEntry.getValue();
                Map<Integer, IndicatorInfo> emsMap = misaraIndicatorInfo.getEmsIndiMap();

                String indiID = misaRaIndiMapEntry.getKey().toString();
                if(appendEmsResType){
                    indiID = emsResourceTypeInfo.getEmsResTypeID() + "_" + indiID;
                }
                Set<Integer> indicatorIDSet = emsMap.keySet();
                // The merge adds only IDs not yet present, so each list keeps first-seen order
                // without duplicates. For example, existing ["11","12"] plus EMS keys {12,13}
                // becomes ["11","12","13"]. Each contains check scans the whole list.
                if(output.containsKey(indiID)){
                    List<String> exLst = output.get(indiID);
                    for (Integer k : indicatorIDSet)
                    {
                        if (!exLst.contains(k.toString())){
                            exLst.add(k.toString());
                        }
                    }
                }else{
                    // The first time a key is seen, every EMS indicator ID is copied as a string
                    // into a new list.
                    List<String> emsIndiLst = new ArrayList<String>(indicatorIDSet.size());
                    for (Integer k : indicatorIDSet)
                    {
                        emsIndiLst.add(k.toString());
                    }
                    output.put(indiID, emsIndiLst);

                }

            }
        }
        // An EMS type with no misaRa indicators adds no key, while a misaRa indicator with an
        // empty EMS map still gets an empty list.
        return output;
    }

    /**
     * Result is EMS resource type ID to (misaRa indicator ID to EMS indicator IDs). Unlike
     * getEMSIndicatorID, this takes no sign flag and does not merge across EMS types.
     */
    public Map<Integer, Map<Integer, Set<Integer>>> getEMSIndicatorsByuTrafficResTypeID(Integer uTraResTypeID) {

        LOGGER.info("Get ems indicators by misaRa ResTypeID: {}", uTraResTypeID);

        Map<Integer, Map<Integer, Set<Integer>>> result = new HashMap<Integer, Map<Integer, Set<Integer>>>();

        MisaraResourceTypeInfo uTResTypeInfo = ModelMapInfo.getMisaraResTypeByID(uTraResTypeID);
        if (null == uTResTypeInfo) {
            LOGGER.error("Failed to find misaRa resource type info for misaRa resource type id: {}", uTraResTypeID);
            return result;
        }

        Map<Integer, EmsResourceTypeInfo> emsResTypeMap = uTResTypeInfo.getEmsResTypeInfoMap();
        for (EmsResourceTypeInfo emsResourceTypeInfo : emsResTypeMap.values()) {
            Integer emsResourceTypeId = emsResourceTypeInfo.getEmsResTypeID();
            // Each EMS type gets its own inner map, so an EMS type with no misaRa indicators still
            // appears in the result with an empty map.
            Map<Integer, Set<Integer>> uTraIndiEmsIndisMap = new HashMap<Integer, Set<Integer>>();
            Map<Integer, MisaraIndicatorInfo> misaRaIndicatorMap = emsResourceTypeInfo.getMisaraIndicatorMap();
            for (MisaraIndicatorInfo misaRaIndicatorInfo : misaRaIndicatorMap.values()) {
                // The key comes from getMisaraIndiID on the value, not from the key the value is
                // stored under.
                Integer misaRaIndicatorId = misaRaIndicatorInfo.getMisaraIndiID();
                Map<Integer, IndicatorInfo> emsIndicatorMap = misaRaIndicatorInfo.getEmsIndiMap();
                Set<Integer> emsIndicatorSet = new HashSet<Integer>();
                // A null EMS indicator map becomes an empty set, so every misaRa indicator still
                // gets an entry.
                if (null != emsIndicatorMap) {
                    emsIndicatorSet.addAll(emsIndicatorMap.keySet());
                }
                LOGGER.info("ems indicators: {} for misaRa indicator: {}", JsonUtil.toJson(emsIndicatorSet), misaRaIndicatorId);
                // Duplicate misaRa indicator IDs within one EMS type overwrite, last one wins.
                uTraIndiEmsIndisMap.put(misaRaIndicatorId, emsIndicatorSet);
            }
            // Keyed by getEmsResTypeID, so entries reporting the same ID would keep only the later
            // inner map.
            result.put(emsResourceTypeId, uTraIndiEmsIndisMap);
        }
        LOGGER.info("ems resource type id list: {}", JsonUtil.toJson(result.keySet()));
        return result;
    }

}
