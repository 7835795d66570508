/*
 * Bean with three string properties, held by ExportRep as its exportInfo; unlike Data it has no
 * annotation to ignore unknown properties.
 */
package com.misara.srv.historydataquery.export.model;

public class ExportInfo {
    /**
     * Any property left unset stays null, since nothing here assigns defaults.
     */
    private String exportDataset;

    private String partitionPolicyName;

    private String keyName;

    public String getExportDataset() {
        return this.exportDataset;
    }

    public String getPartitionPolicyName() {
        return this.partitionPolicyName;
    }

    public String getKeyName() {
        return this.keyName;
    }

    public void setExportDataset(String exportDataset) {
        this.exportDataset = exportDataset;
    }

    public void setPartitionPolicyName(String partitionPolicyName) {
        this.partitionPolicyName = partitionPolicyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
