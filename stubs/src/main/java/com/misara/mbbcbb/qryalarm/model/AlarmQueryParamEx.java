package com.misara.mbbcbb.qryalarm.model;

import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class AlarmQueryParamEx {
    private AlarmQueryParamEx.Expression expression;
    public Object addQFilterElement(String arg0, String arg1, String[] arg2) {
        return null; // @todo-p004
    }
    public Object addQFilterElement(String arg0, String arg1, List<String> arg2) {
        return null; // @todo-p004
    }
    public enum Expression {
        and;
    }

}
