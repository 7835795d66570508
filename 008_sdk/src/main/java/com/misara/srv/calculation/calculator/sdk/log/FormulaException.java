/*
 * Unchecked exception carrying a formula error message, so throwing it needs no throws clause.
 */
package com.misara.srv.calculation.calculator.sdk.log;

public class FormulaException extends RuntimeException {

    private static final long serialVersionUID = -4421589448814299279L;

    public FormulaException(String exceptionMessage) {
        super(exceptionMessage);
    }

}
