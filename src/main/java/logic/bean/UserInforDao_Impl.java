/*
 * Implements the device-info DAO on the Room table `usersInfo`, with one column for each
 * DeviceDataBean field. The constructor builds three statement adapters once, for
 * insert-or-replace, delete by iotId and update by iotId. Each adapter holds its SQL and binds a
 * bean's fields to the numbered placeholders. The write methods run those adapters inside a
 * transaction on the shared RoomDatabase. The read methods acquire a RoomSQLiteQuery, bind their
 * arguments, copy cursor columns into new beans by index, and close the cursor and release the
 * statement in a finally block whether or not reading throws.
 */
package logic.bean;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserInforDao_Impl implements UserInforDao {
  // The one database that every adapter and query in this class runs against; each write method
  // begins and ends its own transaction on it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfDeviceDataBean;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfDeviceDataBean;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceDataBean;

  public UserInforDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that conflicts with an inserted bean under the table's unique
    // constraints is replaced instead of making the insert fail.
    this.__insertionAdapterOfDeviceDataBean = new EntityInsertionAdapter<DeviceDataBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `usersInfo`(`iotId`,`userName`,`gender`,`age`,`height`,`weight`,`productName`,`deviceType`,`macAddress`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceDataBean value) {
        // Placeholders 1 to 9 must follow the column order in the INSERT text. Nullable strings
        // bind SQL NULL, while age, height and weight are bound as longs with no null check.
        if (value.iotId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.iotId);
        }
        if (value.userName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userName);
        }
        if (value.gender == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.gender);
        }
        stmt.bindLong(4, value.age);
        stmt.bindLong(5, value.height);
        stmt.bindLong(6, value.weight);
        if (value.productName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.productName);
        }
        if (value.deviceType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.deviceType);
        }
        if (value.macAddress == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.macAddress);
        }
      }
    };
    // Deletes by iotId alone, and every other field of the bean is ignored. A null iotId binds
    // NULL, and because `iotId = NULL` is never true in SQL, such a call deletes nothing.
    this.__deletionAdapterOfDeviceDataBean = new EntityDeletionOrUpdateAdapter<DeviceDataBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `usersInfo` WHERE `iotId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceDataBean value) {
        if (value.iotId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.iotId);
        }
      }
    };
    // UPDATE OR ABORT stops the statement with an error on a constraint violation. Ten
    // placeholders are used: nine for the SET values and the tenth for the WHERE key.
    this.__updateAdapterOfDeviceDataBean = new EntityDeletionOrUpdateAdapter<DeviceDataBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `usersInfo` SET `iotId` = ?,`userName` = ?,`gender` = ?,`age` = ?,`height` = ?,`weight` = ?,`productName` = ?,`deviceType` = ?,`macAddress` = ? WHERE `iotId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceDataBean value) {
        if (value.iotId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.iotId);
        }
        if (value.userName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userName);
        }
        if (value.gender == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.gender);
        }
        stmt.bindLong(4, value.age);
        stmt.bindLong(5, value.height);
        stmt.bindLong(6, value.weight);
        if (value.productName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.productName);
        }
        if (value.deviceType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.deviceType);
        }
        if (value.macAddress == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.macAddress);
        }
        // The key is bound twice from the same iotId, once as the new value (1) and once in the
        // WHERE clause (10). An update therefore never changes a row's iotId, and a bean whose
        // iotId has no row changes nothing.
        if (value.iotId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.iotId);
        }
      }
    };
  }

  @Override
  public void addDeviceInfo(final DeviceDataBean... values) {
    // The whole batch shares one transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every bean in the call, not only the failing one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceDataBean.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DeviceDataBean values) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this single bean inside the surrounding transaction.
      __deletionAdapterOfDeviceDataBean.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceDataBean findByIotId(String iotId) {
    final String _sql = "SELECT * FROM usersInfo WHERE iotId =? ";
    // One argument slot matches the single `?` in the query text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iotId);
    }
    // The cursor starts before the first row. moveToFirst below reads only the first matching row
    // and ignores any further matches.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before reading. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result set lacks a column.
      final int _cursorIndexOfIotId = _cursor.getColumnIndexOrThrow("iotId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final DeviceDataBean _result;
      if(_cursor.moveToFirst()) {
        _result = new DeviceDataBean();
        _result.iotId = _cursor.getString(_cursorIndexOfIotId);
        _result.userName = _cursor.getString(_cursorIndexOfUserName);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.age = _cursor.getInt(_cursorIndexOfAge);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        _result.weight = _cursor.getInt(_cursorIndexOfWeight);
        _result.productName = _cursor.getString(_cursorIndexOfProductName);
        _result.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
      } else {
        // Null is the result when no row has the given iotId, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both steps run even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Each id is bound to its own placeholder. Returns an empty list, never null, when no rows
  // match.
  @Override
  public List<DeviceDataBean> loadAllByIds(String... ids) {
    // Builds the IN list with one `?` per id. For example, three ids produce `SELECT * FROM
    // usersInfo WHERE iotId IN (?,?,?)`.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM usersInfo WHERE iotId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The slot count must equal ids.length so that every placeholder appended above can be bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, ids.length);
    // Placeholders are 1-based, and the index advances once per id, so the k-th id goes to
    // placeholder k; a null id binds NULL, which matches no row.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIotId = _cursor.getColumnIndexOrThrow("iotId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      // The list is sized from the row count up front; rows are added in cursor order, which the
      // query does not sort.
      final List<DeviceDataBean> _result = new ArrayList<DeviceDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceDataBean _item;
        _item = new DeviceDataBean();
        _item.iotId = _cursor.getString(_cursorIndexOfIotId);
        _item.userName = _cursor.getString(_cursorIndexOfUserName);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.age = _cursor.getInt(_cursorIndexOfAge);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.weight = _cursor.getInt(_cursorIndexOfWeight);
        _item.productName = _cursor.getString(_cursorIndexOfProductName);
        _item.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceDataBean> queryAllInfo() {
    // There are no parameters, so zero argument slots are acquired; the whole table is read.
    final String _sql = "SELECT * FROM usersInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIotId = _cursor.getColumnIndexOrThrow("iotId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final List<DeviceDataBean> _result = new ArrayList<DeviceDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceDataBean _item;
        _item = new DeviceDataBean();
        _item.iotId = _cursor.getString(_cursorIndexOfIotId);
        _item.userName = _cursor.getString(_cursorIndexOfUserName);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.age = _cursor.getInt(_cursorIndexOfAge);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.weight = _cursor.getInt(_cursorIndexOfWeight);
        _item.productName = _cursor.getString(_cursorIndexOfProductName);
        _item.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        _item.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateDeviceInfo(DeviceDataBean... values) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple sums the rows changed for each bean. For example, updating three beans of
      // which two have existing rows returns 2.
      _total += __updateAdapterOfDeviceDataBean.handleMultiple(values);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Without a successful mark, such as when an update throws, ending the transaction rolls
      // back every update in the batch.
      __db.endTransaction();
    }
  }
}
