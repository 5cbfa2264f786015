/*
 * Stores three favourite lists and a capped recently-browsed list in SQLite through the shared
 * DBUtils helper, which getInstance must create before any instance method runs. Each instance
 * method that touches the database gets a writable handle, begins a transaction, does its work and
 * ends the transaction. It then closes the handle. The three favourite add methods upsert by
 * linkUrl: a private existence check on the same handle picks update or insert. The
 * recently-browsed add trims one old row before inserting, and every query returns rows newest
 * first by descending id.
 */
package com.belrolin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrolin.bean.collect.BeanMyFavorite;
import com.belrolin.bean.collect.BeanRecentlyBrowse;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Assigned only by getInstance on its first call, so an object built with the public
     * constructor before that finds it null.
     */
    public static DBUtils dbUtils;
    private static DBManager dbManager;
    public DBManager(Context mContext) {

    }

    /**
     * Lazily creates the shared manager and helper on the first call; the Context passed on later
     * calls is not used.
     */
    public static DBManager getInstance(Context mContext){
        if (dbManager == null){
            dbManager = new DBManager(mContext);
            dbUtils = DBUtils.getInstance(mContext);
        }
        return dbManager;
    }

    /**
     * Adds a link to the recently-browsed table with no duplicate check, so the same link can be
     * stored several times. db.insert reports a failed insert by returning -1 instead of throwing,
     * so the returned flag only turns false when an exception is thrown inside the try block.
     */
    public boolean addRecentlyBrowse(BeanMyFavorite myFavorite){

        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        boolean success = true;

        // The trim runs before the insert in the same transaction. With 21 rows stored, one is
        // deleted and one inserted, leaving 21.
        deteleData(db);

        try{
            ContentValues values = new ContentValues();
            values.put("content",myFavorite.getContent());
            values.put("linkUrl",myFavorite.getLinkUrl());
            db.insert(DBUtils.TABLE_RECENTLY_BROWSE, "", values);
            // Without this mark, endTransaction in the finally block rolls the insert back.
            db.setTransactionSuccessful();
        }catch (Exception e){
            success = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return success;
    }

    /**
     * Upserts an entry into the union_offer_info_flag table, also storing merchantIds and
     * offerIds. When rows with the same linkUrl exist, every one of them is overwritten.
     */
    public boolean addOfferInfoFlag(BeanMyFavorite myFavorite){

        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        boolean success = true;

        try{
            ContentValues values = new ContentValues();
            values.put("content",myFavorite.getContent());
            values.put("linkUrl",myFavorite.getLinkUrl());
            values.put("merchantIds",myFavorite.getMerchantIds());
            values.put("offerIds",myFavorite.getOfferIds());
            // The existence check reads through the same handle inside the open transaction, so it
            // sees this transaction's earlier writes.
            if (isOfferInfoFlagFavorite(db,myFavorite))
                db.update(DBUtils.TABLE_FAVORITE, values, "linkUrl = ?", new String[] { myFavorite.getLinkUrl() });
            else
                db.insert(DBUtils.TABLE_FAVORITE, "", values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            success = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return success;
    }

    /**
     * Same upsert-by-linkUrl pattern as addOfferInfoFlag, applied to the global-card table with
     * only content and linkUrl.
     */
    public boolean addGlobalCard(BeanMyFavorite myFavorite){
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        boolean success = true;

        try{
            ContentValues values = new ContentValues();
            values.put("content",myFavorite.getContent());
            values.put("linkUrl",myFavorite.getLinkUrl());
            if (isGlobalCardFavorite(db,myFavorite))
                db.update(DBUtils.TABLE_GLOBAL_CARD, values, "linkUrl = ?", new String[] { myFavorite.getLinkUrl() });
            else
                db.insert(DBUtils.TABLE_GLOBAL_CARD, "", values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            success = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return success;
    }



    /**
     * Same upsert-by-linkUrl pattern, applied to the union_else table.
     */
    public boolean addElse(BeanMyFavorite myFavorite){
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        boolean success = true;

        try{
            ContentValues values = new ContentValues();
            values.put("content",myFavorite.getContent());
            values.put("linkUrl",myFavorite.getLinkUrl());
            if (isElseFavorite(db,myFavorite))
                db.update(DBUtils.TABLE_ELSE, values, "linkUrl = ?", new String[] { myFavorite.getLinkUrl() });
            else
                db.insert(DBUtils.TABLE_ELSE, "", values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            success = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return success;
    }

    /**
     * Returns up to 21 recently browsed rows, newest first. SQLite treats "where id" as true for
     * any non-zero id, and AUTOINCREMENT ids start at 1, so this filter keeps every stored row.
     * "limit 0 , 21" then keeps the first 21 of them.
     */
    public List<BeanRecentlyBrowse> queryRecentlyBrowse(){
        List<BeanRecentlyBrowse> collectList = new ArrayList<>();

        BeanRecentlyBrowse items = null;
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = db.rawQuery("SELECT * FROM union_recently_browse where id order by id desc limit 0 , 21", null);

        while (cursor.moveToNext()) {
            items = new BeanRecentlyBrowse();
            // The integer id is kept as a string, and deteleItme later binds it back as the "id =
            // ?" argument.
            items.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            items.setContent(cursor.getString(cursor
                    .getColumnIndex("content")));
            items.setLinkUrl(cursor.getString(cursor
                    .getColumnIndex("linkUrl")));
            collectList.add(items);
        }
        cursor.close();
        // Nothing was written, so ending the transaction without marking it successful discards
        // nothing.
        db.endTransaction();
        db.close();
        return collectList;
    }

    /**
     * Returns every offer-info row, newest first and with no row limit, including the merchantIds
     * and offerIds columns.
     */
    public List<BeanMyFavorite> queryOfferInfoFlag(){
        List<BeanMyFavorite> collectList = new ArrayList<>();

        BeanMyFavorite items = null;
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

            Cursor cursor = db.rawQuery("SELECT * FROM union_offer_info_flag where id order by id desc", null);

            while (cursor.moveToNext()) {
                items = new BeanMyFavorite();
                items.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                items.setContent(cursor.getString(cursor
                        .getColumnIndex("content")));
                items.setLinkUrl(cursor.getString(cursor
                        .getColumnIndex("linkUrl")));
                items.setMerchantIds(cursor.getString(cursor
                        .getColumnIndex("merchantIds")));
                items.setOfferIds(cursor.getString(cursor
                        .getColumnIndex("offerIds")));
                collectList.add(items);
            }
        cursor.close();
        db.endTransaction();
        db.close();
        return collectList;
    }

    /**
     * Returns every global-card row, newest first, with only id, content and linkUrl filled.
     */
    public List<BeanMyFavorite> queryGlobalCard(){
        List<BeanMyFavorite> collectList = new ArrayList<>();

        BeanMyFavorite items = null;
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = db.rawQuery("SELECT * FROM union_global_card where id order by id desc", null);

        while (cursor.moveToNext()) {
            items = new BeanMyFavorite();
            items.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            items.setContent(cursor.getString(cursor
                    .getColumnIndex("content")));
            items.setLinkUrl(cursor.getString(cursor
                    .getColumnIndex("linkUrl")));
            collectList.add(items);
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return collectList;
    }

    /**
     * Returns every union_else row, newest first, with only id, content and linkUrl filled.
     */
    public List<BeanMyFavorite> queryElse(){
        List<BeanMyFavorite> collectList = new ArrayList<>();

        BeanMyFavorite items = null;
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = db.rawQuery("SELECT * FROM union_else where id order by id desc", null);

        while (cursor.moveToNext()) {
            items = new BeanMyFavorite();
            items.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            items.setContent(cursor.getString(cursor
                    .getColumnIndex("content")));
            items.setLinkUrl(cursor.getString(cursor
                    .getColumnIndex("linkUrl")));
            collectList.add(items);
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return collectList;
    }


    /**
     * Reports true when at least one row already has this linkUrl. String.valueOf turns a null
     * link into the text "null" before it is bound.
     */
    private boolean isOfferInfoFlagFavorite(SQLiteDatabase db,BeanMyFavorite myFavorite) {
        Cursor cursor = db.rawQuery("SELECT * FROM union_offer_info_flag where linkUrl = ?",
                new String[] { String.valueOf(myFavorite.getLinkUrl()) });

        boolean found = cursor.getCount() >= 1;
        cursor.close();
        return found;
    }

    private  boolean isGlobalCardFavorite(SQLiteDatabase db,BeanMyFavorite myFavorite) {
        Cursor cursor = db.rawQuery("SELECT * FROM union_global_card where linkUrl = ?",
                new String[] { String.valueOf(myFavorite.getLinkUrl()) });

        boolean found = cursor.getCount() >= 1;
        cursor.close();
        return found;
    }

    private boolean isElseFavorite(SQLiteDatabase db, BeanMyFavorite myFavorite) {
        Cursor cursor = db.rawQuery("SELECT * FROM union_else where linkUrl = ?",
                new String[] { String.valueOf(myFavorite.getLinkUrl()) });

        boolean found = cursor.getCount() >= 1;
        cursor.close();
        return found;
    }

    // Keeps at most 21 recently browsed entries by removing the oldest one
    private void deteleData(SQLiteDatabase db){
        // Removes at most one row per call: the first row this query yields, once the table holds
        // 21 or more.
        Cursor cursorItmes = db.rawQuery("SELECT * FROM union_recently_browse where id ", null);
        if (cursorItmes.getCount()>=21){
            if (cursorItmes.moveToFirst()){
                db.delete(DBUtils.TABLE_RECENTLY_BROWSE, "id = ?",
                        new String[] { String.valueOf( cursorItmes
                                .getInt(cursorItmes.getColumnIndex("id"))) });

            }
        }
        cursorItmes.close();
    }

    /**
     * Deletes the row whose id matches the bean's id from the named table (callers pass one of the
     * DBUtils table constants). Returns the number of rows removed: 0 when none matched or when an
     * exception was caught, after the finally block has ended the transaction and closed the
     * handle.
     */
    public int deteleItme(String table,BeanMyFavorite myFavorite) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        db.beginTransaction();
        int i = 0;
        try {
            i = db.delete(table, "id = ?", new String[] { String.valueOf(myFavorite.getId()) });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        }finally{
            db.endTransaction();
            db.close();
        }
        return i;
    }
}
