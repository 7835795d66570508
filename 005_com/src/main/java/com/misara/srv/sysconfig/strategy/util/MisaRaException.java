/*
 * Checked exception that the JSON converter throws and the storage inserts declare. Its four
 * constructors mirror those of Exception.
 */
package com.misara.srv.sysconfig.strategy.util;

public class MisaRaException extends Exception
{

    private static final long serialVersionUID = -5454758125613957464L;

    public MisaRaException()
    {
        super();
        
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
