/*
 * Pairs a status with extra message text, and formats both through ResultStatusEnum.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OperResult {

    private ResultStatusEnum statusEnum;

    private String appedMsg;

    /**
     * Any other status, including null, counts as failure.
     */
    public boolean isSuccessed(){
        return statusEnum == ResultStatusEnum.OPERATION_SUCCESS;
    }

    public String toMsg(){
        return ResultStatusEnum.formatMsg(statusEnum,appedMsg);
    }
}
