/*
 * Handles FullSwing rows, adding the raw blob column to the shared swing mapping. Besides that
 * mapping it runs per-user queries that join Swings with Clubs on clubId and filter on
 * Clubs.userId: the highest stored highWatermark, and swings whose watermark is null or negative.
 * Each fetched swing whose lie and loft look uncomputed is passed through the native swing
 * calculation, its metrics are copied back from the summary, and it is saved with saveOrUpdate
 * before the list is returned. So the fetch methods also write to the database.
 */
package com.nortatra.Persistence.Factories.SwingFactories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Calculation.NativeSwingCalculation;
import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Common.Logger;
import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Database.DBReadableConnection;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Persistence.Factories.IBaseSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.IFullSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingSummary;
import com.nortatra.Models.User;
import com.nortatra.Persistence.BaseFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FullSwingFactory extends AbstractSwingFactory<FullSwing> implements IBaseSwingFactory, IFullSwingFactory {

    /**
     * One name shared by columns, contentValues and populate so the blob is written and read under
     * the same column.
     */
    public static final String RAW_COLUMN_NAME = "raw";
    /**
     * Used only by calcSwingAndSave to turn a stored swing into the SingleSwing the native
     * calculation takes.
     */
    private ISwingCalculationFactory iSwingCalculationFactory;

    public FullSwingFactory(IClubFactory clubFactory, ISwingbyteSessionFactory swingbyteSessionFactory, ISwingCalculationFactory swingCalculationFactory) {
        super(clubFactory, swingbyteSessionFactory);
        iSwingCalculationFactory = swingCalculationFactory;
    }


    @Override protected FullSwing createEmpty() {
        return new FullSwing();
    }


    @Override public String[] columns() {
        // Copies into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // take the extra column.
        List<String> columns = new ArrayList<>(Arrays.asList(super.columns()));
        columns.add(RAW_COLUMN_NAME);
        return columns.toArray(new String[columns.size()]);
    }


    @Override protected ContentValues contentValues(FullSwing entity) {
        ContentValues cv = super.contentValues(entity);
        cv.put(RAW_COLUMN_NAME, entity.raw());
        return cv;
    }


    @Override protected FullSwing populate(FullSwing entity, Cursor cursor, AbstractCursorReader queryParams) {
        super.populate(entity, cursor, queryParams);
        entity.raw(cursor.getBlob(queryParams.getIndex(RAW_COLUMN_NAME)));
        return entity;
    }

    @Override
    public Integer getHighWatermark(User user) {
        // The reader fills this single swing from the matching row, so its highWatermark is the
        // result.
        FullSwing swing = (FullSwing)createEmpty();
        DBReadableConnection conn = DBConnectionPool.getReadableConnection();
        BaseFactory.BaseReader reader = new BaseFactory.BaseReader(swing);
        // If the user has no swing with a watermark, MAX yields NULL and highWatermark = NULL
        // matches no row in SQL, so count is 0 and null is returned.
        conn.query(reader, "highWatermark=(SELECT MAX(" + table() + ".highWatermark) FROM " + table() + " INNER JOIN Clubs ON Swings.clubId = Clubs.id WHERE Clubs.userId = ?)", user.localId() + "");

        if(reader.count() == 0){
            return null;
        }
        return swing.highWatermark();
    }

    @Override
    public List<FullSwing> getAllEntitiesWithoutHighWatermark(User user) {
        List<FullSwing> entities = new ArrayList<>();
        BaseFactory.BaseReader reader = new BaseFactory.BaseReader(entities);
        DBReadableConnection conn = DBConnectionPool.getReadableConnection();
        // Columns are prefixed with the table name because the joined Clubs table also has an id
        // column.
        conn.rawQuery(reader, "SELECT " + DBReadableConnection.createColumnsList(table() + ".", reader.Columns()) + " FROM " + table() + " " +
                "INNER JOIN Clubs ON Clubs.id = Swings.clubId " +
                "WHERE Clubs.userId = ? AND Swings.highWatermark IS NULL", new String[]{user.localId() + ""});
        // The returned list holds the same swing objects, including those just recalculated and
        // saved.
        List<FullSwing> nextEntities = new ArrayList<>();
        for(FullSwing swing : entities){
            nextEntities.add(swing);
            // Treats the metrics as not computed when lie and loft are both null or both zero. If
            // only one of them is null, the swing is left as it is.
            if((swing.lie() == null && swing.loft() == null) || (swing.lie() != null && swing.loft() != null && swing.lie() == 0 && swing.loft() == 0)){
                calcSwingAndSave(swing);
            }
        }
        entities = nextEntities;
        return entities;
    }

    @Override
    public List<FullSwing> getNextEntitiesWithoutHighWatermark(User user, int limit, int offset) {
        List<FullSwing> entities = new ArrayList<>();
        BaseFactory.BaseReader reader = new BaseFactory.BaseReader(entities);
        DBReadableConnection conn = DBConnectionPool.getReadableConnection();

        conn.rawQuery(reader, "SELECT " + DBReadableConnection.createColumnsList(table() + ".", reader.Columns()) + " FROM " + table() + " " +
                "INNER JOIN Clubs ON Clubs.id = Swings.clubId " +
                "WHERE Clubs.userId = ? AND (Swings.highWatermark < 0 OR Swings.highWatermark IS NULL) ORDER BY Swings.Id ASC LIMIT " + (limit - entities.size()) + " OFFSET " + offset, new String[]{user.localId() + ""});

        for(FullSwing swing : entities){
            // Same rule as in getAllEntitiesWithoutHighWatermark. If only one of lie and loft is
            // null, the swing is left as it is.
            if((swing.lie() == null && swing.loft() == null) || (swing.lie() != null && swing.loft() != null && swing.lie() == 0 && swing.loft() == 0)){
                calcSwingAndSave(swing);
            }
        }

        return entities;
    }

    /**
     * Calculation must run before the validity check and getSummary, which both read its result.
     * An invalid swing is marked deleted but still gets the summary metrics and is saved.
     */
    private void calcSwingAndSave(FullSwing swing) {
        try {
            NativeSwingCalculation parser = new NativeSwingCalculation();
            SingleSwing singleSwing =
                    iSwingCalculationFactory.toSingleSwing(swing);
            // Updates singleSwing in place; the summary and the validity check below depend on it.
            parser.CalculateSwing(singleSwing);
            boolean isValid = SwingCalculationHelper.isValidSwing(singleSwing);
            if(!isValid){
                Logger.debug(getClass(),"NOT A VALID SWING");
                swing.isDeleted(true);
            }
            SwingSummary summary = parser.getSummary();
            swing.shotShape(summary.shotShape());
            swing.lie(summary.lie());
            swing.open(summary.open());
            swing.loft(summary.loft());
            swing.startOpen(summary.startOpen());
            swing.startLie(summary.startLie());
            swing.startLoft(summary.startLoft());
            swing.path(summary.path());
            swing.shaftLean(summary.shaftLean());
            swing.startShaftLean(summary.startShaftLean());
            swing.faceToPath(summary.faceToPath());
            swing.attack(summary.attack());
            swing.clubHeadSpeed(summary.clubHeadSpeed());
            swing.tempo(summary.tempo());
            swing.startTime(summary.startTime());
            swing.stopTime(summary.stopTime());
            // Persists the new metrics and the isDeleted mark in one write.
            saveOrUpdate(swing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
