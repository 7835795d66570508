/*
 * XML root element for one report, carrying its id, name and resource specification.
 */
package com.misara.app.report.strategy.report;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Report")
public class Report {

    private int id;
    /**
     * StrategyAdapter uses this as both name and description of the SDK strategy.
     */
    private String name = "";
    /**
     * StrategyAdapter dereferences this without a null check, so a report being converted needs
     * one.
     */
    private ResourceSpecification resspec;// 资源指标定义

    @XmlElement(name = "ResourceSpecification")
    public ResourceSpecification getResspec() {
	return resspec;
    }

    public void setId(int id) {
	this.id = id;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setResspec(ResourceSpecification resspec) {
	this.resspec = resspec;
    }

    public int getId() {
	return id;
    }

    public String getName() {
	return name;
    }

}
