package com.misara.mbbcbb.export.setting;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class ExportType {
    public enum BusinessType {
        ;
        public Object getGenerateFileServiceBeanName() {
            return null; // @todo-p004
        }
        public Object getPreHandleSerivceBeanName() {
            return null; // @todo-p004
        }
    }

    public enum CompressFileType {
        ZIP;
        public Object getServiceBeanName() {
            return null; // @todo-p004
        }
    }

    public enum OriginalFileType {
        ;
        public Object getBuilderBeanName() {
            return null; // @todo-p004
        }
    }

    @Data
    public static class PublishType {
        private Object publishServeBeanName;
    }

}
