/*
 * Joins each error's code and message into one string, with a space between code and message and
 * nothing between entries. Null or empty input gives an empty string.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.util;

import com.misara.srv.nbi.dispatcher.certificatemgr.model.ErrorMessage;

import java.util.List;

public final class ErrorMessageUtil {
    private ErrorMessageUtil() {
    }

    public static String fetchErrorMessage(List<ErrorMessage> errorMessages) {
        StringBuilder strBuilder = new StringBuilder();
        if (errorMessages != null) {
            for (ErrorMessage errorMessage : errorMessages) {
                // For example, codes E1 and E2 with messages bad and worse give "E1 badE2 worse".
                strBuilder.append(errorMessage.getErrorCode()).append(' ').append(errorMessage.getErrorMessage());
            }
        }

        return strBuilder.toString();
    }
}
