/*
 * Stores each account's JSON text as a database row with an update time, and the account with the
 * newest time is the current one. Callers check existAccount, then either addAccount or
 * updateAccount; both stamp the row with the current time, so the account touched last becomes
 * current.
 */
package com.branorio.bury.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that analytics events were stored for, as JSON; the most recently added or updated
 * one is the current account.
 */
public class AccountLog {
    private static AccountLog sAccountLog;
    private final AccountDao mAccountDao;

    private AccountLog(Context context) {
        mAccountDao = DBHelper.getInstance(context).getDaoSession().getAccountDao();
    }

    public static synchronized AccountLog getInstance(Context context) {
        if (sAccountLog == null) {
            sAccountLog = new AccountLog(context);
        }
        return sAccountLog;
    }

    public List<String> getAccounts() {
        List<String> accounts = new ArrayList<>();
        // Ascending id gives insertion order, because ids are assigned on insert.
        for (Account account : mAccountDao.queryBuilder().orderAsc(AccountDao.Properties.Id).list()) {
            accounts.add(account.getAccountData());
        }
        return accounts;
    }

    public boolean existAccount(String accountJson) {
        return find(accountJson) != null;
    }

    public void addAccount(String accountJson) {
        // A null id lets the database assign one. Setting the time at insert makes a new account
        // current at once.
        mAccountDao.insert(new Account(null, accountJson, System.currentTimeMillis()));
    }

    /**
     * Makes the account the current one.
     */
    public void updateAccount(String accountJson) {
        // Expects the JSON to be stored already, as checked with existAccount. Rows match only on
        // identical text.
        Account account = find(accountJson);
        account.setUpdateTime(System.currentTimeMillis());
        mAccountDao.update(account);
    }

    /**
     * The current account's JSON, or null when none is stored.
     */
    public String getCurrentAccount() {
        // Ties on update time go to the row with the higher id, which is the one inserted later.
        List<Account> latest = mAccountDao.queryBuilder().orderDesc(AccountDao.Properties.UpdateTime, AccountDao.Properties.Id).limit(1).list();
        return latest.isEmpty() ? null : latest.get(0).getAccountData();
    }

    private Account find(String accountJson) {
        // The match is on exact text, so the same account serialized with its fields in another
        // order counts as a different account.
        List<Account> found = mAccountDao.queryBuilder().where(AccountDao.Properties.AccountData.eq(accountJson)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }
}
