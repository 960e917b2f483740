/*
 * Stores and loads one watch's settings row in a SQLite table through Room, mapping each
 * WatchConfigEntity property to one column. The constructor builds two statement adapters that
 * bind an entity's 33 values by position. Booleans become 1 or 0, and the alarm and app lists
 * become strings through the two converter objects. getWatchConfig reverses that mapping from a
 * cursor, looking the row up by MAC address, while both writes run inside a transaction that
 * commits only when the adapter call returns. The converters and adapters are created once per DAO
 * and shared by every call, so the column order in each SQL string, each bind method and the read
 * must stay in step.
 */
package com.syretro.nebula.librarybase.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed implementation of WatchConfigDao; apart from the database handle, it holds only the
 * two converters and the two adapters, all fixed at construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchConfigDao_Impl implements WatchConfigDao {
  // Database that every query, insert and update in this class runs against; both adapters are
  // built from it, so they share its connection and transactions.
  private final RoomDatabase __db;

  // Turns the alarm list into one string column and back; both bind methods use it for placeholder
  // 6 and getWatchConfig uses it to read that column, so one instance both writes and reads the
  // format.
  private final AlarmBeanConverts __alarmBeanConverts = new AlarmBeanConverts();

  // Turns the notification app list into one string column and back; both bind methods use it for
  // placeholder 7, and getWatchConfig uses it to read that column.
  private final NotificationAppConverts __notificationAppConverts = new NotificationAppConverts();

  // Insert adapter; its SQL and bind order are fixed in the constructor and reused by every
  // insertWatchConfig call.
  private final EntityInsertionAdapter<WatchConfigEntity> __insertionAdapterOfWatchConfigEntity;

  // Update adapter; it binds the same 33 values as the insert adapter, then binds the MAC address
  // again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<WatchConfigEntity> __updateAdapterOfWatchConfigEntity;

  // Builds both adapters once so no SQL text is assembled per call; each captures the given
  // database and is reused by every write.
  public WatchConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchConfigEntity = new EntityInsertionAdapter<WatchConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The 33 columns are listed in the order the bind method fills placeholders 1 to 33. OR
        // REPLACE means that if the new row breaks a uniqueness constraint, SQLite deletes the
        // clashing row and inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `WatchConfigEntity` (`macAddress`,`openRate`,`raiseHand`,`callIn`,`reject`,`alarmList`,`appList`,`sitLong`,`fromTimeHour`,`fromTimeMinute`,`toTimeHour`,`toTimeMinute`,`zenMode`,`mirrorZen`,`zenImmediately`,`zenTiming`,`zenFromTimeHour`,`zenFromTimeMinute`,`zenToTimeHour`,`zenToTimeMinute`,`zenDisableTime`,`closeTimingDisableTime`,`height`,`weight`,`offScreenTime`,`stepTask`,`isHighestRateOpen`,`highestRate`,`isMale`,`age`,`isLowestRateOpen`,`lowestRate`,`lastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders strictly by position, so index n must match the nth column named in
      // createQuery; moving a column in one place but not the other stores values in the wrong
      // field.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WatchConfigEntity entity) {
        // A null MAC address is bound as SQL NULL rather than passed to bindString.
        if (entity.getMacAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMacAddress());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; getWatchConfig reads any nonzero
        // value back as true.
        _tmp = entity.getOpenRate() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.getRaiseHand() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.getCallIn() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getReject() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
        // When the converter returns null the column gets SQL NULL; otherwise it holds the
        // converter's string, which getWatchConfig later hands back to stringToObject.
        final String _tmp_4 = __alarmBeanConverts.objectToString(entity.getAlarmList());
        if (_tmp_4 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_4);
        }
        // The notification app list follows the same null rule, in column 7.
        final String _tmp_5 = __notificationAppConverts.objectToString(entity.getAppList());
        if (_tmp_5 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = entity.getSitLong() ? 1 : 0;
        statement.bindLong(8, _tmp_6);
        // Hours and minutes are bound as plain integers with no range check, so a value outside
        // 0-23 or 0-59 is stored unchanged.
        statement.bindLong(9, entity.getFromTimeHour());
        statement.bindLong(10, entity.getFromTimeMinute());
        statement.bindLong(11, entity.getToTimeHour());
        statement.bindLong(12, entity.getToTimeMinute());
        final int _tmp_7;
        _tmp_7 = entity.getZenMode() ? 1 : 0;
        statement.bindLong(13, _tmp_7);
        final int _tmp_8;
        _tmp_8 = entity.getMirrorZen() ? 1 : 0;
        statement.bindLong(14, _tmp_8);
        final int _tmp_9;
        _tmp_9 = entity.getZenImmediately() ? 1 : 0;
        statement.bindLong(15, _tmp_9);
        final int _tmp_10;
        _tmp_10 = entity.getZenTiming() ? 1 : 0;
        statement.bindLong(16, _tmp_10);
        statement.bindLong(17, entity.getZenFromTimeHour());
        statement.bindLong(18, entity.getZenFromTimeMinute());
        statement.bindLong(19, entity.getZenToTimeHour());
        statement.bindLong(20, entity.getZenToTimeMinute());
        // These two times and lastUpdate are read back with getLong in getWatchConfig, while the
        // other numeric columns are read with getInt.
        statement.bindLong(21, entity.getZenDisableTime());
        statement.bindLong(22, entity.getCloseTimingDisableTime());
        statement.bindLong(23, entity.getHeight());
        statement.bindLong(24, entity.getWeight());
        statement.bindLong(25, entity.getOffScreenTime());
        statement.bindLong(26, entity.getStepTask());
        final int _tmp_11;
        _tmp_11 = entity.isHighestRateOpen() ? 1 : 0;
        statement.bindLong(27, _tmp_11);
        statement.bindLong(28, entity.getHighestRate());
        final int _tmp_12;
        _tmp_12 = entity.isMale() ? 1 : 0;
        statement.bindLong(29, _tmp_12);
        statement.bindLong(30, entity.getAge());
        final int _tmp_13;
        _tmp_13 = entity.isLowestRateOpen() ? 1 : 0;
        statement.bindLong(31, _tmp_13);
        statement.bindLong(32, entity.getLowestRate());
        // lastUpdate fills the last of the 33 placeholders, so the statement has exactly one
        // placeholder per listed column.
        statement.bindLong(33, entity.getLastUpdate());
      }
    };
    // Builds the update adapter; its handle call rewrites every column of the matching row, not
    // just the fields that changed.
    this.__updateAdapterOfWatchConfigEntity = new EntityDeletionOrUpdateAdapter<WatchConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites all 33 columns of the row whose macAddress equals placeholder 34. OR REPLACE
        // means that a change which breaks a uniqueness constraint deletes the clashing row
        // instead of aborting the update.
        return "UPDATE OR REPLACE `WatchConfigEntity` SET `macAddress` = ?,`openRate` = ?,`raiseHand` = ?,`callIn` = ?,`reject` = ?,`alarmList` = ?,`appList` = ?,`sitLong` = ?,`fromTimeHour` = ?,`fromTimeMinute` = ?,`toTimeHour` = ?,`toTimeMinute` = ?,`zenMode` = ?,`mirrorZen` = ?,`zenImmediately` = ?,`zenTiming` = ?,`zenFromTimeHour` = ?,`zenFromTimeMinute` = ?,`zenToTimeHour` = ?,`zenToTimeMinute` = ?,`zenDisableTime` = ?,`closeTimingDisableTime` = ?,`height` = ?,`weight` = ?,`offScreenTime` = ?,`stepTask` = ?,`isHighestRateOpen` = ?,`highestRate` = ?,`isMale` = ?,`age` = ?,`isLowestRateOpen` = ?,`lowestRate` = ?,`lastUpdate` = ? WHERE `macAddress` = ?";
      }

      // Binds placeholders 1 to 33 in the same order as the insert adapter, then binds the MAC
      // address again at 34 for the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WatchConfigEntity entity) {
        if (entity.getMacAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMacAddress());
        }
        final int _tmp;
        _tmp = entity.getOpenRate() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.getRaiseHand() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.getCallIn() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getReject() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
        final String _tmp_4 = __alarmBeanConverts.objectToString(entity.getAlarmList());
        if (_tmp_4 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_4);
        }
        final String _tmp_5 = __notificationAppConverts.objectToString(entity.getAppList());
        if (_tmp_5 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = entity.getSitLong() ? 1 : 0;
        statement.bindLong(8, _tmp_6);
        statement.bindLong(9, entity.getFromTimeHour());
        statement.bindLong(10, entity.getFromTimeMinute());
        statement.bindLong(11, entity.getToTimeHour());
        statement.bindLong(12, entity.getToTimeMinute());
        final int _tmp_7;
        _tmp_7 = entity.getZenMode() ? 1 : 0;
        statement.bindLong(13, _tmp_7);
        final int _tmp_8;
        _tmp_8 = entity.getMirrorZen() ? 1 : 0;
        statement.bindLong(14, _tmp_8);
        final int _tmp_9;
        _tmp_9 = entity.getZenImmediately() ? 1 : 0;
        statement.bindLong(15, _tmp_9);
        final int _tmp_10;
        _tmp_10 = entity.getZenTiming() ? 1 : 0;
        statement.bindLong(16, _tmp_10);
        statement.bindLong(17, entity.getZenFromTimeHour());
        statement.bindLong(18, entity.getZenFromTimeMinute());
        statement.bindLong(19, entity.getZenToTimeHour());
        statement.bindLong(20, entity.getZenToTimeMinute());
        statement.bindLong(21, entity.getZenDisableTime());
        statement.bindLong(22, entity.getCloseTimingDisableTime());
        statement.bindLong(23, entity.getHeight());
        statement.bindLong(24, entity.getWeight());
        statement.bindLong(25, entity.getOffScreenTime());
        statement.bindLong(26, entity.getStepTask());
        final int _tmp_11;
        _tmp_11 = entity.isHighestRateOpen() ? 1 : 0;
        statement.bindLong(27, _tmp_11);
        statement.bindLong(28, entity.getHighestRate());
        final int _tmp_12;
        _tmp_12 = entity.isMale() ? 1 : 0;
        statement.bindLong(29, _tmp_12);
        statement.bindLong(30, entity.getAge());
        final int _tmp_13;
        _tmp_13 = entity.isLowestRateOpen() ? 1 : 0;
        statement.bindLong(31, _tmp_13);
        statement.bindLong(32, entity.getLowestRate());
        statement.bindLong(33, entity.getLastUpdate());
        // Placeholder 34 picks the row to update. Placeholder 1 comes from the same getter, so an
        // entity with address A rewrites the row holding A and keeps A; the statement cannot move
        // a row to a new address. A null address binds NULL, and since macAddress = NULL is never
        // true in SQL, no row is updated.
        if (entity.getMacAddress() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getMacAddress());
        }
      }
    };
  }

  // Returns an empty list, so Room is given no converters from outside; this class creates its two
  // converter fields directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns the stored config for the given address, or null when no row matches.
  @Override
  public WatchConfigEntity getWatchConfig(final String address) {
    // Only the first row of the result is read, so any further rows with the same address would be
    // ignored.
    final String _sql = "SELECT * FROM watchconfigentity WHERE macAddress=?";
    // Takes a query with room for one bound argument from Room's pool; it must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address binds SQL NULL, and macAddress=NULL matches no row, so the method then
    // returns null.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // Room check made before any blocking database work; it throws when called inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the finally block closes the cursor whatever
    // happens.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up every column by name rather than relying on the order of SELECT *, and throws if
      // the result lacks any of them, for example after a schema change that drops a column.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfOpenRate = CursorUtil.getColumnIndexOrThrow(_cursor, "openRate");
      final int _cursorIndexOfRaiseHand = CursorUtil.getColumnIndexOrThrow(_cursor, "raiseHand");
      final int _cursorIndexOfCallIn = CursorUtil.getColumnIndexOrThrow(_cursor, "callIn");
      final int _cursorIndexOfReject = CursorUtil.getColumnIndexOrThrow(_cursor, "reject");
      final int _cursorIndexOfAlarmList = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmList");
      final int _cursorIndexOfAppList = CursorUtil.getColumnIndexOrThrow(_cursor, "appList");
      final int _cursorIndexOfSitLong = CursorUtil.getColumnIndexOrThrow(_cursor, "sitLong");
      final int _cursorIndexOfFromTimeHour = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTimeHour");
      final int _cursorIndexOfFromTimeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTimeMinute");
      final int _cursorIndexOfToTimeHour = CursorUtil.getColumnIndexOrThrow(_cursor, "toTimeHour");
      final int _cursorIndexOfToTimeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "toTimeMinute");
      final int _cursorIndexOfZenMode = CursorUtil.getColumnIndexOrThrow(_cursor, "zenMode");
      final int _cursorIndexOfMirrorZen = CursorUtil.getColumnIndexOrThrow(_cursor, "mirrorZen");
      final int _cursorIndexOfZenImmediately = CursorUtil.getColumnIndexOrThrow(_cursor, "zenImmediately");
      final int _cursorIndexOfZenTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "zenTiming");
      final int _cursorIndexOfZenFromTimeHour = CursorUtil.getColumnIndexOrThrow(_cursor, "zenFromTimeHour");
      final int _cursorIndexOfZenFromTimeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "zenFromTimeMinute");
      final int _cursorIndexOfZenToTimeHour = CursorUtil.getColumnIndexOrThrow(_cursor, "zenToTimeHour");
      final int _cursorIndexOfZenToTimeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "zenToTimeMinute");
      final int _cursorIndexOfZenDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "zenDisableTime");
      final int _cursorIndexOfCloseTimingDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeTimingDisableTime");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfOffScreenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "offScreenTime");
      final int _cursorIndexOfStepTask = CursorUtil.getColumnIndexOrThrow(_cursor, "stepTask");
      final int _cursorIndexOfIsHighestRateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isHighestRateOpen");
      final int _cursorIndexOfHighestRate = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRate");
      final int _cursorIndexOfIsMale = CursorUtil.getColumnIndexOrThrow(_cursor, "isMale");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfIsLowestRateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isLowestRateOpen");
      final int _cursorIndexOfLowestRate = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRate");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final WatchConfigEntity _result;
      // Reads only the first row; an empty result leaves _result null.
      if (_cursor.moveToFirst()) {
        final String _tmpMacAddress;
        if (_cursor.isNull(_cursorIndexOfMacAddress)) {
          _tmpMacAddress = null;
        } else {
          _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        }
        final boolean _tmpOpenRate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpenRate);
        // Any nonzero stored value counts as true: 1 or 2 both give true, and only 0 gives false.
        _tmpOpenRate = _tmp != 0;
        final boolean _tmpRaiseHand;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRaiseHand);
        _tmpRaiseHand = _tmp_1 != 0;
        final boolean _tmpCallIn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCallIn);
        _tmpCallIn = _tmp_2 != 0;
        final boolean _tmpReject;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfReject);
        _tmpReject = _tmp_3 != 0;
        final List<AlarmBean> _tmpAlarmList;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAlarmList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAlarmList);
        }
        // A NULL column reaches the converter as null, so what a missing list turns into depends
        // on stringToObject.
        _tmpAlarmList = __alarmBeanConverts.stringToObject(_tmp_4);
        final List<NotificationAppInfo> _tmpAppList;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAppList)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAppList);
        }
        _tmpAppList = __notificationAppConverts.stringToObject(_tmp_5);
        final boolean _tmpSitLong;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSitLong);
        _tmpSitLong = _tmp_6 != 0;
        final int _tmpFromTimeHour;
        _tmpFromTimeHour = _cursor.getInt(_cursorIndexOfFromTimeHour);
        final int _tmpFromTimeMinute;
        _tmpFromTimeMinute = _cursor.getInt(_cursorIndexOfFromTimeMinute);
        final int _tmpToTimeHour;
        _tmpToTimeHour = _cursor.getInt(_cursorIndexOfToTimeHour);
        final int _tmpToTimeMinute;
        _tmpToTimeMinute = _cursor.getInt(_cursorIndexOfToTimeMinute);
        final boolean _tmpZenMode;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfZenMode);
        _tmpZenMode = _tmp_7 != 0;
        final boolean _tmpMirrorZen;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMirrorZen);
        _tmpMirrorZen = _tmp_8 != 0;
        final boolean _tmpZenImmediately;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfZenImmediately);
        _tmpZenImmediately = _tmp_9 != 0;
        final boolean _tmpZenTiming;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfZenTiming);
        _tmpZenTiming = _tmp_10 != 0;
        final int _tmpZenFromTimeHour;
        _tmpZenFromTimeHour = _cursor.getInt(_cursorIndexOfZenFromTimeHour);
        final int _tmpZenFromTimeMinute;
        _tmpZenFromTimeMinute = _cursor.getInt(_cursorIndexOfZenFromTimeMinute);
        final int _tmpZenToTimeHour;
        _tmpZenToTimeHour = _cursor.getInt(_cursorIndexOfZenToTimeHour);
        final int _tmpZenToTimeMinute;
        _tmpZenToTimeMinute = _cursor.getInt(_cursorIndexOfZenToTimeMinute);
        final long _tmpZenDisableTime;
        // Read with getLong to match how these times are bound with bindLong from long values;
        // getInt would cut off values too large for an int.
        _tmpZenDisableTime = _cursor.getLong(_cursorIndexOfZenDisableTime);
        final long _tmpCloseTimingDisableTime;
        _tmpCloseTimingDisableTime = _cursor.getLong(_cursorIndexOfCloseTimingDisableTime);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final int _tmpOffScreenTime;
        _tmpOffScreenTime = _cursor.getInt(_cursorIndexOfOffScreenTime);
        final int _tmpStepTask;
        _tmpStepTask = _cursor.getInt(_cursorIndexOfStepTask);
        final boolean _tmpIsHighestRateOpen;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsHighestRateOpen);
        _tmpIsHighestRateOpen = _tmp_11 != 0;
        final int _tmpHighestRate;
        _tmpHighestRate = _cursor.getInt(_cursorIndexOfHighestRate);
        final boolean _tmpIsMale;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsMale);
        _tmpIsMale = _tmp_12 != 0;
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final boolean _tmpIsLowestRateOpen;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsLowestRateOpen);
        _tmpIsLowestRateOpen = _tmp_13 != 0;
        final int _tmpLowestRate;
        _tmpLowestRate = _cursor.getInt(_cursorIndexOfLowestRate);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        // Arguments go to the constructor in column order; this call and both bind methods must be
        // changed together whenever a column is added or moved.
        _result = new WatchConfigEntity(_tmpMacAddress,_tmpOpenRate,_tmpRaiseHand,_tmpCallIn,_tmpReject,_tmpAlarmList,_tmpAppList,_tmpSitLong,_tmpFromTimeHour,_tmpFromTimeMinute,_tmpToTimeHour,_tmpToTimeMinute,_tmpZenMode,_tmpMirrorZen,_tmpZenImmediately,_tmpZenTiming,_tmpZenFromTimeHour,_tmpZenFromTimeMinute,_tmpZenToTimeHour,_tmpZenToTimeMinute,_tmpZenDisableTime,_tmpCloseTimingDisableTime,_tmpHeight,_tmpWeight,_tmpOffScreenTime,_tmpStepTask,_tmpIsHighestRateOpen,_tmpHighestRate,_tmpIsMale,_tmpAge,_tmpIsLowestRateOpen,_tmpLowestRate,_tmpLastUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup throws, so a failed
      // read leaks no cursor and keeps no pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  // Writes one config; a row that clashes on a uniqueness constraint is replaced, as the insert
  // SQL describes.
  @Override
  public void insertWatchConfig(final WatchConfigEntity config) {
    __db.assertNotSuspendingTransaction();
    // The insert runs inside a transaction that commits only if setTransactionSuccessful is
    // reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchConfigEntity.insert(config);
      // Success is marked only after insert returns; if insert throws, this line is skipped and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back as marked above, so a failed write
      // never leaves the transaction open.
      __db.endTransaction();
    }
  }

  // Overwrites the stored row for config's MAC address; if no row has that address, nothing is
  // written and no error is raised.
  @Override
  public void updateWatchConfig(final WatchConfigEntity config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is dropped here, so the caller
      // gets the same result whether or not a row matched.
      __updateAdapterOfWatchConfigEntity.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction in the same way as insertWatchConfig: the update is committed if
      // marked successful and rolled back otherwise.
      __db.endTransaction();
    }
  }
}
