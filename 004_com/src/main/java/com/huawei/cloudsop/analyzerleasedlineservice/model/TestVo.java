package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TestVo {
    private String nickName;
    private TestVo.SenderTypeEnum senderType;
    private List<Map<String,String>> srcDevices;
    private List<Map<String,String>> targetAdds;
    private Map<String,String> testExt;
    private String testFlag;
    /**
     * CONTINUAL is the only sender type, so any other name in the JSON has no constant to map to.
     */
    public enum SenderTypeEnum {
        CONTINUAL;
    }

}
