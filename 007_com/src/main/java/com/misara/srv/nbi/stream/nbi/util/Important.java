/*
 * Runtime-retained annotation for methods, types and fields that records a priority, tags, a
 * creator and a category; it defaults to HIGH priority and the KEYLOGIC type.
 */
package com.misara.srv.nbi.stream.nbi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Important {
    Priority priority() default Priority.HIGH;

    // The default is a one-element array holding an empty string, not an empty array.
    String[] tags() default {""};

    String createdBy() default "x00001";

    Type type() default Type.KEYLOGIC;

    enum Priority {
        LOW, MEDIUM, HIGH
    }

    enum Type {
        KEYLOGIC, PERFORMANCE_SENSITIVE, SECURITY_SENSITIVE, EXTERNAL_INTERFACE, TESTABILITY,
        INTERNAL_INTERFACE, DB_INTERFACE
    }
}
