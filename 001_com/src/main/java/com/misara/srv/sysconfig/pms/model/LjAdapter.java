/*
 * Holds one mapping row that pairs an LJ resource and indicator with a PMS indicator and resource,
 * plus a type string, as nine nullable strings. LjIdMapper returns lists of these rows, and
 * LjService hands them to LjUtil for conversion. Equality and hashing use all nine fields in the
 * same order, so rows compare by value and behave consistently in hash-based collections. toString
 * prints every field for log lines.
 */
package com.misara.srv.sysconfig.pms.model;

/**
 * LJ与PMS资源、指标的映射关系
 */
public class LjAdapter {

    /**
     * The fields are plain strings with no checks, so any of them may be null; equals, hashCode
     * and toString each treat null as an ordinary value.
     */
    private String ljResId;
    private String ljResName;
    private String ljIndId;
    private String ljIndName;
    private String pmsIndId;
    private String pmsIndName;
    private String pmsResId;
    private String pmsResName;
    private String type;

    @Override
    public String toString() {
        // A null field prints as the text null, so the output always lists all nine fields.
        return " ljResId : " + ljResId + " ljResName: " + ljResName + " ljIndId: " + ljIndId + " ljIndName: " + ljIndName
                + " pmsIndId: " + pmsIndId + " pmsIndName: " + pmsIndName
                + " pmsResId: " + pmsResId + " pmsResName: " + pmsResName + " type: " + type;
    }

    public String getLjResId()
    {
        return this.ljResId;
    }

    public String getLjResName()
    {
        return this.ljResName;
    }

    public String getLjIndId()
    {
        return this.ljIndId;
    }

    public String getLjIndName()
    {
        return this.ljIndName;
    }

    public String getPmsIndId()
    {
        return this.pmsIndId;
    }

    public String getPmsIndName()
    {
        return this.pmsIndName;
    }

    public String getPmsResId()
    {
        return this.pmsResId;
    }

    public String getPmsResName()
    {
        return this.pmsResName;
    }

    public String getType()
    {
        return this.type;
    }

    public void setLjResId(final String ljResId)
    {
        this.ljResId = ljResId;
    }

    public void setLjResName(final String ljResName)
    {
        this.ljResName = ljResName;
    }

    public void setLjIndId(final String ljIndId)
    {
        this.ljIndId = ljIndId;
    }

    public void setLjIndName(final String ljIndName)
    {
        this.ljIndName = ljIndName;
    }

    public void setPmsIndId(final String pmsIndId)
    {
        this.pmsIndId = pmsIndId;
    }

    public void setPmsIndName(final String pmsIndName)
    {
        this.pmsIndName = pmsIndName;
    }

    public void setPmsResId(final String pmsResId)
    {
        this.pmsResId = pmsResId;
    }

    public void setPmsResName(final String pmsResName)
    {
        this.pmsResName = pmsResName;
    }

    public void setType(final String type)
    {
        this.type = type;
    }

    /**
     * Two rows are equal only when all nine fields match, and null matches only null. Any new
     * field must be added both here and in hashCode, or equal objects could get different hashes.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here instead of throwing.
        if (!(o instanceof LjAdapter))
        {
            return false;
        }
        final LjAdapter other = (LjAdapter) o;
        // Asking the other object's canEqual keeps equality symmetric. If a subclass narrows
        // canEqual to its own type, the comparison fails in both directions, not only one.
        if (!other.canEqual(this))
        {
            return false;
        }
        final Object this$ljResId = this.getLjResId();
        final Object other$ljResId = other.getLjResId();
        // This is a null-safe comparison: if this value is null, the other must be null too;
        // otherwise String.equals decides. The same check repeats for each later field and stops
        // at the first mismatch.
        if (this$ljResId == null ? other$ljResId != null : !this$ljResId.equals(other$ljResId))
        {
            return false;
        }
        final Object this$ljResName = this.getLjResName();
        final Object other$ljResName = other.getLjResName();
        if (this$ljResName == null ? other$ljResName != null : !this$ljResName.equals(other$ljResName))
        {
            return false;
        }
        final Object this$ljIndId = this.getLjIndId();
        final Object other$ljIndId = other.getLjIndId();
        if (this$ljIndId == null ? other$ljIndId != null : !this$ljIndId.equals(other$ljIndId))
        {
            return false;
        }
        final Object this$ljIndName = this.getLjIndName();
        final Object other$ljIndName = other.getLjIndName();
        if (this$ljIndName == null ? other$ljIndName != null : !this$ljIndName.equals(other$ljIndName))
        {
            return false;
        }
        final Object this$pmsIndId = this.getPmsIndId();
        final Object other$pmsIndId = other.getPmsIndId();
        if (this$pmsIndId == null ? other$pmsIndId != null : !this$pmsIndId.equals(other$pmsIndId))
        {
            return false;
        }
        final Object this$pmsIndName = this.getPmsIndName();
        final Object other$pmsIndName = other.getPmsIndName();
        if (this$pmsIndName == null ? other$pmsIndName != null : !this$pmsIndName.equals(other$pmsIndName))
        {
            return false;
        }
        final Object this$pmsResId = this.getPmsResId();
        final Object other$pmsResId = other.getPmsResId();
        if (this$pmsResId == null ? other$pmsResId != null : !this$pmsResId.equals(other$pmsResId))
        {
            return false;
        }
        final Object this$pmsResName = this.getPmsResName();
        final Object other$pmsResName = other.getPmsResName();
        if (this$pmsResName == null ? other$pmsResName != null : !this$pmsResName.equals(other$pmsResName))
        {
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type))
        {
            return false;
        }
        return true;
    }

    /**
     * Accepts any LjAdapter, including subclasses; a subclass that adds state can override it to
     * require its own type, and equals honours that.
     */
    protected boolean canEqual(final Object other)
    {
        return other instanceof LjAdapter;
    }

    @Override
    public int hashCode()
    {
        // The hash starts at 1 and, for each field in the order equals uses, multiplies by 59 and
        // adds that field's hash.
        final int PRIME = 59;
        int result = 1;
        final Object $ljResId = this.getLjResId();
        // A null field adds 43 instead of a hash. With every field null, the first step gives
        // 1*59+43=102 and the second gives 102*59+43=6061; later steps overflow and wrap as int
        // arithmetic does.
        result = result * PRIME + ($ljResId == null ? 43 : $ljResId.hashCode());
        final Object $ljResName = this.getLjResName();
        result = result * PRIME + ($ljResName == null ? 43 : $ljResName.hashCode());
        final Object $ljIndId = this.getLjIndId();
        result = result * PRIME + ($ljIndId == null ? 43 : $ljIndId.hashCode());
        final Object $ljIndName = this.getLjIndName();
        result = result * PRIME + ($ljIndName == null ? 43 : $ljIndName.hashCode());
        final Object $pmsIndId = this.getPmsIndId();
        result = result * PRIME + ($pmsIndId == null ? 43 : $pmsIndId.hashCode());
        final Object $pmsIndName = this.getPmsIndName();
        result = result * PRIME + ($pmsIndName == null ? 43 : $pmsIndName.hashCode());
        final Object $pmsResId = this.getPmsResId();
        result = result * PRIME + ($pmsResId == null ? 43 : $pmsResId.hashCode());
        final Object $pmsResName = this.getPmsResName();
        result = result * PRIME + ($pmsResName == null ? 43 : $pmsResName.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }
}
