/*
 * Keeps a local SQLite store of self-study topics, learner registrations and learning-time logs.
 * SQLiteOpenHelper calls onCreate to build the three tables when the database file is first made.
 * Each insert method opens the writable database, runs one compiled statement inside a transaction
 * and closes the database in finally. It returns true only when the commit was reached. The fetch
 * methods open the readable database, map cursor rows onto model objects, and close both the
 * cursor and the database before returning.
 */
package org.zalrarex.solar.alc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.zalrarex.solar.alc.rest.models.AtHomeLearner;
import org.zalrarex.solar.alc.rest.models.AtHomeLearningLog;
import org.zalrarex.solar.alc.rest.models.AtHomeTopic;
import org.zalrarex.solar.alc.utils.ProjectDateTimePicker;

public class ProjectDatabaseHelper extends SQLiteOpenHelper {

    private static String TAG = "ProjectDatabaseHelper";

    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade, which here leaves
     * the schema untouched.
     */
    private static int DATABASE_VERSION = 1;
    /**
     * Used as the database file name, so every instance built from any Context opens the same
     * file.
     */
    private static String DATABASE_NAME = "MSCIT_Classroom";
    private static String FILE_DIR = "DB_SOLAR_CENTER";
    /**
     * Prefix for truncateTOCTable; a DELETE with no WHERE clause empties the table but keeps its
     * schema.
     */
    private static String DEL_QUERY = "DELETE FROM ";

    public static final int ALL_ENQUIRY = 1;
    public static final int PENDING_ENQUIRY = 2;
    public static final int OVERDUE_ENQUIRY = 3;
    public static final int READY_TO_UPLOAD_ENQUIRY = 4;
    public static final int TODAYS_FOLLO_UP_ENQUIRY = 5;
    private static final SimpleDateFormat dateFormatUpload = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    String DROP_STR = "DROP TABLE IF EXISTS ";
    String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
    String SELECT_QUERY = "SELECT * FROM ";
    String ORDER_BY_1_DESC_LIMIT_1 = " ORDER BY 1 DESC LIMIT 1 ";
    String COMPARE = " = ? ";
    String ORDERBY = " ORDER BY ";
    String DESC = " DESC";
    int ZERO = 0;
    int ONE = 1;
    String INSERT = "INSERT INTO ";
    String AND = " AND ";
    String WHERE = " WHERE ";
    String EQUALS = " = ";
    String DELETE = "DELETE FROM ";
    String LESS_THAN = " < ? ";

    // Define all table create query
    private static final String TABLE_AT_HOME_TOPIC = " CREATE TABLE efselfstudylearnertopicdtls ( pklSelfStudyTopicDtlsId INTEGER, vsTopicName TEXT, vsSubTopicName TEXT, vsCourseName TEXT, vsUrlPath TEXT, vsMedium TEXT, enablingDate TEXT, vsIconPath TEXT, vsCDNUrlPath TEXT, vsUUID TEXT );";
    /**
     * The key is AUTOINCREMENT, which is why updateLog leaves it out of its column list and lets
     * SQLite assign it.
     */
    private static final String TABLE_SELF_STUDY_LOG = " CREATE TABLE efselfstudylearningstatuslog ( pklSelfStudyLearningStatusLogId INTEGER PRIMARY KEY AUTOINCREMENT, fklSelfStudyLearnerId INTEGER, fklSelfStudyTopicDtlsId INTEGER, vsUUID TEXT, dtLearningDate DATETIME, vsLearningTime INTEGER, vsTotalTime INTEGER );";
    /**
     * Unlike the log table, addLearner binds this key itself, so inserting an id that is already
     * stored breaks the primary key constraint and that insert returns false.
     */
    private static final String TABLE_SELF_STUDY_LEARNER = " CREATE TABLE eflearnerselfstudyappregiatration ( pklLearnerSelfStudyAppRegId INTEGER PRIMARY KEY AUTOINCREMENT, vsName TEXT, vsMobileNo TEXT, vsFCMKey TEXT, dtCreatedOn DATETIME );";

