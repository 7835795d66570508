/*
 * An immutable, serializable pair of two values with value equality. Two tuples are equal when
 * both components are equal under Objects.equals, and either component may be null.
 */
package com.misara.srv.nbi.util;

import java.io.Serializable;
import java.util.Objects;

public class Tuple<S, T> implements Serializable {

    private static final long serialVersionUID = 1242109498021152440L;

    private final S parameter1;

    private final T parameter2;

    public Tuple(S parameter1, T parameter2) {
        this.parameter1 = parameter1;
        this.parameter2 = parameter2;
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
        // Null counts as 0, so (null, null) hashes to 31 * (31 * 1 + 0) + 0 = 961; equal tuples
        // always get equal hashes.
        result = prime * result + ((parameter1 == null) ? 0 : parameter1.hashCode());
        result = prime * result + ((parameter2 == null) ? 0 : parameter2.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Generic types are not checked here, so ("a", 1) stored as Tuple<String, Integer> equals
        // ("a", 1) stored as Tuple<Object, Object>.
        if (!(o instanceof Tuple)) {
            return false;
        }
        Tuple<?, ?> tuple = (Tuple<?, ?>) o;
        if (!Objects.equals(parameter1, tuple.parameter1)) {
            return false;
        }
        if (!Objects.equals(parameter2, tuple.parameter2)) {
            return false;
        }
        return true;
    }

}
