/*
 * Stores events as JSON strings tagged with the MD5 of an account, and lists, counts and deletes
 * them per account in ascending id order. getInstance fills the static EventDao and AccountLog
 * that every method reads; each method checks for a null DAO and does nothing when it is missing.
 * getEventList and deleteEventList both take the oldest rows first, so a caller can read a group
 * and then delete that same group.
 */
package com.branorio.bury.db;

import android.content.Context;
import android.text.TextUtils;

import com.branorio.bury.utils.Md5Encrypt;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventLog {
    private static AccountLog sAccountLog = null;
    private static EventDao sEventDao = null;
    private static EventLog sEventLog = null;

    public static EventLog getInstance(Context context) {
        if (sEventLog == null) {
            sEventLog = new EventLog();
            if (sEventDao == null)
                sEventDao = DBHelper.getInstance(context).getDaoSession().getEventDao();
            if (sAccountLog == null)
                sAccountLog = AccountLog.getInstance(context);
        }
        return sEventLog;
    }

    /**
     * Empty events are dropped. The user id is the MD5 of the current account, and the per-account
     * queries below hash their account argument the same way so they match.
     */
    public void addEvent(String event) {
        if (!TextUtils.isEmpty(event) && sAccountLog != null) {
            Event eventinfo = new Event();
            eventinfo.setEventData(event);
            eventinfo.setUserId(Md5Encrypt.md5(sAccountLog.getCurrentAccount()));
            if (sEventDao != null) {
                sEventDao.insert(eventinfo);
            }
        }
    }

    /**
     * The delete has no where condition, so it removes the event rows of every account; the sort
     * order does not change which rows go.
     */
    public void clearEvent() {
        if (sEventDao != null) {
            QueryBuilder<Event> queryBuilder = sEventDao.queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.orderAsc(EventDao.Properties.Id);
                DeleteQuery<Event> deleteQuery = queryBuilder.buildDelete();
                // Cached Event objects in the session are left attached while their rows are
                // deleted.
                if (deleteQuery != null)
                    deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        }
    }

    public void deleteEvent(Long eventId) {
        if (sEventDao != null) {
            QueryBuilder<Event> queryBuilder = sEventDao.queryBuilder();
            if (queryBuilder != null) {
                DeleteQuery<Event> deleteQuery = queryBuilder.where(EventDao.Properties.Id.eq(eventId)).buildDelete();
                if (deleteQuery != null)
                    deleteQuery.executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Deletes the first min(stored, size) events of the account, one query per row, walking
     * backward through the oldest-first list. With 25 stored and size 10, indexes 9 down to 0 go,
     * which are the ten oldest; a size of 0 or less deletes nothing.
     */
    public void deleteEventList(String account, int size) {
        if (!TextUtils.isEmpty(account) && sEventDao != null) {
            QueryBuilder<Event> queryBuilder = sEventDao.queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where(EventDao.Properties.UserId.eq(Md5Encrypt.md5(account)));
                queryBuilder.orderAsc(EventDao.Properties.Id);
                List<Event> events = queryBuilder.list();
                for (int i = Math.min(events.size(), size) - 1; i >= 0; i--)
                    deleteEvent(events.get(i).getId());
            }
        }
    }

    /**
     * The count comes from loading every matching row and taking the list size; an empty account
     * or missing DAO gives 0.
     */
    public int getEventCount(String account) {
        int count = 0;
        if (!TextUtils.isEmpty(account) && sEventDao != null) {
            QueryBuilder<Event> queryBuilder = sEventDao.queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where(EventDao.Properties.UserId.eq(Md5Encrypt.md5(account)));
                queryBuilder.orderAsc(EventDao.Properties.Id);
                if (queryBuilder.list() != null)
                    count = queryBuilder.list().size();
            }
        }
        return count;
    }

    /**
     * Returns null for an empty account and an empty list when the DAO is missing. Otherwise it
     * returns at most size event strings, oldest first: with 3 stored and size 10, end is 3 and
     * all three are returned.
     */
    public List<String> getEventList(String account, int size) {
        ArrayList<String> accountList = null;
        if (!TextUtils.isEmpty(account)) {
            accountList = new ArrayList<String>();
            if (sEventDao != null) {
                QueryBuilder<Event> queryBuilder = sEventDao.queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where(EventDao.Properties.UserId.eq(Md5Encrypt.md5(account)));
                    queryBuilder.orderAsc(EventDao.Properties.Id);
                    List<Event> list = queryBuilder.list();
                    if (list != null) {
                        int end = Math.min(list.size(), size);
                        for (int i = 0; i < end; i++)
                            accountList.add(list.get(i).getEventData());
                    }
                }
            }
        }
        return accountList;
    }
}
