/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception.
 */
package com.misara.app.report.strategy.report;

public class MisaRaException extends Exception
{
    private static final long serialVersionUID = 3557458005838451869L;

    public MisaRaException() {
    }

    public MisaRaException(String message) {
        super(message);
    }

    public MisaRaException(Throwable t) {
        super(t);
    }

    public MisaRaException(String mesg, Throwable t) {
        super(mesg, t);
    }
}
