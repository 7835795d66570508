package com.puer.framework.fileaging;

import com.puer.framework.fileaging.model.AgingPolicy;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class IFileAging {
    public String addTask(AgingPolicy arg0, int arg1) {
        return null;
    }
    public Object removeTask(String arg0) {
        return null;
    }
}
