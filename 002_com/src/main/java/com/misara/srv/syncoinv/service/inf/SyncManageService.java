/*
 * Declares a full inventory sync that reports a RestResult and an incremental sync that returns
 * nothing.
 */
package com.misara.srv.syncoinv.service.inf;

import com.misara.srv.syncoinv.settings.Constants;

public interface SyncManageService {
    Constants.RestResult syncAllInv();

    void syncIncrInv();
}
