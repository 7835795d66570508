/*
 * Defines mark types, each in exactly one MarkCategory. ALARM types also carry an alarm id and the
 * map key under which the device identifier is found. SLA, DIAGNOSIS and CONNECTIVITY types leave
 * both of these null. getNameById maps an alarm id back to a constant name.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import java.util.stream.Stream;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * <h1>标识常量</h1>
 */
public interface MarkDefine {
    /**
     * 本端网元设备identifier, 订阅告警后构建的map中得key
     */
    String ME_DN = "meDn";
    /**
     * 本端网元原始meDn,为拼本端设备meDn真实值
     */
    String NATIVE_ME_DN = "nativeMeDn";

    /**
     * 标识类型
     */
    enum MarkType {
        /**
         * 网元级的告警
         */
        DEV_POWER_OFF(MarkCategory.ALARM,"2601101",ME_DN),
        /**
         * Most ALARM and DIAGNOSIS names match FaultType names. DEV_POWER_OFF is mapped there
         * explicitly, while VRF_TRACE_FAILURE has no FaultType counterpart and resolves to null.
         */
        DEV_OFF_LINE(MarkCategory.ALARM,"7",ME_DN),

        /*
        信号中断
         */
        ACCESS_POINT_DOWN(MarkCategory.ALARM,"101545",NATIVE_ME_DN),

        /*
        信号劣化
         */
        SEGMENT_VPN_DOWN(MarkCategory.ALARM,"101542",NATIVE_ME_DN),

        /**
         * 连接级
         */
        SERVICE_DOWN(MarkCategory.ALARM,"101541",NATIVE_ME_DN),

        /**
         * SLA告警
         */
        PORT_CRC_OVERLOAD(MarkCategory.SLA),
        PORT_TRAFFIC_OVERLOAD(MarkCategory.SLA),
        PORT_OPTICAL_OVERLOAD(MarkCategory.SLA),

        /**
         * 诊断
         */
        PING_FAILURE(MarkCategory.DIAGNOSIS),
        PW_TRACE_FAILURE(MarkCategory.DIAGNOSIS),
        VRF_TRACE_FAILURE(MarkCategory.DIAGNOSIS),
        LSP_TRACE_FAILURE(MarkCategory.DIAGNOSIS),

        CONNECTIVITY_NORMAL(MarkCategory.CONNECTIVITY),
        CONNECTIVITY_NOT_SURE(MarkCategory.CONNECTIVITY),
        CONNECTIVITY_UNCONNECTED(MarkCategory.CONNECTIVITY);

        @NonNull
        private final MarkCategory category;

        /**
         * Scans the constants in declaration order and returns the first name whose alarm id
         * equals the input; for example, "101541" gives "SERVICE_DOWN". Unknown ids give null. A
         * null input matches PORT_CRC_OVERLOAD, the first constant without an alarm id, because
         * StringUtils.equals treats two nulls as equal.
         */
        public static String getNameById(String inAlarmId) {
            return Stream.of(values())
                    .filter(v -> StringUtils.equals(v.getAlarmId(),inAlarmId))
                    .findFirst()
                    .map(Enum::name)
                    .orElse(null);
        }

        @NonNull
        public MarkCategory getCategory() {
            return category;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public String getSearchColumn() {
            return searchColumn;
        }

        private final String alarmId;

        /**
         * 从告警中获取identify的关键字, 订阅告警后构建告警的map中使用
         */
        private final String searchColumn;

        /**
         * Used by the SLA, DIAGNOSIS and CONNECTIVITY constants; their alarm id and search column
         * stay null.
         */
        MarkType(MarkCategory category) {
            this.category = category;
            this.alarmId = null;
            this.searchColumn = null;
        }

        /**
         * Throws NullPointerException for a null category before any field is set.
         */
        MarkType(@NonNull MarkCategory category, String alarmId, String searchColumn) {
            if (category == null) {
                throw new NullPointerException("category is marked non-null but is null");
            }
            this.category = category;
            this.alarmId = alarmId;
            this.searchColumn = searchColumn;
        }
    }

    /**
     * Every MarkType falls into one of these four groups.
     */
    enum MarkCategory{
        ALARM,SLA,DIAGNOSIS,CONNECTIVITY
    }
}
