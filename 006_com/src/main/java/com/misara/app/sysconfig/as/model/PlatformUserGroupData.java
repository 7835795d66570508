package com.misara.app.sysconfig.as.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.EmailUserGroupDataDetails;

import java.util.List;

/**
 * The data part of the platform's user group answer: one page of its groups.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformUserGroupData {
    /**
     * Jackson maps this to the JSON key "queryDate" through the accessor names, so renaming the
     * field or its getter and setter changes the key that is read.
     */
    private List<EmailUserGroupDataDetails> queryDate;

    public List<EmailUserGroupDataDetails> getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(List<EmailUserGroupDataDetails> queryDate) {
        this.queryDate = queryDate;
    }
}
