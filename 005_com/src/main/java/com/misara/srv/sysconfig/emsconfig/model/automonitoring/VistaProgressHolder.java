/*
 * Tracks progress for one resource spec under an EMS id by keeping per-key success and failure
 * counts in a map and summing them whenever they are asked for. Every count query walks the whole
 * map under this object's monitor. It keeps only keys ending in "#" plus the current ipAddress,
 * and some queries narrow further by a batch-number prefix or by "CREATE" or "DELETE" appearing in
 * the key. Percentage progress divides the summed counts by totalResourceCount, which is set
 * directly or derived from the create and delete totals by updateTotalCount. The totals and
 * ipAddress therefore need to be set before the queries give meaningful figures. Most accessors
 * lock on this object, but the id, create-total, delete-total and amTempID accessors do not.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 创建vista显示进度时需要的一些信息
 * @multithreading
 */
public class VistaProgressHolder {

    private Integer resSpecID;
    private String emsid;
    private String ipAddress;                       //ip地址
    /**
     * Denominator used by getProgress. It is overwritten either by setTotalResourceCount or by
     * updateTotalCount, and the latter only when both part totals are non-negative.
     */
    private int totalResourceCount;
    /**
     * Added to deleteTotalResourceCount by updateTotalCount to form the overall total; its own
     * getter and setter take no lock.
     */
    private int createTotalResourceCount;
    private int deleteTotalResourceCount;
    private String sessionId;   //全局唯一的uuid,代表最新的一次vista刷新
    private int status;         //当前holder持有的resSpecID的状态
    private int amTempID;
    private Map<String, ProgressCountInfo> progressCountMap = new HashMap<String, ProgressCountInfo>();      //key由批次号#createOrDetele#ip构成,每种key保存该批次中,该ip的创建或删除的成功数和失败数

    
    /**
     * Returns the held map itself rather than a copy, so anything a caller does to it after this
     * returns happens outside this object's lock.
     */
    public Map<String, ProgressCountInfo> getProgressCountMap(){
        synchronized(this){
            return progressCountMap;
        }
    }
    /**
     * Replaces the whole map; later queries read the new map and still filter its entries by
     * whatever ipAddress is current at query time.
     */
    public void setProgressCountMap(Map<String, ProgressCountInfo> progressCountMap){
        synchronized(this){
            this.progressCountMap = progressCountMap;
        }
    }

    /**
     * Only the two ids are set here; ipAddress, sessionId, status and all totals start as null or
     * zero, so totalResourceCount must be set before getProgress is called.
     */
    public VistaProgressHolder(String emsId, Integer resSpcId){
        this.emsid = emsId;
        this.resSpecID = resSpcId;
    }

    public int getStatus() {
        synchronized (this) {
            return status;
        }
    }

    public void setStatus(int status) {
        synchronized (this) {
            this.status = status;
        }
    }

    public String getSessionId() {
        synchronized (this) {
            return sessionId;
        }
    }

    public void setSessionId(String sessionId) {
        synchronized (this) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Sums success and failure counts over every batch and both operations for the current
     * ipAddress, then scales the sum to a whole percentage.
     */
    public int getProgress() {
        synchronized (this) {
            int failedResourceCount = 0;
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                // Prefixing "#" makes the match begin at the start of the last key field, so a key
                // whose last field merely ends with the same characters as ipAddress is not
                // counted.
                if(entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                    successResourceCount += value.getSuccessCount();
                }
            }
            // Integer division truncates: 30 successes plus 10 failures against a total of 200
            // give 40*100/200 = 20, and 3 finished of 7 give 42. A total of zero makes this line
            // throw ArithmeticException, and the result passes 100 if the counts exceed the total.
            return (failedResourceCount + successResourceCount) * 100 / this.totalResourceCount;
        }
    }

    public void setTotalResourceCount(int totalResourceCount) {
        synchronized (this) {
            this.totalResourceCount = totalResourceCount;
        }
    }

