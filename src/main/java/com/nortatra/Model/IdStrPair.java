/*
 * Pairs an integer id with a string label. toString returns the label so the pair shows as text.
 * Equality and hashing use both fields, while the nested comparator orders by id alone.
 */
package com.nortatra.Model;

/**
 * This class is used as
 * int-String pair (in Spinner.SpinnerItem)
 */
public class IdStrPair
{
    private final int id;
    private final String str;

    public IdStrPair(int id, String str)
    {
        this.id = id;
        this.str = str;
    }

    public int Id() { return id; }
    public String Str() { return str; }

    @Override
    public String toString()
    {
        return Str();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdStrPair that = (IdStrPair) o;

        if (id != that.id) return false;
        // A null label equals only another null label; otherwise String.equals decides.
        if (str != null ? !str.equals(that.str) : that.str != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = id;
        result = 31 * result + (str != null ? str.hashCode() : 0);
        return result;
    }

    /**
     * Comparator for sorting IdStrPair instances
     */
    public static class Comparator implements java.util.Comparator<IdStrPair>
    {
        @Override
        public int compare(IdStrPair l, IdStrPair r) {
            // The label is ignored here, so two pairs with the same id compare as 0 even when
            // equals returns false.
            return l.id < r.id ? -1 : (l.id > r.id ? 1 : 0);
        }
    }
}
