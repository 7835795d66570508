/*
 * Describes a template by resource type, name, template type, period and indicator IDs, with
 * optional nested member templates of the same class. Indicator IDs can be appended one at a time
 * through addIndicatorID or replaced as a whole list through setIndicatorIDs.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import java.util.ArrayList;
import java.util.List;

public class TemplateIndicator {

    private List<TemplateIndicator> members;

    private int resType;

    private String templateName;

    /**
     * Defaults to 900 when the object is built and no period is set.
     */
    private int period =900;

    private List<Integer> indicatorIDs;

    private int templateType;

    private List<FilterAttr> indicatorRoleAttr;

    public void addIndicatorID(Integer indicatorID) {
        // Creates the list on first add, so callers need not set it beforehand; after
        // setIndicatorIDs(null) the next add starts a fresh list.
        if(null == indicatorIDs) {
            indicatorIDs= new ArrayList<Integer>();
        }
        // Duplicates are not filtered: adding 7 twice leaves two entries.
        indicatorIDs.add(indicatorID);
    }
    
    public List<TemplateIndicator> getMembers() {
        return members;
    }

    public int getResType() {
        return resType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getPeriod() {
        return period;
    }

    public List<Integer> getIndicatorIDs() {
        return indicatorIDs;
    }

    public int getTemplateType() {
        return templateType;
    }

    public List<FilterAttr> getIndicatorRoleAttr() {
        return indicatorRoleAttr;
    }

    public void setMembers( List<TemplateIndicator> members ) {
        this.members = members;
    }

    public void setResType( int resType ) {
        this.resType = resType;
    }

    public void setTemplateName( String templateName ) {
        this.templateName = templateName;
    }

    public void setPeriod( int period ) {
        this.period = period;
    }

    public void setIndicatorIDs( List<Integer> indicatorIDs ) {
        this.indicatorIDs = indicatorIDs;
    }

    public void setTemplateType( int templateType ) {
        this.templateType = templateType;
    }

    public void setIndicatorRoleAttr( List<FilterAttr> indicatorRoleAttr ) {
        this.indicatorRoleAttr = indicatorRoleAttr;
    }
}
