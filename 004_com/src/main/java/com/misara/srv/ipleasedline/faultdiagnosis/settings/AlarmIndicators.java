/*
 * Collects indicator ids as strings, both as plain constants and as enums whose getValue returns
 * the id. Read-only lists group the ids by level: connection, segment, interface and optical. The
 * interface and optical lists are built from the enum values, while the connection and segment
 * lists repeat their ids as literals.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import com.misara.mbbcbb.constant.DataField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <h1>告警指标</h1>
 */
public interface AlarmIndicators {
    /**
     * 上行端口使用率告警指标key
     */
    String OUT_BWUTILIZATION_MAX_INDI_THRESHOLD_ID = "10003";

    /**
     * Held as a double zero, so any comparison against it is made in floating point.
     */
    double CRC_PACKET_THRESHOLD = 0D;

    /**
     * 连接级指标
     */
    enum ConnectionAlarmIndicator {
        /**
         * The same id appears as a literal in CONNECTIVE_INDICATORS, so change both together.
         */
        SLA_STATUS("10042");

        private final String value;

        ConnectionAlarmIndicator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * connection级别的告警指标
     */
    List<String> CONNECTIVE_INDICATORS = Collections.unmodifiableList(Collections.singletonList("10042"));

    /**
     * segment级的告警指标
     */
    List<String> SEGMENT_INDICATORS = Collections.unmodifiableList(Collections.singletonList("10017"));

    /**
     * 接口告警指标
     */
    String IP_OPTICAL = "1060";
    /**
     * Collections.singletonList is already immutable, so it needs no unmodifiable wrapper.
     */
    List<String> BASIC_PROPERTIES = Collections.singletonList(DataField.RES_INS_ID.getValue());

    String RXHIGHTHRESHOLD = "1017";
    String RXLOWTHRESHOLD = "1018";
    String TXHIGHTHRESHOLD = "1020";
    String TXLOWTHRESHOLD = "1021";

    /**
     * The order is the resource instance id, then "1016", then RXHIGHTHRESHOLD and RXLOWTHRESHOLD,
     * then TXHIGHTHRESHOLD and TXLOWTHRESHOLD.
     */
    List<String> IP_OPTICAL_PORT_PROPERTIES = Collections.unmodifiableList(Arrays.asList(
            DataField.RES_INS_ID.getValue(),
            "1016",
            RXHIGHTHRESHOLD, RXLOWTHRESHOLD,
            TXHIGHTHRESHOLD, TXLOWTHRESHOLD));

    enum SegmentAlarmIndicator {
        /**
         * Repeated as a literal in SEGMENT_INDICATORS; keep the two in step.
         */
        SLA_STATUS("10017");

        private final String value;

        SegmentAlarmIndicator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum InterfaceAlarmIndicator {
        ERROR_CRC("10058"),
        OUT_BWUTILIZATION_MAX_INDI_ID("10077");

        private final String value;

        InterfaceAlarmIndicator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum OpticalAlarmIndicator {
        RX_POWER_CUR("10005"),
        TR_POWR_CUR("10006");

        private final String value;

        OpticalAlarmIndicator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Built from the enum getValue calls, so it follows any change to those ids;
     * OUT_BWUTILIZATION_MAX_INDI_ID comes first, then ERROR_CRC.
     */
    List<String> INTERFACE_INDICATORS = Collections.unmodifiableList(Arrays.asList(
            InterfaceAlarmIndicator.OUT_BWUTILIZATION_MAX_INDI_ID.getValue(),
            InterfaceAlarmIndicator.ERROR_CRC.getValue()));

    List<String> OPTICAL_INDICATORS = Collections.unmodifiableList(Arrays.asList(
            OpticalAlarmIndicator.RX_POWER_CUR.getValue(),
            OpticalAlarmIndicator.TR_POWR_CUR.getValue()));

}
