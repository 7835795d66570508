/*
 * Holds one leased-line test record: tenant, leased line and connection identity, source and
 * target device and interface details, the monitor model, run and reflector statuses, an extension
 * object and an error message. Lombok generates all accessors, so this class carries no behaviour
 * of its own.
 */
package com.misara.srv.ipleasedline.testcase.model;

import com.misara.srv.ipleasedline.testcase.setting.DeviceType;
import com.misara.srv.ipleasedline.testcase.setting.EffectiveStatus;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;
import com.misara.srv.ipleasedline.testcase.setting.ReflectorStatus;
import com.misara.srv.ipleasedline.testcase.setting.TestSenderType;

import lombok.Data;

@Data
public class LeasedLineTest {
    private long id;
    private String tenantId;
    private String tenantName;
    private String leasedLineId;
    private String leasedLineName;
    private String serviceDetailType;
    private String connectionId;
    private String connectionName;
    private String srcSegmentId;
    private String targetSegmentId;
    private MonitorModel monitorModel;
    /**
     * A new instance starts as EFFICTIVE with a CONTINUE sender until a setter replaces these
     * values.
     */
    private EffectiveStatus status = EffectiveStatus.EFFICTIVE;
    private TestSenderType senderType = TestSenderType.CONTINUE;
    private String sourceAddress;
    private String srcDeviceIFName;
    private String srcDeviceIFId;
    private String srcDeviceIFUuid;
    private String srcDeviceOwnerId;
    private String srcDeviceId;
    private String srcDeviceUuid;
    /**
     * The source-side status is kept apart from testStatus below, and both start as RUNNING.
     */
    private LeasedLineTestStatus srcTestStatus = LeasedLineTestStatus.RUNNING;
    private String srcDeviceName;
    private DeviceType srcDeviceType = DeviceType.NE;
    private String targetAddress;
    private String targetName;
    private LeasedLineTestStatus testStatus = LeasedLineTestStatus.RUNNING;
    private String nickName;
    private String vrfName;
    private DeviceType targetDeviceType = DeviceType.NE;
    private String targetDeviceOwnerId;
    private String targetDeviceIFId;
    private String targetDeviceId;
    private String targetDeviceIfName;
    private String targetDeviceIFUuid;
    private String targetDeviceUuid;
    //反射器参数
    private ReflectorStatus reflectorStatus = ReflectorStatus.RUNNING;
    /**
     * Because this is a primitive long, it reads 0 until set, never null.
     */
    private long reflectorId;
    /**
     * Each new instance gets its own extension object, but setExt can still replace it with null.
     */
    private LeasedLineTestExt ext = new LeasedLineTestExt();

    /**
     * 域检测策略id
     */
    private String domainSrcTestUuid;

    private String subsectionId;

    private String devIfUuid;

    private String errorMessage;
}
