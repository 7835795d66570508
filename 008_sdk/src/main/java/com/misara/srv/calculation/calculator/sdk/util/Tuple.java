/*
 * Pairs two values, fixed at construction, with equality and hashing based on both parts. A Tuple
 * can therefore act as a map key when both parts do. Serializing it succeeds only when both parts
 * are serializable.
 */
package com.misara.srv.calculation.calculator.sdk.util;

import java.io.Serializable;

public class Tuple<S, T> implements Serializable{
    private static final long serialVersionUID = -955451629540464473L;

    public final S v1;
    public final T v2;

    public Tuple(S v1, T v2) {
        this.v1 = v1;
        this.v2 = v2;
    }

    public String toString() { 
	    return "<" + v1 + "," + v2 + ">"; 
    }

    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof Tuple)) return false;
        final Tuple<?, ?> other = (Tuple<?, ?>) o;
        // Asking the other object as well lets a subclass that overrides canEqual refuse to equal
        // a plain Tuple, which keeps equals symmetric.
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$v1 = this.v1;
        final java.lang.Object other$v1 = other.v1;
        if (this$v1 == null ? other$v1 != null : !this$v1.equals(other$v1)) return false;
        final java.lang.Object this$v2 = this.v2;
        final java.lang.Object other$v2 = other.v2;
        if (this$v2 == null ? other$v2 != null : !this$v2.equals(other$v2)) return false;
        return true;
    }

    protected boolean canEqual(java.lang.Object other) {
        return other instanceof Tuple;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $v1 = this.v1;
        // A null part hashes as 43, so Tuple(null, null) gives (1 × 59 + 43) × 59 + 43 = 6061.
        result = result * PRIME + ($v1 == null ? 43 : $v1.hashCode());
        final java.lang.Object $v2 = this.v2;
        result = result * PRIME + ($v2 == null ? 43 : $v2.hashCode());
        return result;
    }
}
