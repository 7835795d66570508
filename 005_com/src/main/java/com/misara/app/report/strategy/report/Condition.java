/*
 * A resource filter condition read from or written to XML, each getter naming its element.
 * StrategyAdapter copies these fields into an SDK resource filter condition.
 */
package com.misara.app.report.strategy.report;

import javax.xml.bind.annotation.XmlElement;

public class Condition {

    /**
     * String fields start as empty strings, so their getters return null only if a setter was
     * passed null.
     */
    private String name = "";// 属性名

    private int type; // 属性 类型
    /**
     * StrategyAdapter does not copy this field; it stamps the enclosing specification's id
     * instead.
     */
    private int resSpecID;
    private int propertyID;
    private String operator = "";
    /**
     * Becomes the SDK condition's paramValue.
     */
    private String value = "";// 值

    @XmlElement(name = "Name")
    public String getName() {
	return name;
    }

    @XmlElement(name = "Type")
    public int getType() {
	return type;
    }

    @XmlElement(name = "ResSpecID")
    public int getResSpecID() {
	return resSpecID;
    }

    @XmlElement(name = "PropertyID")
    public int getPropertyID() {
	return propertyID;
    }

    @XmlElement(name = "Operator")
    public String getOperator() {
	return operator;
    }

    @XmlElement(name = "Value")
    public String getValue() {
	return value;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setType(int type) {
	this.type = type;
    }

    public void setResSpecID(int resSpecID) {
	this.resSpecID = resSpecID;
    }

    public void setPropertyID(int propertyID) {
	this.propertyID = propertyID;
    }

    public void setOperator(String operator) {
	this.operator = operator;
    }

    public void setValue(String value) {
	this.value = value;
    }

}
