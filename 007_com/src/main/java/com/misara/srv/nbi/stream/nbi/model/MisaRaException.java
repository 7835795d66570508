/*
 * Checked exception that carries a message and optionally a cause; its package-private
 * constructors mean only code in this package can create it.
 */
package com.misara.srv.nbi.stream.nbi.model;

public class MisaRaException extends Exception {
    private static final long serialVersionUID = 9213203850284771504L;

    MisaRaException(String message) {
        super(message);
    }

    MisaRaException(String message, Exception exp) {
        super(message, exp);
    }
}