    public ProjectDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds a new helper on each call; no instance is cached or shared.
     */
    public static ProjectDatabaseHelper getInstance(Context context) {
        return new ProjectDatabaseHelper(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    /**
     * Create pre-defined table, if the table not exists
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in order and an exception is only logged. If one CREATE fails, the
        // later ones are skipped, yet onCreate still returns normally.
        try {
            db.execSQL(TABLE_AT_HOME_TOPIC);
            db.execSQL(TABLE_SELF_STUDY_LOG);
            db.execSQL(TABLE_SELF_STUDY_LEARNER);
        } catch (Exception e) {
            Log.e(TAG, getClass() + e.getMessage() + e.toString());
        }
    }

    /**
     * IF EXISTS in DROP_STR means this runs without error when no such table is present.
     */
    public void dropTablesForSync() {
        SQLiteDatabase sq = this.getWritableDatabase();

        sq.execSQL(DROP_STR + "efcentervisitpurposemaster");
    }

    public boolean addTopics(ArrayList<AtHomeTopic> tipsList) {
        boolean status = false;

        SQLiteDatabase sq = this.getWritableDatabase();

        try {
            // A single transaction around the loop makes the batch all-or-nothing. If any row
            // throws, setTransactionSuccessful is never reached and endTransaction rolls back
            // every row already executed.
            sq.beginTransactionNonExclusive();

            String sqLiteStatement = INSERT
                    + "efselfstudylearnertopicdtls (pklSelfStudyTopicDtlsId, vsTopicName, vsSubTopicName, vsCourseName, vsUrlPath, vsMedium, enablingDate, vsIconPath, vsCDNUrlPath, vsUUID ) VALUES ( ?, ?, ?, ?,?,?, ?,?,?,? )";

            // Compiled once and rebound per topic, which avoids reparsing the SQL for each row.
            SQLiteStatement cSqLiteStatement = sq.compileStatement(sqLiteStatement);
            // The topic table has no primary key, so adding the same list twice stores each topic
            // twice; truncateTOCTable empties it first.
            for (AtHomeTopic atHomeTopic : tipsList) {
                cSqLiteStatement.bindLong(1, atHomeTopic.getTopicId());
                cSqLiteStatement.bindString(2, atHomeTopic.getVsTopic());
                cSqLiteStatement.bindString(3, atHomeTopic.getVsSubTopic());
                cSqLiteStatement.bindString(4, atHomeTopic.getVsCourseName());
                cSqLiteStatement.bindString(5, atHomeTopic.getUrlPath());
                cSqLiteStatement.bindString(6, atHomeTopic.getVsMedium());
                // Android's bindString rejects null, so the four optional fields fall back to an
                // empty string. Fields 2 to 6 have no such guard, and a null there aborts and
                // rolls back the whole batch.
                cSqLiteStatement.bindString(7, (atHomeTopic.getEnablingDate() == null) ? ""
                        : atHomeTopic.getEnablingDate());
                cSqLiteStatement.bindString(8, (atHomeTopic.getVsIconPath() == null) ? ""
                        : atHomeTopic.getVsIconPath());
                cSqLiteStatement.bindString(9, (atHomeTopic.getVsCDNUrlPath() == null) ? ""
                        : atHomeTopic.getVsCDNUrlPath());
                cSqLiteStatement.bindString(10, (atHomeTopic.getVsUUID() == null) ? ""
                        : atHomeTopic.getVsUUID());
                cSqLiteStatement.execute();
                // Clears the previous row's values before the next iteration rebinds them.
                cSqLiteStatement.clearBindings();
            }

            sq.setTransactionSuccessful();
            status = true;
        } catch (Exception e) {
            Log.e(TAG, getClass() + e.getMessage() + e.toString());
        } finally {
            sq.endTransaction();
            // Closes the database after every call, so the next method reopens it through
            // getWritableDatabase.
            sq.close();
        }

        return status;
    }

    public boolean addLearner(AtHomeLearner atHomeLearner) {
        boolean status = false;

        SQLiteDatabase sq = this.getWritableDatabase();

        try {
            sq.beginTransactionNonExclusive();
            String sqLiteStatement = INSERT
                    + "eflearnerselfstudyappregiatration (pklLearnerSelfStudyAppRegId,  vsName,  vsMobileNo,  vsFCMKey,  dtCreatedOn ) VALUES ( ?, ?, ?, ?,? )";
            SQLiteStatement cSqLiteStatement = sq.compileStatement(sqLiteStatement);
            cSqLiteStatement.bindLong(1, atHomeLearner.getAtHomeLearnerId());
            cSqLiteStatement.bindString(2, atHomeLearner.getName());
            cSqLiteStatement.bindString(3, atHomeLearner.getMobileNo());
            cSqLiteStatement.bindString(4, atHomeLearner.getFcmKey());
            // dtCreatedOn is not taken from the learner object; it is the string returned by
            // getTodaysDateForEnquiry at the moment of insertion.
            cSqLiteStatement.bindString(5, ProjectDateTimePicker.INSTANCE.getTodaysDateForEnquiry());
            cSqLiteStatement.execute();
            cSqLiteStatement.clearBindings();
            sq.setTransactionSuccessful();
            status = true;
        } catch (Exception e) {
            Log.e(TAG, getClass() + e.getMessage() + e.toString());
        } finally {
            sq.endTransaction();
            sq.close();
        }

        return status;
    }

    /**
     * Despite the name, each call inserts a new log row rather than changing an existing one, so
     * repeated calls for the same UUID build a history.
     */
    public boolean updateLog(AtHomeLearningLog atHomeLog) {
        boolean status = false;

        SQLiteDatabase sq = this.getWritableDatabase();

        try {
            sq.beginTransactionNonExclusive();
            String sqLiteStatement = INSERT
                    + "efselfstudylearningstatuslog (fklSelfStudyLearnerId, fklSelfStudyTopicDtlsId, dtLearningDate,vsLearningTime,vsTotalTime,vsUUID ) VALUES ( ?, ?, ?,?,?,?)";
            SQLiteStatement cSqLiteStatement = sq.compileStatement(sqLiteStatement);
            cSqLiteStatement.bindLong(1, atHomeLog.getLearnerId());
            cSqLiteStatement.bindLong(2, atHomeLog.getTopicID());
            // The learning date is always the current date string, not a value from the log
            // object. fetchLog later sorts on this text.
            cSqLiteStatement.bindString(3, ProjectDateTimePicker.INSTANCE.getTodaysDateForEnquiry());
            cSqLiteStatement.bindLong(4, atHomeLog.getLearningTime());
            cSqLiteStatement.bindLong(5, atHomeLog.getTotalTime());
            cSqLiteStatement.bindString(6, atHomeLog.getVsUUID());
            cSqLiteStatement.execute();
            cSqLiteStatement.clearBindings();
            sq.setTransactionSuccessful();
            status = true;
        } catch (Exception e) {
            Log.e(TAG, getClass() + e.getMessage() + e.toString());
        } finally {
            sq.endTransaction();
            sq.close();
        }

        return status;
    }

    public ArrayList<AtHomeTopic> fetchTopic(String medium) {

        ArrayList<AtHomeTopic> alAtHome = new ArrayList<>();

        // DISTINCT collapses the one row per subtopic down to one row per topic name. For example,
        // three subtopics under one topic yield a single entry.
        String SELECT_PER_MEDIUM = "SELECT DISTINCT vsTopicName FROM efselfstudylearnertopicdtls WHERE vsMedium=?";

        SQLiteDatabase database = this.getReadableDatabase();
        // String.valueOf turns a null medium into the text "null", so it matches only rows whose
        // vsMedium holds that literal text.
        Cursor cursor = database.rawQuery(SELECT_PER_MEDIUM, new String[]{String.valueOf(medium)});
        try {
            // When nothing matches, moveToFirst is false and the empty list is returned, never
            // null.
            if (cursor.moveToFirst()) {
                do {
                    AtHomeTopic at = new AtHomeTopic();
                    // Only the topic name is filled in; the other fields of each AtHomeTopic keep
                    // their defaults because the query selects just this column.
                    at.setVsTopic(cursor.getString(cursor.getColumnIndex("vsTopicName")));
                    alAtHome.add(at);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        database.close();
        return alAtHome;
    }


    public ArrayList<AtHomeTopic> fetchSubTopic(String topicName, String medium) {

        ArrayList<AtHomeTopic> alAtHome = new ArrayList<>();

        String SELECT_PER_TOPIC = "SELECT * FROM efselfstudylearnertopicdtls WHERE vsTopicName=? AND vsMedium=?";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(SELECT_PER_TOPIC,
                new String[]{String.valueOf(topicName), String.valueOf(medium)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    AtHomeTopic at = new AtHomeTopic();
                    // Each column is looked up by name, so the mapping does not depend on the
                    // column order in the CREATE statement.
                    at.setTopicId(cursor.getInt(cursor.getColumnIndex("pklSelfStudyTopicDtlsId")));
                    at.setVsTopic(cursor.getString(cursor.getColumnIndex("vsTopicName")));
                    at.setVsSubTopic(cursor.getString(cursor.getColumnIndex("vsSubTopicName")));
                    at.setVsCourseName(cursor.getString(cursor.getColumnIndex("vsCourseName")));
                    at.setUrlPath(cursor.getString(cursor.getColumnIndex("vsUrlPath")));
                    at.setVsMedium(cursor.getString(cursor.getColumnIndex("vsMedium")));
                    at.setVsUUID(cursor.getString(cursor.getColumnIndex("vsUUID")));
                    at.setEnablingDate(cursor.getString(cursor.getColumnIndex("enablingDate")));
                    at.setVsIconPath(cursor.getString(cursor.getColumnIndex("vsIconPath")));
                    at.setVsCDNUrlPath(cursor.getString(cursor.getColumnIndex("vsCDNUrlPath")));
                    alAtHome.add(at);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        database.close();
        return alAtHome;
    }

    public AtHomeLearningLog fetchLog(String VSUUID) {

        // Latest log entry for the given UUID
        String SELECT_PER_UUID = "SELECT * FROM efselfstudylearningstatuslog WHERE vsUUID=?"
                + " ORDER BY dtLearningDate DESC LIMIT 1";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(SELECT_PER_UUID, new String[]{String.valueOf(VSUUID)});
        // Created before the query, so a UUID with no rows still returns a non-null object whose
        // fields hold their defaults.
        AtHomeLearningLog at = new AtHomeLearningLog();
        try {
            if (cursor.moveToFirst()) {
                at.setTopicID(cursor.getInt(cursor.getColumnIndex("fklSelfStudyTopicDtlsId")));
                at.setLearnerId(cursor.getInt(cursor.getColumnIndex("fklSelfStudyLearnerId")));
                at.setLearningTime(cursor.getLong(cursor.getColumnIndex("vsLearningTime")));
                at.setTotalTime(cursor.getLong(cursor.getColumnIndex("vsTotalTime")));
                at.setLearningDatetime(cursor.getString(cursor.getColumnIndex("dtLearningDate")));
                at.setVsUUID(cursor.getString(cursor.getColumnIndex("vsUUID")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        database.close();
        return at;
    }

    /**
     * Removes every topic row while keeping the table, letting addTopics reload the list without
     * duplicates.
     */
    public void truncateTOCTable() {
        SQLiteDatabase writeDB = this.getWritableDatabase();
        writeDB.execSQL(DEL_QUERY + "efselfstudylearnertopicdtls");
        writeDB.close();
    }
}
