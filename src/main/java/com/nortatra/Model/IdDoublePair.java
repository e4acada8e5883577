package com.nortatra.Model;

/**
 * This class is used as</br>
 * 1. int-double pair<br/>
 * 2. int-(double or string) pair<br/>
 * string variable is used to provide Spinner.SpinnerItems that should have
 * a special forms of text (such as "Driver" instead of "1W") if needed.
 */
public class IdDoublePair
{
    /**
     * Immutable holder; str is null when built with the two-argument constructor.
     */
    private final int id;
    private final double fl;
    private final String str;
    public IdDoublePair(int id, double fl)
    {
        this.id = id;
        this.fl = fl;
        this.str = null;
    }
    public IdDoublePair(int id, double fl, String str)
    {
        this.id = id;
        this.fl = fl;
        this.str = str;
    }
    public int Id() { return id; }
    public double Double() { return fl; }
    public String Str() { return str; }
    @Override
    public String toString()
    {
        return str == null ? Double.toString(fl) : str;
    }

    /**
     * Comparator for sorting IdDoublePair instances
     */
    public static class Comparator implements java.util.Comparator<IdDoublePair>
    {
        @Override
        public int compare(IdDoublePair l, IdDoublePair r) {
            return l.id < r.id ? -1 : (l.id > r.id ? 1 : 0);
        }
    }
}
