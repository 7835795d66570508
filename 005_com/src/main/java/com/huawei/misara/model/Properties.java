/*
 * Mutable bean for one property: an id, a name, an input type, values, options and a display flag,
 * each reached through a plain getter and setter with no checks.
 */
package com.huawei.misara.model;

/**
 * Class to maintain property object
 */
public class Properties {
        private int propertyId;
        /**
         * String fields start as empty strings rather than null, so a fresh object can be read
         * without null checks, but a setter given null still stores null.
         */
        private String propertyName = "";
        /**
         * Int fields stay 0 when never set.
         */
        private int inputType;
        private String values = "";
        private String options = "";
        private int needToDisplay;

        public int getPropertyId() {
                return propertyId;
        }

        public void setPropertyId(int propertyId) {
                this.propertyId = propertyId;
        }

        public String getPropertyName() {
                return propertyName;
        }

        public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
        }

        public int getInputType() {
                return inputType;
        }

        public void setInputType(int inputType) {
                this.inputType = inputType;
        }

        public String getValues() {
                return values;
        }

        public void setValues(String values) {
                this.values = values;
        }

        public String getOptions() {
                return options;
        }

        public void setOptions(String options) {
                this.options = options;
        }

        public int getNeedToDisplay() {
                return needToDisplay;
        }

        public void setNeedToDisplay(int needToDisplay) {
                this.needToDisplay = needToDisplay;
        }

}
