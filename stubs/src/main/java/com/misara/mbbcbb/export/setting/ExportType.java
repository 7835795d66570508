package com.misara.mbbcbb.export.setting;

/*
 * Stand-in for the outside export library's types: each names the bean that serves it.
 */

public class ExportType {
    public enum BusinessType {
        BASIC("basicPreHandleService", "basicGenerateService");

        private final String preHandleSerivceBeanName;

        private final String generateFileServiceBeanName;

        BusinessType(String preHandleSerivceBeanName, String generateFileServiceBeanName) {
            this.preHandleSerivceBeanName = preHandleSerivceBeanName;
            this.generateFileServiceBeanName = generateFileServiceBeanName;
        }

        public String getGenerateFileServiceBeanName() {
            return generateFileServiceBeanName;
        }

        public String getPreHandleSerivceBeanName() {
            return preHandleSerivceBeanName;
        }
    }

    public enum CompressFileType {
        ZIP("zipCompressFileService");

        private final String serviceBeanName;

        CompressFileType(String serviceBeanName) {
            this.serviceBeanName = serviceBeanName;
        }

        public String getServiceBeanName() {
            return serviceBeanName;
        }
    }

    public enum OriginalFileType {
        CSV("csvFileBuilder"),
        XLSX("xlsxFileBuilder");

        private final String builderBeanName;

        OriginalFileType(String builderBeanName) {
            this.builderBeanName = builderBeanName;
        }

        public String getBuilderBeanName() {
            return builderBeanName;
        }

        /** The file name extension, e.g. ".csv". */
        public String getSuffix() {
            return "." + name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public enum PublishType {
        SMTP("smtpPubService");

        private final String publishServeBeanName;

        PublishType(String publishServeBeanName) {
            this.publishServeBeanName = publishServeBeanName;
        }

        public String getPublishServeBeanName() {
            return publishServeBeanName;
        }
    }
}
