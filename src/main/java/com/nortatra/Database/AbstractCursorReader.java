/*
 * Looks up a column's position by name in the reader's column list and returns -1 when no column
 * matches.
 */
package com.nortatra.Database;

import com.nortatra.Interfaces.Database.CursorReader;

public abstract class AbstractCursorReader implements CursorReader{

    @Override
    public int getIndex(String columnName) {
        return getIndex(Columns(), columnName);

    }

    /**
     * The scan is linear and uses exact, case-sensitive matching, so the first of any duplicate
     * names wins. For example, {"id","name"} with "name" gives 1.
     */
    public static int getIndex(String[] columns, String columnName) {
        int result = 0;
        for(String name : columns){
            if(name.equals(columnName))
                return result;
            result++;
        }

        return -1;
    }
}
