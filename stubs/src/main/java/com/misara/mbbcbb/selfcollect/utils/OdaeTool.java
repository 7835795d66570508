package com.misara.mbbcbb.selfcollect.utils;

import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class OdaeTool {
    public static boolean isDatasetExist(String arg0) {
        return false; // @todo-p004
    }
    public static Object sendFile2ODAE(String arg0, List<FileEvent> arg1) {
        return null; // @todo-p004
    }
}
