/*
 * Finds the A and Z segments of a leased-line link in its segment list by UUID and stores them on
 * the link; slots already set are kept and the list is left unchanged.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;

public final class SegmentUtil {

    private SegmentUtil(){

    }

    /**
     *
     * 遍历链路信息, 找出A段与Z段并填充到专线链路对象中
     *
     * @param leasedLineLink 专线链路对象
     * @param aSegmentUUID A段UUID
     * @param zSegmentUUID Z段UUID
     */
    public static void removeExtraSegments(final LeasedLineLink leasedLineLink,final String aSegmentUUID, final String zSegmentUUID){
        for (Segment segment: leasedLineLink.getSegments()){
            if(null ==  leasedLineLink.getASegment() && aSegmentUUID.equals(segment.getUuid())) {
                leasedLineLink.setASegment(segment);
                // A segment taken as A is not checked for Z, so when both UUIDs are equal and the
                // list holds that segment twice, the first entry becomes A and the second becomes
                // Z.
                continue;
            }

            if( null == leasedLineLink.getZSegment() && zSegmentUUID.equals(segment.getUuid())) {
                leasedLineLink.setZSegment(segment);
            }
        }
    }

}
