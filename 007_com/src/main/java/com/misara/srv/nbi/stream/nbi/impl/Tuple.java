/*
 * Immutable, serializable pair of two values of any types, either of which may be null. Equality
 * and hash code are derived from both components in order, so pairs holding equal components match
 * and behave consistently as map keys or set members.
 */
package com.misara.srv.nbi.stream.nbi.impl;

import java.io.Serializable;
import java.util.Objects;

public class Tuple<S extends Object, T extends Object>  implements Serializable{

	private static final long serialVersionUID = 2326141724305553200L;
	
	private final S parameter1;
	private final T parameter2;
	public Tuple (S p1, T p2) {
		parameter1 = p1;
		parameter2 = p2;
	}
	
	public S getParameter1() {
		return parameter1;
	}
	public T getParameter2() {
		return parameter2;
	}
	
	@Override
	public String toString() {
		return "<" + parameter1 + "," + parameter2 + ">";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((parameter1 == null) ? 0 : parameter1.hashCode());
		result = prime * result + ((parameter2 == null) ? 0 : parameter2.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Type arguments are erased at runtime, so pairs are compared only by their components.
		if (!(obj instanceof Tuple))
			return false;
		Tuple<?, ?> other = (Tuple<?, ?>) obj;
		if (!Objects.equals(parameter1, other.parameter1))
			return false;
		if (!Objects.equals(parameter2, other.parameter2))
			return false;
		return true;
	}
}
