/*
 * Turns a text message body into a command name plus a map of parameters, then prepares a
 * ResponseModel that echoes the command name and request id. msg2Command is the entry point. It
 * parses the body, lowercases each parameter key, and only then builds the response, so the
 * request id can be read from the parsed map. getParameter lowercases its argument too, which
 * makes lookups case-insensitive for maps filled this way. toString prints the command for logs
 * and masks a login key.
 */
package com.misara.srv.nbi.historydata.alarm.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * CommandModel
 */
public class CommandModel
{
     /**
      * Used only to report a message with a null body.
      */
     private static final Logger LOG = OssLogFactory.getLog(CommandModel.class);
    
    private int commandID;
    
    private String commandName;
    
    private String ackCommandName;
    
    private String handlerClassName;
    
    /**
     * Filled by msg2Command with lowercase keys. A later duplicate key overwrites the earlier
     * value.
     */
    private Map<String, String> parameterMap = new HashMap<String, String>();
    
    private ResponseModel response;
    
    private int commandSupportType;

    /**
     * The ack name is copied from the request command name, not from ackCommandName. The response
     * id is the "reqid" parameter, or "-1" when that parameter is absent.
     */
    private void newResponse()
    {
        response = new ResponseModel();
        response.setAckName(commandName);
        if (!parameterMap.containsKey("ReqID".toLowerCase(Locale.ENGLISH)))
        {
            response.setResID("-1");
        }
        else
        {
            response.setResID(parameterMap.get("ReqID".toLowerCase(Locale.ENGLISH)));
        }
    }
    
    /**
     * Throws NullPointerException when parameter is null. Keys are lowercased with the English
     * locale, so the result does not depend on the default locale.
     */
    public String getParameter(String parameter)
    {
        String newParameter = parameter.toLowerCase(Locale.ENGLISH);
        return parameterMap.get(newParameter);
    }
    
    public int getParametersSize()
    {
        return parameterMap.size();
    }

    /**
     * Returns null only when the body is null. Example: body "cmdA;ReqID=12;x=a=b;flag" gives name
     * "cmdA", parameters reqid=12 and x=a=b, skips "flag", and sets response id "12". A body with
     * no ';' becomes the whole command name, and an empty body gives an empty name.
     */
    public static CommandModel msg2Command(Msg msg)
    {
        CommandModel command = null;
        String body = msg.getBody();
        if (null == body)
        {
            LOG.error("msg body is null");
            return command;
        }
        // Only text before the first carriage return is parsed. Because split always returns at
        // least one element, temp[0] always exists.
        String[] temp = body.split("\r", -1);
        body = temp[0];
        command = new CommandModel();

        if (!body.contains(";"))
        {
            command.setCommandName(body);
        }
        else
        {
            // The -1 limit keeps trailing empty segments; they hold no '=' and are skipped below.
            String[] bodys = body.split(";", -1); //$NON-NLS-1$
            command.setCommandName(bodys[0]);

            for (int i = 1; i < bodys.length; i++)
            {
                // A segment without '=' carries no parameter and is skipped. Only the first '='
                // splits, so values may contain '='.
                if (bodys[i].indexOf('=') < 0)
                {
                    continue;
                }
                String key = bodys[i].substring(0, bodys[i].indexOf('='));
                String value = bodys[i].substring(bodys[i].indexOf('=') + 1);
                command.getParameterMap().put(key.toLowerCase(Locale.ENGLISH), value);
            }
        }
        // Must run after the parameter loop, or the request id would not yet be in the map.
        command.newResponse();
        return command;
    }

    /**
     * For the reqLoginAlarm command, in any letter case, the value under the key "key" is printed
     * as ******. Entries appear in HashMap order, not in the order they had in the body.
     */
    private String getParametersStr()
    {
        StringBuilder sb = new StringBuilder();
        if ("reqLoginAlarm".equalsIgnoreCase(commandName))
        {
            for (Map.Entry<String, String> m : parameterMap.entrySet())
            {
                sb.append(m.getKey()).append('=');
                if ("key".equalsIgnoreCase(m.getKey()))
                {
                    sb.append("******;");
                    continue;
                }
                sb.append(m.getValue()).append(';');
            }
        }
        else
        {
            for (Map.Entry<String, String> m : parameterMap.entrySet())
            {
                sb.append(m.getKey()).append('=').append(m.getValue()).append(';');
            }

        }
        return sb.toString();
    }


    /**
     * Built for logs; commandID, response and commandSupportType are left out.
     */
    @Override
    public String toString()
    {
        return "commandName[" + commandName + "]\nackCommandName[" + ackCommandName + "]\nhandlerClassName["
                + handlerClassName + "]\nparameterMap[" + getParametersStr() + "]\n";
    }

    /**
     * Getter method
     *
     * @return the commandID
     */
    public int getCommandID()
    {
        return commandID;
    }
    
    /**
     * Getter method
     *
     * @return the commandName
     */
    public String getCommandName()
    {
        return commandName;
    }
    
    /**
     * Getter method
     *
     * @return the ackCommandName
     */
    public String getAckCommandName()
    {
        return ackCommandName;
    }
    
    /**
     * Getter method
     *
     * @return the handlerClassName
     */
    public String getHandlerClassName()
    {
        return handlerClassName;
    }
    
    /**
     * Getter method
     *
     * @return the parameterMap
     */
    public Map<String, String> getParameterMap()
    {
        return parameterMap;
    }
    
    /**
     * Getter method
     *
     * @return the response
     */
    public ResponseModel getResponse()
    {
        return response;
    }

    /**
     * Getter method
     *
     * @return the commandSupportType
     */
    public int getCommandSupportType()
    {
        return commandSupportType;
    }

    /**
     * Setter method
     *
     * @param commandID the commandID to set
     */
    public void setCommandID(int commandID)
    {
        this.commandID = commandID;
    }
    
    /**
     * Setter method
     *
     * @param commandName the commandName to set
     */
    public void setCommandName(String commandName)
    {
        this.commandName = commandName;
    }
    
    /**
     * Setter method
     *
     * @param ackCommandName the ackCommandName to set
     */
    public void setAckCommandName(String ackCommandName)
    {
        this.ackCommandName = ackCommandName;
    }
    
    /**
     * Setter method
     *
     * @param handlerClassName the handlerClassName to set
     */
    public void setHandlerClassName(String handlerClassName)
    {
        this.handlerClassName = handlerClassName;
    }
    
    /**
     * Setter method
     *
     * @param parameterMap the parameterMap to set
     */
    public void setParameterMap(Map<String, String> parameterMap)
    {
        // Keys in a map set here are not lowercased, so getParameter misses any key that holds
        // uppercase letters.
        this.parameterMap = parameterMap;
    }
    
    /**
     * Setter method
     *
     * @param response the response to set
     */
    public void setResponse(ResponseModel response)
    {
        // Replaces the response that msg2Command built from the parsed parameters.
        this.response = response;
    }

    /**
     * Setter method
     *
     * @param commandSupportType the commandSupportType to set
     */
    public void setCommandSupportType(int commandSupportType)
    {
        this.commandSupportType = commandSupportType;
    }

}
