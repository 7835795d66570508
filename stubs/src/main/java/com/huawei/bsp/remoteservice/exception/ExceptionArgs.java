package com.huawei.bsp.remoteservice.exception;

/**
 * Stand-in for the platform's exception arguments: the texts filling the description, reason,
 * detail and advice of a ServiceException.
 */
public class ExceptionArgs {
    private String[] descArgs;

    private String[] reasonArgs;

    private String[] detailArgs;

    private String[] adviceArgs;

    public ExceptionArgs() {
    }

    public ExceptionArgs(String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        this.descArgs = descArgs;
        this.reasonArgs = reasonArgs;
        this.detailArgs = detailArgs;
        this.adviceArgs = adviceArgs;
    }

    public String[] getDescArgs() {
        return descArgs;
    }

    public void setDescArgs(String[] descArgs) {
        this.descArgs = descArgs;
    }

    public String[] getReasonArgs() {
        return reasonArgs;
    }

    public void setReasonArgs(String[] reasonArgs) {
        this.reasonArgs = reasonArgs;
    }

    public String[] getDetailArgs() {
        return detailArgs;
    }

    public void setDetailArgs(String[] detailArgs) {
        this.detailArgs = detailArgs;
    }

    public String[] getAdviceArgs() {
        return adviceArgs;
    }

    public void setAdviceArgs(String[] adviceArgs) {
        this.adviceArgs = adviceArgs;
    }
}
