/*
 * Room uses this class to build the database behind AppDataBase. createOpenHelper hands a
 * RoomOpenHelper delegate to the configured SQLite open helper factory, and that delegate creates,
 * drops and opens the usersInfo table. The invalidation tracker watches the same table, and
 * clearAllTables empties it inside one transaction. getUserInfo creates the DAO lazily, once per
 * database instance, using double-checked locking on a volatile field.
 */
package logic.bean;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * Room implementation of AppDataBase, written by hand: it creates table usersInfo as
 * DeviceDataBean declares it and hands out the one UserInforDao_Impl.
 */
public class AppDataBase_Impl extends AppDataBase {
    /**
     * Stored in room_master_table when the file is created and checked on every open.
     */
    public static final String IDENTITY_HASH = "usersInfo-1";

    /**
     * Volatile, so the unlocked first check in getUserInfo sees a fully built DAO that another
     * thread wrote under the lock.
     */
    public volatile UserInforDao _userInforDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version that RoomOpenHelper passes to SQLite's open helper, which
        // compares it with the version stored in the file.
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types and nullness follow DeviceDataBean's @ColumnInfo fields:
                // Strings are TEXT, ints are INTEGER NOT NULL, iotId is the non-null primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `usersInfo` (`iotId` TEXT NOT NULL, `userName` TEXT, `gender` TEXT, `age` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `productName` TEXT, `deviceType` TEXT, `macAddress` TEXT, PRIMARY KEY(`iotId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this when it rebuilds the schema from scratch, so the table name must
                // match the one in createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `usersInfo`");
            }

            // A fresh file needs nothing beyond the table itself.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Room keeps this open connection, and the invalidation tracker sets up its
                // bookkeeping on it. This runs on every open, not only when the file is first
                // created.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Version 1 has no migrations, so there is nothing to check.
            }
        };
        // The same string goes in as both the current and the legacy identity hash, so an existing
        // file must hold exactly IDENTITY_HASH or RoomOpenHelper refuses to open it.
        final SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build();
        // The factory in the configuration, not this class, decides which SQLite implementation
        // opens the file.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watching usersInfo lets observers of queries on that table hear about writes made
        // through this database.
        return new InvalidationTracker(this, "usersInfo");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the delete is a blocking write.
        super.assertNotMainThread();
        // The transaction makes the delete commit as one step. If execSQL throws before
        // setTransactionSuccessful, endTransaction in the finally block rolls it back.
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `usersInfo`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public UserInforDao getUserInfo() {
        // Once the DAO exists, this path returns it without taking the lock.
        if (_userInforDao != null) {
            return _userInforDao;
        }
        synchronized (this) {
            // Checked again under the lock, because another thread may have created the DAO
            // between the first check and entering synchronized.
            if (_userInforDao == null) {
                _userInforDao = new UserInforDao_Impl(this);
            }
            return _userInforDao;
        }
    }
}
