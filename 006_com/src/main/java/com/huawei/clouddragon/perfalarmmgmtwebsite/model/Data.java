package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

/**
 * Data of the REST API; same fields as HashMap.
 */
public class Data extends java.util.HashMap<String, String> {
    /**
     * HashMap is Serializable; a fixed id keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;
}
