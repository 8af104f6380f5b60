/*
 * Keeps the app's settings as text rows of the param table, one row per key in cle. The
 * constructor creates the table when it is missing, so an instance can be used as soon as it is
 * built. getValeur and setValeur are the only paths to the table. The typed members parse that
 * text and fall back to a default when a row is missing or unreadable: flags are stored as "1" or
 * "0", and counters are read, increased and written back.
 */
package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * Key/value store of the app's settings, kept in the "param" table of the app's own database.
 * Every value is stored as text.
 */
public class BddParam {
    /**
     * Also read and written directly by Divers, which is in the same package, for its own "rating"
     * key.
     */
    protected SQLiteDatabase db;

    public BddParam(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS makes a second construction on the same database harmless; the cle primary
        // key is what lets setValeur replace a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS param (cle TEXT PRIMARY KEY, valeur TEXT)");
    }

    protected String getValeur(String cle, String defaut) {
        Cursor c = db.rawQuery("SELECT valeur FROM param WHERE cle = ?", new String[]{cle});
        try {
            // A missing row and a row whose valeur is null both give defaut.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : defaut;
        } finally {
            c.close();
        }
    }

    protected void setValeur(String cle, String valeur) {
        // INSERT OR REPLACE replaces any row with the same cle, so each key holds exactly one
        // value.
        db.execSQL("INSERT OR REPLACE INTO param (cle, valeur) VALUES (?, ?)", new Object[]{cle, valeur});
    }

    /**
     * A missing key reads as "0", and text that does not parse also gives 0; for example "abc"
     * gives 0.
     */
    private int getInt(String cle) {
        try {
            return Integer.parseInt(getValeur(cle, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Made once, on the first call, and kept: the servers see the same user on every launch.
     */
    public String getIdentifiant(Context c) {
        // When no identifier has been stored, a random UUID is made and saved, and every later
        // call returns that saved value.
        String id = getValeur("identifiant", "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            setValeur("identifiant", id);
        }
        return id;
    }

    public void addNbLaunch() {
        // Reads and then writes the count: a stored "3" becomes "4", and a missing key becomes
        // "1".
        setValeur("nb_launch", String.valueOf(getNbLaunch() + 1));
    }

    public int getNbLaunch() {
        return getInt("nb_launch");
    }

    public boolean isGrpdAccepted() {
        // Any stored value other than "1" reads as false.
        return getValeur("grpd_accepted", "0").equals("1");
    }

    public void setGrpdAccepted(boolean accepted) {
        setValeur("grpd_accepted", accepted ? "1" : "0");
    }

    public boolean isGrpdPopupDisplayed() {
        return getValeur("grpd_popup_displayed", "0").equals("1");
    }

    public void setGrpdPopupDisplayed(boolean displayed) {
        setValeur("grpd_popup_displayed", displayed ? "1" : "0");
    }

    public void addNbAdsRewardCompleted() {
        setValeur("nb_ads_reward_completed", String.valueOf(getNbAdsRewardCompleted() + 1));
    }

    public int getNbAdsRewardCompleted() {
        return getInt("nb_ads_reward_completed");
    }

    public long getAdsRemovedUntil() {
        try {
            return Long.parseLong(getValeur("ads_removed_until", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setAdsRemovedUntil(long timeMillis) {
        setValeur("ads_removed_until", String.valueOf(timeMillis));
    }

    /**
     * True until the stored date has passed.
     */
    public boolean isAdsRemoved() {
        // A missing value reads as 0, which lies before the current time, so this returns false.
        return getAdsRemovedUntil() > System.currentTimeMillis();
    }
}
