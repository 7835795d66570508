/*
 * A report's resource specification: its id, name and state, plus its resource and indicator
 * filter lists. StrategyAdapter turns it into one SDK task filter named and keyed after it.
 */
package com.misara.app.report.strategy.report;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class ResourceSpecification {

    /**
     * Also stamped onto every SDK resource filter condition built from this specification.
     */
    private int id;
    private String name = "";// 报表定义名称
    private int state;// 报表定义状态
    /**
     * StrategyAdapter maps a null list to an empty SDK list; the same holds for indifilters.
     */
    private List<ResourceFilter> resourcefilters;// 查询条件
    private List<IndicatorFilter> indifilters;// 配置指标信息

    @XmlElement(name = "State")
    public int getState() {
	return state;
    }

    @XmlElement(name = "IndicatorFilter")
    public List<IndicatorFilter> getIndifilters() {
	return indifilters;
    }

    public void setIndifilters(List<IndicatorFilter> indifilters) {
	this.indifilters = indifilters;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @XmlElement(name = "Name")
    public String getName() {
        return name;
    }

    @XmlElement(name = "ResourceFilter")
    public List<ResourceFilter> getResourcefilters() {
	return resourcefilters;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setState(int state) {
	this.state = state;
    }

    public void setResourcefilters(List<ResourceFilter> resourcefilters) {
	this.resourcefilters = resourcefilters;
    }

}
