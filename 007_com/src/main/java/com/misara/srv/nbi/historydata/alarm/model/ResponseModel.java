/*
 * Holds the parts of a reply (ack name, request id, result, description and file name) and joins
 * them into a ';'-separated line in toString. The shape of the line depends on ackName, compared
 * without regard to case against names from MsgTypeModel. No trailing ';' is added after the last
 * field.
 */
package com.misara.srv.nbi.historydata.alarm.model;

/**
 * ResponseModel
 */
public class ResponseModel
{
    /**
     * Prefix for the outcome field. An enum prints its constant name, so SUCC gives "result=SUCC".
     */
    private static final String RESULT = "result=";

    private String resID;
    
    private String ackName;
    
    private ResResultModel resResult;
    
    private String resDesc;

    private String resFileName;

    /**
     * The file name is printed only in the ACK_SYNC_ALARM_FILE_RESULT success case.
     */
    public void setFileName(String resfilename)
    {
        this.resFileName = resfilename;
    }

    /**
     * Example for the default branch: ackName "ackX", resID "5", SUCC and a null resDesc give
     * "ackX;reqID=5;result=SUCC;resDesc=null". A null ackName matches no branch, so it reaches the
     * default and prints "null;".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ackName).append(';');
        // The request id is left out only for the login-alarm ack.
        if (!MsgTypeModel.ACK_LOGIN_ALARM.getName().equalsIgnoreCase(ackName))
        {
            sb.append("reqID=").append(resID).append(';');
        }

        // A heartbeat reply ends after the name and the request id, with no result fields.
        if (MsgTypeModel.REQ_HEART_BEAT.getName().equalsIgnoreCase(ackName))
        {
            return sb.toString();
        }
        else if (MsgTypeModel.ACK_SYNC_ALARM_FILE.getName().equalsIgnoreCase(ackName))
        {
            // In the two file branches, a null resResult matches neither outcome, so nothing
            // follows the request id.
            if (ResResultModel.SUCC.equals(resResult))
            {
                // On success the description is always written as the literal text "null",
                // whatever resDesc holds.
                sb.append(RESULT).append(resResult).append(";resDesc=null");
            }
            else if (ResResultModel.FAIL.equals(resResult))
            {
                sb.append(RESULT).append(resResult)
                        .append(";resDesc=").append(resDesc);
            }
        }
        else if (MsgTypeModel.ACK_SYNC_ALARM_FILE_RESULT.getName().equalsIgnoreCase(ackName))
        {
            if (ResResultModel.SUCC.equals(resResult))
            {
                sb.append(RESULT).append(resResult);
                sb.append(";filename=").append(resFileName);
                sb.append(";resDesc=null");
            }
            else if (ResResultModel.FAIL.equals(resResult))
            {
                sb.append(RESULT).append(resResult);
                sb.append(";filename=null;resDesc=");
                sb.append(resDesc);
            }
        }
        else
        {
            // Here a null resResult is printed as "result=null".
            sb.append(RESULT).append(resResult)
                    .append(";resDesc=").append(resDesc);
        }
        return sb.toString();
    }
    
    /**
     * Getter method
     *
     * @return the resID
     */
    public String getResID()
    {
        return resID;
    }
    
    /**
     * Setter method
     *
     * @param resID the resID to set
     */
    public void setResID(String resID)
    {
        this.resID = resID;
    }
    
    /**
     * Getter method
     *
     * @return the ackName
     */
    public String getAckName()
    {
        return ackName;
    }
    
    /**
     * Setter method
     *
     * @param ackName the ackName to set
     */
    public void setAckName(String ackName)
    {
        this.ackName = ackName;
    }
    
    /**
     * Getter method
     *
     * @return the resResult
     */
    public ResResultModel getResResult()
    {
        return resResult;
    }
    
    /**
     * Setter method
     *
     * @param resResult the resResult to set
     */
    public void setResResult(ResResultModel resResult)
    {
        this.resResult = resResult;
    }
    
    /**
     * Getter method
     *
     * @return the resDesc
     */
    public String getResDesc()
    {
        return resDesc;
    }
    
    /**
     * Setter method
     *
     * @param resDesc the resDesc to set
     */
    public void setResDesc(String resDesc)
    {
        this.resDesc = resDesc;
    }
    
}
