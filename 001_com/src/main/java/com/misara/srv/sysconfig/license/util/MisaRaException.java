/*
 * Checked exception for the license code, with constructors for no detail, a message, a cause, or
 * both; JSONConverter wraps JSON failures in it.
 */
package com.misara.srv.sysconfig.license.util;

public class MisaRaException extends Exception
{

    private static final long serialVersionUID = -4491355779534628568L;

    public MisaRaException()
    {
    }

    public MisaRaException(String message)
    {
        super(message);
    }

    public MisaRaException(Throwable t)
    {
        super(t);
    }

    public MisaRaException(String mesg, Throwable t)
    {
        super(mesg, t);
    }

}
