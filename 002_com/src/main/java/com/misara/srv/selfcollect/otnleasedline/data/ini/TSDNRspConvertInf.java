/*
 * Contract for turning one raw TSDN response body into a list of records whose element type each
 * converter chooses.
 */
package com.misara.srv.selfcollect.otnleasedline.data.ini;

import java.util.List;

public interface TSDNRspConvertInf {
    List<?> getResultFromStr(String content);
}