    public int getTotalResourceCount() {
        synchronized (this) {
            return totalResourceCount;
        }
    }

    /**
     * Same filter and sum as getProgress but returns the raw finished count without dividing, so
     * it does not depend on totalResourceCount.
     */
    public int getFinishedResourceCount() {
        synchronized (this) {
            int failedResourceCount = 0;
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return failedResourceCount + successResourceCount;
        }
    }

    /**
     * A key is counted only when it both starts with the batch prefix and ends with "#" plus the
     * current ipAddress, whatever the operation in between.
     */
    public int getFinishedResourceCount(int batchNumber) {
        synchronized (this) {
            // The batch filter is the number followed by "#" at the start of the key, so
            // batch 1 does not match a key starting with "11#" or "21#", following the key
            // layout batch#createOrDelete#ip.
            String batchID = Integer.toString(batchNumber) + "#";
            int failedResourceCount = 0;
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return failedResourceCount + successResourceCount;
        }
    }



    /**
     * Counts successes only, across all batches and both operations; failure counts in the same
     * entries are ignored.
     */
    public int getSuccessResourceCount() {
        synchronized (this) {
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return successResourceCount;
        }
    }

    /**
     * Batch-limited form of getSuccessResourceCount, using the same number-plus-"#" prefix test as
     * getFinishedResourceCount(int).
     */
    public int getSuccessResourceCount(int batchNumber) {
        synchronized (this) {
            String batchID = Integer.toString(batchNumber) + "#";
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return successResourceCount;
        }
    }

    /**
     * Keeps entries whose key contains "CREATE" anywhere. The test is case-sensitive, so only keys
     * holding that exact uppercase text count toward the result.
     */
    public int getCreateSuccessResourceCount() {
        synchronized (this) {
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("CREATE") && entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return successResourceCount;
        }
    }

    /**
     * Combines three filters, all of which must hold: "CREATE" in the key, the batch prefix at its
     * start and the current ipAddress at its end.
     */
    public int getCreateSuccessResourceCount(int batchNumber) {
        synchronized (this) {
            String batchID = Integer.toString(batchNumber) + "#";
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("CREATE") && entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return successResourceCount;
        }
    }

    /**
     * Mirror of getCreateSuccessResourceCount for keys containing "DELETE"; for a given batch and
     * ipAddress, the create and delete results together add up to getSuccessResourceCount when
     * each key holds exactly one of the two words.
     */
    public int getDeleteSuccessResourceCount() {
        synchronized (this) {
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("DELETE") && entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return successResourceCount;
        }
    }

