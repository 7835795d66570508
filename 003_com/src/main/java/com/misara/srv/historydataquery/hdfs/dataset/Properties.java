/*
 * Bean of dataset settings read from JSON, with unknown keys ignored. The first group holds table
 * settings: database, table and partition names, partition type, and aging interval, unit and
 * retention. The second group holds a path, an exist flag and text-format settings such as quote,
 * quote escape, delimiter, comment and a trim flag.
 */
package com.misara.srv.historydataquery.hdfs.dataset;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Properties {
    /**
     * The aging and retention values stay strings even where they look numeric, because nothing
     * here parses or checks them. A key that is missing from the JSON leaves its field null.
     */
    private String agingInterval;
    private String partitionType;
    private String agingUnit;
    private String retention;
    private String tableName;
    private String dbName;
    private String partitionName;

    /**
     * Path and the format settings below are set independently of the table settings above, so any
     * mix of them may be present or null.
     */
    private String path;
    private String exist;
    private String quoteescape;
    private String quote;
    private String delimiter;
    private String comment;
    /**
     * The trim flag is kept as text rather than a boolean, so whatever the JSON holds passes
     * through unchanged.
     */
    private String istrim;

    public String getAgingInterval() {
        return agingInterval;
    }

    public String getPartitionType() {
        return partitionType;
    }

    public String getAgingUnit() {
        return agingUnit;
    }

    public String getRetention() {
        return retention;
    }

    public String getTableName() {
        return tableName;
    }

    public String getDbName() {
        return dbName;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public String getPath() {
        return path;
    }

    public String getExist() {
        return exist;
    }

    public String getQuoteescape() {
        return quoteescape;
    }

    public String getQuote() {
        return quote;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public String getComment() {
        return comment;
    }

    public String getIstrim() {
        return istrim;
    }

    public void setAgingInterval(String agingInterval) {
        this.agingInterval = agingInterval;
    }

    public void setPartitionType(String partitionType) {
        this.partitionType = partitionType;
    }

    public void setAgingUnit(String agingUnit) {
        this.agingUnit = agingUnit;
    }

    public void setRetention(String retention) {
        this.retention = retention;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public void setQuoteescape(String quoteescape) {
        this.quoteescape = quoteescape;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIstrim(String istrim) {
        this.istrim = istrim;
    }
}
