/*
 * Runtime-retained marker for methods, types and fields. Each use can carry a priority, tags, a
 * creator and a type, defaulting to HIGH and KEYLOGIC. Because it is kept at runtime, reflection
 * can read it.
 */
package com.misara.srv.calculation.calculator.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation to advertise that an element contains key logic.
 */

@Target({ ElementType.METHOD,ElementType.TYPE,ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Important {
	enum Priority {
		LOW, MEDIUM, HIGH
	}

	enum Type {
		KEYLOGIC, PERFORMANCE_SENSITIVE, SECURITY_SENSITIVE
	}

	Priority priority() default Priority.HIGH;

	String[] tags() default {""};

	String createdBy() default "dev00001";

	Type type() default Type.KEYLOGIC;
}
