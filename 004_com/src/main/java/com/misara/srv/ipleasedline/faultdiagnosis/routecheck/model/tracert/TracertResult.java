/*
 * Pairs a task id with its result text and maps them to the XML elements task-id and result
 * through JAXB annotations on the getters.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import javax.xml.bind.annotation.XmlElement;

public class TracertResult {
    private String taskId;
    private String result;

    @XmlElement(name = "task-id")
    public String getTaskId() {
        return taskId;
    }

    @XmlElement(name = "result")
    public String getResult() {
        return result;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
