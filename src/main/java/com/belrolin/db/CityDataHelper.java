/*
 * Process-wide SQLiteOpenHelper for the province, city and district tables. The first
 * getReadableDatabase call on a missing file runs onCreate, which creates the three tables and
 * fills them from the CSV asset. The query methods take the database returned by openDataBase and
 * map rows to model objects. They sort by ID, which keeps the asset's line order. getNameByCode
 * searches all three tables at once.
 */
package com.belrolin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrolin.widgets.model.CityModel;
import com.belrolin.widgets.model.DistrictModel;
import com.belrolin.widgets.model.ProvinceModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库。The first open builds city.db from assets/city.csv (see that file for its lines);
 * codes are unique over the three levels, so a name is found by its code alone.
 */
public class CityDataHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";
    private static final String ASSET_NAME = "city.csv";
    /**
     * Only one helper is ever built, and it uses the application context, so it holds no activity.
     */
    private static CityDataHelper instance;
    private Context mContext;

    private CityDataHelper(Context context) {
        // Database version 1; onUpgrade does nothing, so raising the version would not rebuild or
        // refill the tables.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    public static synchronized CityDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase openDataBase() {
        // The first call on a device without city.db triggers onCreate, which runs the whole CSV
        // import.
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID INTEGER PRIMARY KEY aliases the rowid, so rows get rising ids in insert order, and
        // ORDER BY ID gives file order.
        db.execSQL("CREATE TABLE province (ID INTEGER PRIMARY KEY, CODE TEXT, NAME TEXT)");
        db.execSQL("CREATE TABLE city (ID INTEGER PRIMARY KEY, CODE TEXT, NAME TEXT, PROVINCE_CODE TEXT)");
        db.execSQL("CREATE TABLE district (ID INTEGER PRIMARY KEY, CODE TEXT, NAME TEXT, CITY_CODE TEXT)");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(ASSET_NAME), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are split on commas: type letter, code, name, then the parent code for C
                // and D lines.
                String[] item = line.trim().split(",");
                // Lines with fewer than three fields, or a leading # in the untrimmed line, are
                // skipped.
                if (item.length < 3 || line.startsWith("#")) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("CODE", item[1]);
                values.put("NAME", item[2]);
                // Lines whose first field is not P, C or D are ignored.
                if (item[0].equals("P")) {
                    db.insert("province", null, values);
                } else if (item[0].equals("C")) {
                    // C and D lines must have a fourth field; with only three, item[3] throws
                    // ArrayIndexOutOfBoundsException.
                    values.put("PROVINCE_CODE", item[3]);
                    db.insert("city", null, values);
                } else if (item[0].equals("D")) {
                    values.put("CITY_CODE", item[3]);
                    db.insert("district", null, values);
                }
            }
        } catch (IOException e) {
            // Turning the IOException into an unchecked error aborts onCreate; SQLiteOpenHelper
            // runs onCreate inside a transaction, so nothing is committed and the next open tries
            // the import again.
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // A failure to close the reader is only logged, since the import has already
                    // finished or failed.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 根据编码查名称; "" when no province, city or district has that code.
     */
    public String getNameByCode(SQLiteDatabase db, String code) {
        // The same code is bound to all three parts of the UNION ALL; because codes do not repeat
        // across levels, at most one row comes back.
        Cursor cursor = db.rawQuery("SELECT NAME FROM province WHERE CODE = ? UNION ALL SELECT NAME FROM city WHERE CODE = ?"
                + " UNION ALL SELECT NAME FROM district WHERE CODE = ?", new String[]{code, code, code});
        // Stays "" when the cursor is empty.
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    public List<ProvinceModel> getProvice(SQLiteDatabase db) {
        List<ProvinceModel> list = new ArrayList<>();
        // IDs are read back as strings, to match the models' ID fields.
        Cursor cursor = db.rawQuery("SELECT ID, CODE, NAME FROM province ORDER BY ID", null);
        while (cursor.moveToNext()) {
            ProvinceModel model = new ProvinceModel();
            model.ID = cursor.getString(0);
            model.CODE = cursor.getString(1);
            model.NAME = cursor.getString(2);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public List<CityModel> getCityByProvince(SQLiteDatabase db, String provinceCode) {
        List<CityModel> list = new ArrayList<>();
        // The province code is passed as a bound argument rather than joined into the SQL text.
        Cursor cursor = db.rawQuery("SELECT ID, CODE, NAME, PROVINCE_CODE FROM city WHERE PROVINCE_CODE = ? ORDER BY ID",
                new String[]{provinceCode});
        while (cursor.moveToNext()) {
            CityModel model = new CityModel();
            model.ID = cursor.getString(0);
            model.CODE = cursor.getString(1);
            model.NAME = cursor.getString(2);
            model.PROVINCE_CODE = cursor.getString(3);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public List<DistrictModel> getDistrictByCity(SQLiteDatabase db, String cityCode) {
        List<DistrictModel> list = new ArrayList<>();
        // The city code is bound the same way; a city with no districts gives an empty list.
        Cursor cursor = db.rawQuery("SELECT ID, CODE, NAME, CITY_CODE FROM district WHERE CITY_CODE = ? ORDER BY ID",
                new String[]{cityCode});
        while (cursor.moveToNext()) {
            DistrictModel model = new DistrictModel();
            model.ID = cursor.getString(0);
            model.CODE = cursor.getString(1);
            model.NAME = cursor.getString(2);
            model.CITY_CODE = cursor.getString(3);
            list.add(model);
        }
        cursor.close();
        return list;
    }
}
