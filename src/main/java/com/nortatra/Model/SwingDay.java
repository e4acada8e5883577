/*
 * Pairs a swing count with a day, given either as epoch milliseconds turned into a Date or as a
 * Date directly.
 */
package com.nortatra.Model;

import java.util.Date;

public class SwingDay
{
    private int count;
    private Date day;

    public int count() { return count; }
    public Date day() { return day; }

    public SwingDay(int count, long timeMS)
    {
        this.count = count;
        this.day = new Date(timeMS);
    }

    public SwingDay(Date day, int count)
    {
        this.day = day;
        this.count = count;
    }
}
