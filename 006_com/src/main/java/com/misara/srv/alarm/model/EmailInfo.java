/*
 * Carries one mail as a Jackson bean with a subject, a text body, receiver group ids and RestFile
 * attachments; when reading, Jackson skips JSON properties that have no matching setter.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * An e-mail to the platform's mail service: subject, text, receiver groups and attached files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailInfo {
    private String subject;
    private String content;
    /**
     * Group ids as Integers; the setter keeps the list it is given rather than a copy, and the
     * field is null until set.
     */
    private List<Integer> groupIds;
    private List<RestFile> restFile;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    public List<RestFile> getRestFile() {
        return restFile;
    }

    public void setRestFile(List<RestFile> restFile) {
        this.restFile = restFile;
    }
}
