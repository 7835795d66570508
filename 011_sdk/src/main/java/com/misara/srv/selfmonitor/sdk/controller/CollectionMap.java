/*
 * Keeps collected indicator values in memory in one shared instance, grouped first by resource
 * spec id and then by a CollectionKey of resource id and period. The three addCollectedData
 * overloads write into this two-level map. The two getCollectedData overloads read entries out and
 * remove them, so each stored entry is handed out at most once. Every method, reads included,
 * holds the write lock of one ReadWriteLock, so the inner HashMaps, which are not thread safe
 * themselves, are touched by one thread at a time.
 */
package com.misara.srv.selfmonitor.sdk.controller;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.selfmonitor.sdk.model.CollectionKey;
import com.misara.srv.selfmonitor.sdk.model.CollectionRequest;
import com.misara.srv.selfmonitor.sdk.model.CollectionResponse;
import com.misara.srv.selfmonitor.sdk.model.IndicatorValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CollectionMap {
    
    private final static Logger logger =OssLogFactory.getLog(CollectionMap.class);
    
    /**
     * Eager single instance; with the private constructor, getInstance is the only way to reach
     * it, so the instance field readWriteLock guards the static map for all callers.
     */
    private static CollectionMap thisObject = new CollectionMap();
    
    /**
     * The add methods create an inner map for a spec id on first use; the outer entry stays even
     * after the get methods have emptied its inner map.
     */
    private static ConcurrentHashMap<Integer, Map<CollectionKey, List<IndicatorValue>>> m_CollectionMap = new ConcurrentHashMap<Integer, Map<CollectionKey, List<IndicatorValue>>>();
    
    private static Object lock = new Object();
    
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    
    private CollectionMap() {
    }
    
    public static CollectionMap getInstance() {
        synchronized (lock) {
            return thisObject;
        }
    }
        
    /**
     * Stores one response's whole indicator list under its resId and period. If that key already
     * exists, the stored list is emptied and refilled, keeping its reference; otherwise the
     * response's own list object is put in the map, not a copy. Returns true on every path.
     */
    public boolean addCollectedData(int  resSpecId, CollectionResponse kpi) {
        readWriteLock.writeLock().lock(); 
        boolean bReturn = true;
        
        try {
            if (m_CollectionMap.containsKey(resSpecId)) {
                CollectionKey currkey = new CollectionKey(kpi.getResId(), kpi.getPeriod());
                Map<CollectionKey, List<IndicatorValue>> valueMap = m_CollectionMap.get(resSpecId);
                if (valueMap.containsKey(currkey)) {
                    valueMap.get(currkey).clear();
                    valueMap.get(currkey).addAll(kpi.getInidList());
                } else {
                    valueMap.put(currkey, kpi.getInidList());
                }
            } else {
                Map<CollectionKey, List<IndicatorValue>> valueMap = new HashMap<CollectionKey, List<IndicatorValue>>();
                valueMap.put(new CollectionKey(kpi.getResId(), kpi.getPeriod()), kpi.getInidList());
                m_CollectionMap.put(resSpecId, valueMap);
            }
        } finally {
            readWriteLock.writeLock().unlock();
        }
        return bReturn;
    }
    
    /**
     * Applies the single-response merge to each response in order under one lock hold, so readers
     * never see half a batch. A later response with the same resId and period leaves only its own
     * values; an empty list changes nothing.
     */
    public boolean addCollectedData(int resSpecId, List<CollectionResponse> listKpi) {
        
        boolean bReturn = true;
       
        readWriteLock.writeLock().lock();
        
        try {
            for (CollectionResponse kpi : listKpi) {
                if (m_CollectionMap.containsKey(resSpecId)) {
                    CollectionKey currkey = new CollectionKey(kpi.getResId(), kpi.getPeriod());
                    Map<CollectionKey, List<IndicatorValue>> valueMap = m_CollectionMap.get(resSpecId);
                    if (valueMap.containsKey(currkey)) {
                        valueMap.get(currkey).clear();
                        valueMap.get(currkey).addAll(kpi.getInidList());
                    } else {
                        valueMap.put(currkey, kpi.getInidList());
                    }
                } else {
                    Map<CollectionKey, List<IndicatorValue>> valueMap = new HashMap<CollectionKey, List<IndicatorValue>>();
                    valueMap.put(new CollectionKey(kpi.getResId(), kpi.getPeriod()), kpi.getInidList());
                    m_CollectionMap.put(resSpecId, valueMap);
                }
            }
        } finally {
            readWriteLock.writeLock().unlock();
        }
        return bReturn;
    }

    
    /**
     * IndicatorValue equality compares only indicatorId, so indexOf finds an entry with the same
     * id and only its value is overwritten. Example: stored [(7,"1")] with kpi (7,"2") gives
     * [(7,"2")]; kpi (8,"3") then gives [(7,"2"),(8,"3")]. A missing inner map or key gets a new
     * one-element list.
     */
    public boolean addCollectedData(int resSpecId, int period, String resId, IndicatorValue kpi) {
        
        boolean bReturn = true;
        readWriteLock.writeLock().lock();
        
        try {
            if (m_CollectionMap.containsKey(resSpecId)) {
                CollectionKey currkey = new CollectionKey(resId, period);
                Map<CollectionKey, List<IndicatorValue>> valueMap = m_CollectionMap.get(resSpecId);
                if (valueMap.containsKey(currkey)) {
                    int location = valueMap.get(currkey).indexOf(kpi);
                    
                    if ( -1 != location) {
                        valueMap.get(currkey).get(location).setValue(kpi.getValue());
                    } else {
                        valueMap.get(currkey).add(kpi);
                    }
                } else {
                    List<IndicatorValue> inidList = new ArrayList<IndicatorValue>();
                    inidList.add(kpi);
                    valueMap.put(currkey, inidList);
                }
            } else {
                Map<CollectionKey, List<IndicatorValue>> valueMap = new HashMap<CollectionKey, List<IndicatorValue>>();
                List<IndicatorValue> inidList = new ArrayList<IndicatorValue>();
                inidList.add(kpi);
                valueMap.put(new CollectionKey(resId, period), inidList);
                m_CollectionMap.put(resSpecId, valueMap);

            }
        } finally {
            readWriteLock.writeLock().unlock();
        }
        return bReturn;
    }
    
    /**
     * Returns a new response carrying the stored list object itself, then drops the key. Returns
     * null both when the spec id is unknown, which is logged, and when the key is absent, which is
     * not.
     */
    public CollectionResponse getCollectedData(int resSpecId, CollectionRequest CollectionRequestReq) {
        
        CollectionResponse response = null;
        // collected data is removed once it has been read
        readWriteLock.writeLock().lock();
        
        try {
            if (m_CollectionMap.containsKey(resSpecId)) {
                CollectionKey currkey = new CollectionKey(CollectionRequestReq.getResId(),
                    CollectionRequestReq.getPeriod());

                if (m_CollectionMap.get(resSpecId).containsKey(currkey)) {
                    response = new CollectionResponse();
                    response.setResId(CollectionRequestReq.getResId());
                    response.setPeriod(currkey.getPeriod());
                    response.setInidList(m_CollectionMap.get(resSpecId).get(currkey));
                    m_CollectionMap.get(resSpecId).remove(currkey);
                }
            } else {
                logger.warn("Failed to get collect data for "+resSpecId);
            }
            
        } finally {
            readWriteLock.writeLock().unlock();
        }

        return response;
    }
    
    /**
     * Results follow request order but can be shorter than the requests. A key missing under a
     * known spec id yields nothing, while an unknown spec id yields a response with an empty
     * inidList for every request. For example, two requests for an unknown spec give two empty
     * responses.
     */
    public List<CollectionResponse> getCollectedData(int resSpecId, List<CollectionRequest> lstCollectionReq) {
        
        List<CollectionResponse> responseList = new ArrayList<CollectionResponse>();
       
        // collected data is removed once it has been read
        readWriteLock.writeLock().lock();
        
        try {
            for (CollectionRequest req : lstCollectionReq) {
                CollectionKey currkey = new CollectionKey(req.getResId(), req.getPeriod());
                
                CollectionResponse response = new CollectionResponse();
                if (m_CollectionMap.containsKey(resSpecId)) {
                    if (m_CollectionMap.get(resSpecId).containsKey(currkey)) {
                        response.setResId(currkey.getResId());
                        response.setPeriod(currkey.getPeriod());
                        response.setInidList(m_CollectionMap.get(resSpecId).get(currkey));
                        responseList.add(response);
                        m_CollectionMap.get(resSpecId).remove(currkey);
                    }
                } else {
                    response.setResId(req.getResId());
                    response.setPeriod(req.getPeriod());
                    response.setInidList(new ArrayList<IndicatorValue>());
                    responseList.add(response);
                }
            }  
            
        } finally {
            readWriteLock.writeLock().unlock();
        }
       
        return responseList;
    }

}
