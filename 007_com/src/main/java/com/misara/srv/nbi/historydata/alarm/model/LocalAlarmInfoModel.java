/*
 * Extends the alarm record with an arrival time and an almFDN string, both kept as plain text.
 */
package com.misara.srv.nbi.historydata.alarm.model;

public class LocalAlarmInfoModel extends AlarmInfoModel
{
    private String arrivalOMCTime;
    private String almFDN;

    /**
     * Stores into almFDN, the same field that getAlmFDN returns.
     */
    public void setalmFDN(String almfdn)
    {
        this.almFDN = almfdn;
    }

    public String getArrivalOMCTime() {return arrivalOMCTime;}

    public String getAlmFDN() {return almFDN;}

    public void setArrivalOMCTime(String arrivalOMCTime)
    {
        this.arrivalOMCTime = arrivalOMCTime;
    }

}
