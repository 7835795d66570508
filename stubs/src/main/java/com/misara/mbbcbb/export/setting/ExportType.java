package com.misara.mbbcbb.export.setting;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class ExportType {
    public enum BusinessType {
        ;
        public Object getGenerateFileServiceBeanName() {
            return null;
        }
        public Object getPreHandleSerivceBeanName() {
            return null;
        }
    }

    public enum CompressFileType {
        ZIP;
        public Object getServiceBeanName() {
            return null;
        }
    }

    public enum OriginalFileType {
        ;
        public Object getBuilderBeanName() {
            return null;
        }
    }

    @Data
    public static class PublishType {
        private Object publishServeBeanName;
    }

}
