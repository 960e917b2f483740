/*
 * Runs a prepared Room query on the database held by a MessageDao_Impl and turns the cursor into a
 * result, with classId choosing the shape. With classId 0, call maps every row to a MessageBean
 * and returns the list. Any other value reads the first column of the first row as an Integer. The
 * query is released from finalize rather than after each call, so call can run it more than once.
 */
package com.syretro.nebula.family.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syretro.nebula.family.bean.MessageBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MessageQueryCallable implements Callable<Object> {

    // 0 loads a list of messages, any other value reads a single integer.
    public final int classId;
    public final MessageDao_Impl database;
    public final RoomSQLiteQuery query;

    /**
     * infBase supplies the database handle, read from its __db field on each call. Any arguments
     * in statement must be bound beforehand, because call binds nothing.
     */
    public MessageQueryCallable(MessageDao_Impl infBase, RoomSQLiteQuery statement, int classId) {
        this.classId = classId;
        this.database = infBase;
        this.query = statement;
    }

    @Override
    public void finalize() {
        // Both branches do the same release, so the query is freed whatever the mode.
        switch (classId) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }

    @Override
    public Object call() {
        switch (classId) {
            case 0:
                // The false argument skips copying the cursor, and the null argument passes no
                // cancellation signal.
                Cursor cursor = DBUtil.query(this.database.__db, this.query, false, null);
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws here rather than filling the wrong fields.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "messageType");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "operateType");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "messageParams");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "messageSeparator");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "invitationUserId");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "createFamilyUserNick");
                    // The list is sized to the row count, so an empty result returns an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        MessageBean messageBean = new MessageBean();
                        messageBean.setMessageId(cursor.getLong(columnIndexOrThrow));
                        messageBean.setUserId(cursor.getLong(columnIndexOrThrow2));
                        // Any nonzero stored value reads as true, matching the 1 or 0 written by
                        // MessageEntityAdapter.
                        messageBean.setRead(cursor.getInt(columnIndexOrThrow3) != 0);
                        messageBean.setCreateTime(cursor.getLong(columnIndexOrThrow4));
                        messageBean.setMessageType(cursor.getInt(columnIndexOrThrow5));
                        messageBean.setOperateType(cursor.getInt(columnIndexOrThrow6));
                        messageBean.setMessageParams(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                        messageBean.setMessageSeparator(cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8));
                        // isNull is checked first so that a NULL column comes back as null rather
                        // than as whatever getLong yields for it.
                        messageBean.setFamilyId(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        messageBean.setInvitationUserId(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        messageBean.setCreateFamilyUserNick(cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11));
                        arrayList.add(messageBean);
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed on every exit, including when a column lookup throws.
                    cursor.close();
                }
            default:
                Integer num = null;
                Cursor countCursor = DBUtil.query(this.database.__db, this.query, false, null);
                try {
                    // A result with no rows, or with NULL in column 0, leaves num null. A first
                    // row holding 5 returns Integer 5.
                    if (countCursor.moveToFirst() && !countCursor.isNull(0)) {
                        num = Integer.valueOf(countCursor.getInt(0));
                    }
                    return num;
                } finally {
                    countCursor.close();
                }
        }
    }
}
