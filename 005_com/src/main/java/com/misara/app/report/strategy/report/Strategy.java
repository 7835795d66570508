/*
 * XML root element holding a strategy id and its reports.
 */
package com.misara.app.report.strategy.report;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Strategy")
public class Strategy {

    private int id;
    private List<Report> report;

    public int getID() {
	return this.id;
    }

    public void setID(int id) {
	this.id = id;
    }

    /**
     * Creates an empty list when none is set, so callers can iterate or add without a null check;
     * the returned list is the live field.
     */
    @XmlElement(name = "Report")
    public List<Report> getReport() {
	if (report == null) {
	    report = new ArrayList<Report>(0);
	}
	return report;
    }

    public void setReport(List<Report> report) {
	this.report = report;
    }

}
