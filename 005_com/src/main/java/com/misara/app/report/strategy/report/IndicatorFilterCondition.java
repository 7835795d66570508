/*
 * One indicator entry of an indicator filter; StrategyAdapter converts only enabled entries into
 * SDK conditions.
 */
package com.misara.app.report.strategy.report;

import javax.xml.bind.annotation.XmlElement;

public class IndicatorFilterCondition {

    private int id;// 指标ID
    private String name = "";// 指标名
    /**
     * Passed unchanged to the SDK condition as its period list.
     */
    private String calculatedDataRate = ""; // 数据粒度
    /**
     * StrategyAdapter tests for exactly 1, so any other value, not only 0, drops the entry.
     */
    private int state;// 指标状态 1代表 打开 将该这批指标转换成指标服务查询条件 0代表关闭 需要过滤掉 不转换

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

    @XmlElement(name = "CalculatedDataRate")
    public String getCalculatedDataRate() {
	return calculatedDataRate;
    }

    @XmlElement(name = "State")
    public int getState() {
	return state;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setCalculatedDataRate(String calculatedDataRate) {
	this.calculatedDataRate = calculatedDataRate;
    }

    public void setState(int state) {
	this.state = state;
    }

}
