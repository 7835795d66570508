/*
 * Builds TESTCASESUBSECTION inventory models in two ways: from a single segment model, or from a
 * connection plus its A-end and Z-end segment models carried in a SubsectionConnParam. Both
 * methods start from InvRelModelUtil's default properties. They then add a show name, description,
 * subsection type, serial number and references to the related segments, and the connection method
 * also adds a reference to the connection. The methods keep no state and do not depend on each
 * other, so they can be called in any order.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TESTCASESUBSECTION;
import com.misara.srv.syncoinv.composedvpn.model.SubsectionConnParam;
import com.misara.srv.syncoinv.settings.SubsectionDefine;

import java.io.Serializable;
import java.util.Arrays;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

public final class SubsectionUtil {
  private SubsectionUtil() {

  }

  /**
   * Makes a one-piece subsection that reuses the segment's outer id as its own id, so one segment
   * maps to one subsection id. The serial number is fixed at 1, and the same segment reference
   * fills the segment, A-end and Z-end fields, because the single segment is both ends. Show name
   * and description are copied as they are from the segment's data, so they are null when the
   * segment lacks them.
   */
  public static InventoryModel generateSubsectionBySegment(@NonNull InventoryModel segmentModel) {
    String subsectionId = segmentModel.getResId().getOuterId();
    InventoryModel subsection = new InventoryModel(LeasedlineResType.TESTCASESUBSECTION,
        subsectionId);
    InvRelModelUtil.addDefaultProperty(subsection);
    subsection.addProperty(InventorySetting.COMMON.DOMAIN_TYPE,
        DomainTypeUtil.getDefaultDomainType());
    subsection.addProperty(InventorySetting.COMMON.SHOW_NAME,
        segmentModel.getData().get(InventorySetting.COMMON.SHOW_NAME));
    subsection.addProperty(TESTCASESUBSECTION.DESCRIPTION,
        segmentModel.getData().get(SEGMENT.DESCRIPTION));
    subsection
        .addProperty(TESTCASESUBSECTION.SUBSECTION_TYPE, SubsectionDefine.SubsectionType.SEGMENT);
    subsection.addProperty(TESTCASESUBSECTION.SUBSECTION_SN, 1);
    InventoryID segmentId = new InventoryID(LeasedlineResType.SEGMENT,
        segmentModel.getResId().getOuterId());
    subsection.addProperty(TESTCASESUBSECTION.SEGMENT_ID, segmentId);
    subsection.addProperty(TESTCASESUBSECTION.A_END_SEGMENT_ID, segmentId);
    subsection.addProperty(TESTCASESUBSECTION.Z_END_SEGMENT_ID, segmentId);
    return subsection;
  }

  /**
   * Every id, name and description is derived from the connection and the serial number in
   * subsectionParam, so different serial numbers under one connection give different subsections.
   */
  public static InventoryModel generateSubsectionByConnection(
      @NonNull SubsectionConnParam subsectionParam) throws ServiceException {
    InventoryModel connectionModel = subsectionParam.getConnection();
    // Each checkCondition call is given the failure case, which is true when the resource id is
    // null or its outer id is empty, and it runs before that outer id is read.
    ExceptionUtil.checkCondition(connectionModel.getResId() == null
        || StringUtils.isEmpty(connectionModel.getResId().getOuterId()), "invalid connectionModel");
    String connectionUUID = connectionModel.getResId().getOuterId();
    // Name and description are cast to String, so a non-string value stored under either key in
    // the connection data raises ClassCastException.
    String connectionName = (String) connectionModel.getData()
        .get(InventorySetting.COMMON.SHOW_NAME);
    String connectionDesp = (String) connectionModel.getData().get(CONNECTION.DESCRIPTION);
    InventoryModel aSegmentModel = subsectionParam.getAEndSegment();
    ExceptionUtil.checkCondition(
        aSegmentModel.getResId() == null || StringUtils.isEmpty(aSegmentModel.getResId()
            .getOuterId()), "invalid aSegmentModel");
    InventoryModel zSegmentModel = subsectionParam.getZEndSegment();
    ExceptionUtil.checkCondition(
        zSegmentModel.getResId() == null || StringUtils.isEmpty(zSegmentModel.getResId()
            .getOuterId()), "invalid zSegmentModel");
    String aEndSegmentUUID = aSegmentModel.getResId().getOuterId();
    String zEndSegmentUUID = zSegmentModel.getResId().getOuterId();

    // The parts are joined with '_' in this order: connection value, subsection type name, serial
    // number. For example, connection id c1 and serial number 2 give c1_<type name>_2.
    // StringUtils.join writes a null part as an empty string, so a missing connection name or
    // description gives a value that starts with '_'.
    String subsectionOuterId = StringUtils.join(
        Arrays.<Serializable>asList(connectionUUID, LeasedlineResType.TESTCASESUBSECTION.getName(),
            subsectionParam.getSubsectionSN()), '_');
    String subsectionName = StringUtils.join(
        Arrays.<Serializable>asList(connectionName, LeasedlineResType.TESTCASESUBSECTION.getName(),
            subsectionParam.getSubsectionSN()), '_');
    String subsectionDesp = StringUtils.join(
        Arrays.<Serializable>asList(connectionDesp, LeasedlineResType.TESTCASESUBSECTION.getName(),
            subsectionParam.getSubsectionSN()), '_');

    InventoryModel subsection = new InventoryModel(LeasedlineResType.TESTCASESUBSECTION,
        subsectionOuterId);
    InvRelModelUtil.addDefaultProperty(subsection);
    subsection.addProperty(InventorySetting.COMMON.SHOW_NAME, subsectionName);
    subsection.addProperty(TESTCASESUBSECTION.DESCRIPTION, subsectionDesp);
    subsection
        .addProperty(TESTCASESUBSECTION.SUBSECTION_TYPE, subsectionParam.getSubsectionType());
    subsection.addProperty(TESTCASESUBSECTION.SUBSECTION_SN, subsectionParam.getSubsectionSN());
    subsection.addProperty(TESTCASESUBSECTION.CONNECTION_ID,
        new InventoryID(LeasedlineResType.CONNECTION, connectionUUID));
    subsection.addProperty(TESTCASESUBSECTION.A_END_SEGMENT_ID,
        new InventoryID(LeasedlineResType.SEGMENT, aEndSegmentUUID));
    subsection.addProperty(TESTCASESUBSECTION.Z_END_SEGMENT_ID,
        new InventoryID(LeasedlineResType.SEGMENT, zEndSegmentUUID));
    return subsection;
  }
}
