/*
 * Stores and loads the shapes drawn for a swing in the shapes table, keyed by swingId. getShapes
 * rebuilds each row into a BaseShape through PaintView.createNewShape using the row's type and
 * color, then sets its start, stop and date. save replaces the whole stored set for a swing, so
 * getShapes afterwards returns exactly the saved shapes that had both points.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.nortatra.Database.DBConnectionPool;
import com.nortatra.UI.Painter.BaseShape;
import com.nortatra.UI.Painter.PaintView;

import java.util.ArrayList;
import java.util.List;

public class ShapesFactory {
    public List<BaseShape> getShapes(String swingId) {
        List<BaseShape> shapes = new ArrayList<>();

        String query = "select * from shapes where swingId = ?";

        SQLiteDatabase db = DBConnectionPool.getReadableConnection().getDatabase();

        // The cursor is closed once all rows are read.
        Cursor cursor = db.rawQuery(query, new String[] { swingId });

        while (cursor.moveToNext()) {
            // The type and color written by save are passed back to PaintView to recreate the
            // shape.
            BaseShape shape = PaintView.createNewShape(cursor.getInt(cursor.getColumnIndex("type")), cursor.getInt(cursor.getColumnIndex("color")));

            Point start = new Point();
            Point stop = new Point();

            start.x = cursor.getInt(cursor.getColumnIndex("start_x"));
            start.y = cursor.getInt(cursor.getColumnIndex("start_y"));
            stop.x = cursor.getInt(cursor.getColumnIndex("stop_x"));
            stop.y = cursor.getInt(cursor.getColumnIndex("stop_y"));
            shape.setStart(start);
            shape.setStop(stop);
            shape.setDate(cursor.getLong(cursor.getColumnIndex("date")));

            shapes.add(shape);
        }
        cursor.close();
        return shapes;
    }

    /**
     * Earlier rows for the swing are deleted first, so saving an empty list leaves the swing with
     * no stored shapes.
     */
    public void save(String swingId, List<BaseShape> shapes) {

        // Delete all old shapes
        DBConnectionPool.getWritableConnection().delete("shapes", "swingId = ?", new String[] { swingId });

        // Save all new shapes
        for(BaseShape shape : shapes) {

            // A shape missing its start or stop point is skipped; because the old rows were
            // already removed, it is dropped from storage rather than kept.
            if(shape.getStart() == null || shape.getStop() == null) {
                continue;
            }

            ContentValues values = new ContentValues();

            values.put("swingId", swingId);
            values.put("color", shape.getColor());
            values.put("start_x", shape.getStart().x);
            values.put("start_y", shape.getStart().y);
            values.put("stop_x", shape.getStop().x);
            values.put("stop_y", shape.getStop().y);
            values.put("type", shape.getType());
            values.put("date", shape.getDate());

            DBConnectionPool.getWritableConnection().insert("shapes", values);
        }
    }
}
