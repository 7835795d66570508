/*
 * Wraps one message: a type, a timestamp in whole seconds, a text body and a body byte length,
 * with the body encoded as UTF-8. The body is the central state. newBodyfromBytes decodes it,
 * getBodyBytes encodes it, and the two length methods measure it in UTF-8 bytes. toString
 * lowercases the body for logging and masks a login key in it. It also refreshes lenOfBody as a
 * side effect.
 */
package com.misara.srv.nbi.historydata.alarm.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Msg
 */
public class Msg
{
    private static final Logger LOG = OssLogFactory.getLog(Msg.class);
    
    public static final int START_SIGN = -1;
    private static final String BODY_ECONDING = "UTF-8";
    /**
     * Divisor that turns milliseconds into seconds.
     */
    private static final int THOUSAND = 1000;
    
    private MsgTypeModel msgType;
    
    private int timeStamp;
    
    private int lenOfBody;
    
    private String body;
    
    /**
     * UTF-8 is a charset every Java platform must support, so the declared exception is not
     * expected in practice.
     */
    public void newBodyfromBytes(byte[] b) throws UnsupportedEncodingException
    {
        body = new String(b, BODY_ECONDING);
    }
    
    public Msg()
    {
    }
    
    public Msg(String body, MsgTypeModel msgType)
    {
        this.body = body;
        this.msgType = msgType;
    }
    
    /**
     * Example: 1,700,000,000,123 ms becomes 1,700,000,000 seconds, narrowed to int.
     */
    public static int creatMsgTimeStamp()
    {
        return (int)(System.currentTimeMillis() / THOUSAND);
    }

    /**
     * Lowercases the whole body first, so the logged text loses its original case. Masking applies
     * only when both "reqloginalarm;" and "key=" appear. The text after the first "key=" up to the
     * next ';' or the end is taken, and every occurrence of that text is replaced. Example:
     * "reqLoginAlarm;reqId=1;key=abc" becomes "reqloginalarm;reqid=1;key=******". A null body
     * throws NullPointerException.
     */
    private String maskKeyValue(String maskBody)
    {
        String newBody = maskBody;
        newBody = newBody.toLowerCase(Locale.ENGLISH);
        if (newBody.contains("reqLoginAlarm".toLowerCase(Locale.ENGLISH) + ";")
                && newBody.contains("key".toLowerCase(Locale.ENGLISH) + "="))
        {
            String keyPrefix = "key".toLowerCase(Locale.ENGLISH) + "=";
            int start = newBody.indexOf(keyPrefix) + keyPrefix.length();
            String tmp = newBody.substring(start);
            int end = tmp.indexOf(';');
            String keyValue = end < 0 ? tmp : tmp.substring(0, end);
            if (!keyValue.isEmpty())
            {
                newBody = newBody.replace(keyValue, "******");
            }
        }
        return newBody;
    }
    
    /**
     * Calls getLenOfBody, so printing a message overwrites lenOfBody with the current body size.
     */
    public String toString()
    {
        return "msgType[" + msgType + "]\ntimeStamp[" + timeStamp + "]\nlenOfBody[" + getLenOfBody() + "]\nbody["
                + maskKeyValue(body) + "]\n";
    }
    
    /**
     * Returns the UTF-8 byte count, for example 2 for "é", and -1 only if encoding fails. Unlike
     * getLenOfBody, it leaves lenOfBody unchanged.
     */
    public int getBodyLenNow()
    {
            int bodyLen = -1;
            try
            {
                bodyLen = getBody().getBytes(BODY_ECONDING).length;
            }
            catch (UnsupportedEncodingException e)
            {
                LOG.error("", e);
            }
            return bodyLen;
    }

    /**
     * Getter method
     *
     * @return the lenOfBody
     */
    private int getLenOfBody()
    {
        // Recomputes the length from the body instead of trusting the stored value.
        this.lenOfBody = body.getBytes(StandardCharsets.UTF_8).length;
        return this.lenOfBody;
    }
    
    public byte[] getBodyBytes() throws UnsupportedEncodingException
    {
        return getBody().getBytes(BODY_ECONDING);
    }
    
    /**
     * Setter method
     *
     * @param msgType the msgType to set
     */
    public void setMsgType(MsgTypeModel msgType)
    {
        this.msgType = msgType;
    }

    /**
     * Setter method
     *
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(int timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    /**
     * Setter method
     *
     * @param lenOfBody the lenOfBody to set
     */
    public void setLenOfBody(int lenOfBody)
    {
        // The stored value is replaced the next time toString runs.
        this.lenOfBody = lenOfBody;
    }

    /**
     * Setter method
     *
     * @param body the body to set
     */
    public void setBody(String body)
    {
        this.body = body;
    }
    
    /**
     * Getter method
     *
     * @return the msgType
     */
    public MsgTypeModel getMsgType()
    {
        return msgType;
    }
    
    /**
     * Getter method
     *
     * @return the timeStamp
     */
    public int getTimeStamp()
    {
        return timeStamp;
    }
    
    /**
     * Getter method
     *
     * @return the body
     */
    public String getBody()
    {
        
        return body;
    }
    
}
