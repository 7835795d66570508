/*
 * Request body that JAXB writes as an input element with an xmlns attribute and a single task-id
 * child holding the given task id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import lombok.NoArgsConstructor;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The no-argument constructor is needed next to the task id constructor, because declaring that
 * one removes Java's implicit default and JAXB needs a no-argument constructor to create
 * instances.
 */
@XmlRootElement(name = "input")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
@NoArgsConstructor
public class QryTaskResultReq {

    private String xmlns = "urn:sd-utn:l2vpn";
    private String taskId;

    public QryTaskResultReq(String taskId) {
        this.taskId = taskId;
    }

    @XmlAttribute(name = "xmlns")
    public String getXmlns() {
        return xmlns;
    }

    @XmlElement(name = "task-id")
    public String getTaskId() {
        return taskId;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