    /**
     * Batch-limited delete successes; a batch with no matching keys yields zero rather than an
     * error.
     */
    public int getDeleteSuccessResourceCount(int batchNumber) {
        synchronized (this) {
            String batchID = Integer.toString(batchNumber) + "#";
            int successResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("DELETE") && entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    successResourceCount += value.getSuccessCount();
                }
            }
            return successResourceCount;
        }
    }

    /**
     * Counts failures only for the current ipAddress across all batches; together with
     * getSuccessResourceCount it equals getFinishedResourceCount.
     */
    public int getFailedResourceCount() {
        synchronized (this) {
            int failedResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                }
            }
            return failedResourceCount;
        }
    }

    /**
     * Batch-limited failure count using the same prefix and suffix tests as the other batch
     * queries.
     */
    public int getFailedResourceCount(int batchNumber) {
        synchronized (this) {
            String batchID = Integer.toString(batchNumber) + "#";
            int failedResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                }
            }
            return failedResourceCount;
        }
    }

    /**
     * Failure counterpart of getCreateSuccessResourceCount, with the same case-sensitive "CREATE"
     * test.
     */
    public int getCreateFailedResourceCount() {
        synchronized (this) {
            int failedResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("CREATE") && entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                }
            }
            return failedResourceCount;
        }
    }

    /**
     * Failures for one batch's create entries at the current ipAddress; returns zero when the map
     * is empty.
     */
    public int getCreateFailedResourceCount(int batchNumber) {
        synchronized (this) {
            String batchID = Integer.toString(batchNumber) + "#";
            int failedResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("CREATE") && entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                }
            }
            return failedResourceCount;
        }
    }

    /**
     * Failure counterpart of getDeleteSuccessResourceCount, summing failed counts from keys
     * containing "DELETE".
     */
    public int getDeleteFailedResourceCount() {
        synchronized (this) {
            int failedResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("DELETE") && entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                }
            }
            return failedResourceCount;
        }
    }

    /**
     * Batch-limited delete failures; like every query here it reads the counts under this object's
     * lock.
     */
    public int getDeleteFailedResourceCount(int batchNumber) {
        synchronized (this) {
            String batchID = Integer.toString(batchNumber) + "#";
            int failedResourceCount = 0;
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().contains("DELETE") && entry.getKey().endsWith("#" + this.ipAddress) && entry.getKey().startsWith(batchID)){
                    ProgressCountInfo value = entry.getValue();
                    failedResourceCount += value.getFailedCount();
                }
            }
            return failedResourceCount;
        }
    }

    /**
     * Builds a new list on each call, joining the detail lists of all entries for the current
     * ipAddress in map iteration order. The detail objects are added as references, not copied,
     * and an empty list is returned when nothing matches.
     */
    public List<FailureDetails> getFailureDetails() {
        synchronized (this) {
            List<FailureDetails> failureDetails = new ArrayList<FailureDetails>();
            Set<Entry<String, ProgressCountInfo>> entrySet = this.progressCountMap.entrySet();
            for(Entry<String, ProgressCountInfo> entry: entrySet){
                if(entry.getKey().endsWith("#" + this.ipAddress)){
                    ProgressCountInfo value = entry.getValue();
                    // The null check runs first, so size() is never called on a null list; entries
                    // with no details add nothing.
                    if(null == value.getFailureDetails() || 0 == value.getFailureDetails().size())
                        continue;
                    failureDetails.addAll(value.getFailureDetails());
                }
            }
            return failureDetails;
        }
    }

    /**
     * Changing the address at once changes which map entries every count and detail query sees,
     * though the map itself is left unchanged.
     */
    public void setIpAddress(String ipAddress) {
        synchronized (this) {
            this.ipAddress = ipAddress;
        }
    }

    public String getIpAddress() {
        synchronized (this) {
            return this.ipAddress;
        }
    }

    /**
     * Recomputes the overall total as create plus delete, so 120 creates and 30 deletes give 150.
     * If either part is negative, the previous total is kept unchanged.
     */
    public void updateTotalCount() {
        synchronized (this) {
            if (this.createTotalResourceCount >= 0 && this.deleteTotalResourceCount >= 0)
                this.totalResourceCount = this.createTotalResourceCount + this.deleteTotalResourceCount;
        }
    }

    /**
     * This accessor and those after it take no lock, unlike the methods above.
     */
    public Integer getResSpecID() {
        return this.resSpecID;
    }

    public void setResSpecID(Integer resSpecID) {
        this.resSpecID = resSpecID;
    }

    public String getEmsid() {
        return this.emsid;
    }

    public void setEmsid(String emsid) {
        this.emsid = emsid;
    }

    public int getCreateTotalResourceCount() {
        return createTotalResourceCount;
    }

    public void setCreateTotalResourceCount(int createTotalResourceCount) {
        this.createTotalResourceCount = createTotalResourceCount;
    }

    public int getDeleteTotalResourceCount() {
        return deleteTotalResourceCount;
    }

    public void setDeleteTotalResourceCount(int deleteTotalResourceCount) {
        this.deleteTotalResourceCount = deleteTotalResourceCount;
    }

    /**
     * Stored and returned as given; no other method in this class reads it.
     */
    public int getAmTempID() {
        return amTempID;
    }

    public void setAmTempID(int amTempID) {
        this.amTempID = amTempID;
    }
}
