/*
 * Stores draft order lines in one SQLite table and reads them back. SQLiteOpenHelper calls
 * onCreate for a new database file, and calls onUpgrade or onDowngrade when the stored version
 * differs from DATABASE_VERSION. Both of those paths only add missing columns. Every value is
 * stored as text, and the item reader parses the numeric ones with Double.parseDouble. Each draft
 * is identified by sold-to name, ship-to name, user id and company code. Inserts, listings and
 * bulk deletes match on these, and the code lookups by name return the value from the last
 * matching row.
 */
package prirorix.example.a1157.erpproject.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import prirorix.example.a1157.erpproject.model.OrderItemListElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Despite its name, this is the autoincrement primary key of each draft line, not a product
     * code; deleteRecordFromDraft matches on it.
     */
    public static final String KEY_DRAFT_ID = "product_id";
    public static final String KEY_DRAFT_VALUE= "product_value";
    public static final String KEY_DRAFT_SOLD_TO="draft_sold_to";
    public static final String KEY_DRAFT_SHIP_TO="draft_ship_to";
    public static final String KEY_DRAFT_SOLD_TO_CODE= "draft_sold_to_code";
    public static final String KEY_DRAFT_SHIP_TO_CODE= "draft_ship_to_code";
    public static final String KEY_DRAFT_COMPANY_CODE= "company_code";
    public static final String KEY_DRAFT_TOTAL= "product_total";
    public static final String KEY_DRAFT_STOCK= "stock";

    /**
     * Raising this value calls onUpgrade, which adds the columns an older table lacks. The CREATE
     * statement only runs for a newly created database file.
     */
    private static final int DATABASE_VERSION = 5;

    private static final String DATABASE_NAME = "order_manage_app";

    /**
     * The single table that holds every draft line for all users and companies.
     */
    private static final String TABLE_PRODUCT_DRAFT_LIST = "product_list";


    private static final String KEY_DRAFT_MAT_CODE = "product_mat_code";
    private static final String KEY_DRAFT_DESCRIPTION = "product_desc";
    private static final String KEY_DRAFT_PACK_QTY= "product_pactqty";
    private static final String KEY_DRAFT_PACK_UOM= "product_packuom";
    private static final String KEY_DRAFT_PACKSIZE = "product_packsize";
    private static final String KEY_DRAFT_QTY = "product_qty";
    private static final String KEY_DRAFT_UOM = "product_uom";
    private static final String KEY_DRAFT_USER_ID="product_user_id";
    private static final String KEY_DRAFT_PRICE="product_price";
    public static final String KEY_DRAFT_DISCOUNT_VALUE= "discount_value";
    public static final String KEY_DRAFT_DISCOUNT_PERCENT= "discount_percent";
    public static final String KEY_DRAFT_CASH_SALE= "cash_sale";


    public static final String KEY_DRAFT_DISTCHANNEL_CODE= "dist_channel";

    /**
     * Nothing is opened here; SQLiteOpenHelper opens the file, and runs onCreate or onUpgrade, on
     * the first getWritableDatabase or getReadableDatabase call.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Apart from the key, every column is TEXT or varchar. SQLite gives varchar text affinity
        // and does not enforce its length, so a longer description is still stored.
        String CREATE_PRODUCT_TABLE = "CREATE TABLE " + TABLE_PRODUCT_DRAFT_LIST + "("
                + KEY_DRAFT_ID + " INTEGER  PRIMARY KEY AUTOINCREMENT,"
                + KEY_DRAFT_USER_ID + " varchar(20),"
                + KEY_DRAFT_UOM + " TEXT,"
                + KEY_DRAFT_PRICE + " TEXT,"
                + KEY_DRAFT_QTY + " TEXT,"
                + KEY_DRAFT_VALUE + " TEXT,"
                + KEY_DRAFT_MAT_CODE + " TEXT,"
                + KEY_DRAFT_PACKSIZE + " TEXT,"
                + KEY_DRAFT_DESCRIPTION + " varchar(2),"
                + KEY_DRAFT_PACK_QTY + " TEXT,"
                + KEY_DRAFT_PACK_UOM + " TEXT ,"
                + KEY_DRAFT_SOLD_TO + " TEXT ,"
                + KEY_DRAFT_SHIP_TO+ " TEXT ,"
                + KEY_DRAFT_TOTAL + " TEXT ,"
                + KEY_DRAFT_SOLD_TO_CODE+ " TEXT ,"
                + KEY_DRAFT_SHIP_TO_CODE+ " TEXT ,"
                + KEY_DRAFT_COMPANY_CODE+ " TEXT, "
                + KEY_DRAFT_DISCOUNT_VALUE+ " TEXT, "
                + KEY_DRAFT_DISCOUNT_PERCENT+ " TEXT, "
                + KEY_DRAFT_CASH_SALE+ " TEXT, "
                + KEY_DRAFT_STOCK + " TEXT, "
                + KEY_DRAFT_DISTCHANNEL_CODE + " TEXT )";
        db.execSQL(CREATE_PRODUCT_TABLE);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An older table keeps its drafts and gets each column it lacks, as TEXT like the others.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_PRODUCT_DRAFT_LIST + " LIMIT 0", null);
        // The LIMIT 0 query reads no rows, but its column names still show which columns the
        // existing table has.
        List<String> columns = Arrays.asList(c.getColumnNames());
        c.close();
        // Lists every column in the CREATE statement except the primary key. For example, a table
        // without dist_channel gets "ALTER TABLE product_list ADD COLUMN dist_channel TEXT", and
        // its existing rows read NULL in that column.
        for (String column : new String[]{KEY_DRAFT_USER_ID, KEY_DRAFT_UOM, KEY_DRAFT_PRICE, KEY_DRAFT_QTY, KEY_DRAFT_VALUE,
                KEY_DRAFT_MAT_CODE, KEY_DRAFT_PACKSIZE, KEY_DRAFT_DESCRIPTION, KEY_DRAFT_PACK_QTY, KEY_DRAFT_PACK_UOM,
                KEY_DRAFT_SOLD_TO, KEY_DRAFT_SHIP_TO, KEY_DRAFT_TOTAL, KEY_DRAFT_SOLD_TO_CODE, KEY_DRAFT_SHIP_TO_CODE,
                KEY_DRAFT_COMPANY_CODE, KEY_DRAFT_DISCOUNT_VALUE, KEY_DRAFT_DISCOUNT_PERCENT, KEY_DRAFT_CASH_SALE,
                KEY_DRAFT_STOCK, KEY_DRAFT_DISTCHANNEL_CODE}) {
            if (!columns.contains(column)) {
                db.execSQL("ALTER TABLE " + TABLE_PRODUCT_DRAFT_LIST + " ADD COLUMN " + column + " TEXT");
            }
        }
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A lower DATABASE_VERSION also runs the add-missing-columns path, so the table and its
        // drafts are kept. The default SQLiteOpenHelper downgrade would throw instead.
        onUpgrade(db, oldVersion, newVersion);
    }

//    INSERT ROWS INTO DATABASE TO DRAFT
    public long insert_into_draft_product_list(String userId, String matCode, String desc, String packqty, String packuom, String packsize,
                             String price, String qty, String uom,String value, String ST, String SP,String total,String STCODE,String SPCODE,String COMCODE,
                                                String DISVAL,String DISPER,String CASHSALE,String STOCK ,String DISTCHANNEL) {
        // userId goes into the user id column, not the row key. The return value is the new row id,
        // or -1 when the insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        // Each argument maps to its own column; a null argument is stored as NULL.
        ContentValues values = new ContentValues();
        values.put(KEY_DRAFT_USER_ID, userId);
        values.put(KEY_DRAFT_MAT_CODE, matCode);
        values.put(KEY_DRAFT_DESCRIPTION, desc);
        values.put(KEY_DRAFT_PACK_QTY, packqty);
        values.put(KEY_DRAFT_PACK_UOM, packuom);
        values.put(KEY_DRAFT_PACKSIZE,packsize);
        values.put(KEY_DRAFT_QTY,qty);
        values.put(KEY_DRAFT_UOM,uom);
        values.put(KEY_DRAFT_PRICE,price);
        values.put(KEY_DRAFT_VALUE,value);
        values.put(KEY_DRAFT_SOLD_TO,ST);
        values.put(KEY_DRAFT_SHIP_TO,SP);
        values.put(KEY_DRAFT_TOTAL,total);
        values.put(KEY_DRAFT_SOLD_TO_CODE,STCODE);
        values.put(KEY_DRAFT_SHIP_TO_CODE,SPCODE);
        values.put(KEY_DRAFT_COMPANY_CODE,COMCODE);
        values.put(KEY_DRAFT_DISCOUNT_VALUE,DISVAL);
        values.put(KEY_DRAFT_DISCOUNT_PERCENT,DISPER);
        values.put(KEY_DRAFT_CASH_SALE,CASHSALE);
        values.put(KEY_DRAFT_STOCK,STOCK);
        values.put(KEY_DRAFT_DISTCHANNEL_CODE, DISTCHANNEL);
        long row_id = db.insert(TABLE_PRODUCT_DRAFT_LIST, null, values);
        // Closes the connection after each insert; the next call reopens it through the helper.
        db.close();
        return row_id;
    }

//   SELECT LIST OF ALL ORDERS FROM DRAFT WHILE SELECT ANY DRAFT
    @SuppressWarnings("LongLogTag")
    public List<OrderItemListElement> getAllDraftOrder(String ST,String SP,String username,String compcode) {

        List<OrderItemListElement> orderItems = new ArrayList<OrderItemListElement>();
        String selectQuery;
        // A non-empty ST returns the full item lines of one draft; an empty ST returns one summary
        // row per draft. ST must not be null, or equals throws.
        if(!ST.equals("")) {

            // The four placeholders bind in the order sold-to, ship-to, user id, company code,
            // which is the order of the array on the next query call.
            selectQuery= "SELECT * From " + TABLE_PRODUCT_DRAFT_LIST +" where "
                    +KEY_DRAFT_SOLD_TO+" =? and "+ KEY_DRAFT_SHIP_TO+"=? and "+ KEY_DRAFT_USER_ID +"=? and "+KEY_DRAFT_COMPANY_CODE+"=?";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{ST, String.valueOf(SP), String.valueOf(username), String.valueOf(compcode)});
            if (cursor.moveToFirst()) {
                do {
                    OrderItemListElement itm = new OrderItemListElement();
                    itm.setMAT_CODE(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_MAT_CODE)));
                    itm.setDESCRIPTION(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_DESCRIPTION)));
                    itm.setPACK_UOM(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_PACK_UOM)));
                    // The pack size, quantity, pack quantity, total, discount and stock columns
                    // must hold parseable numbers. A NULL or non-numeric value makes parseDouble
                    // throw, and this method does not catch it.
                    itm.setPACKSIZE(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_PACKSIZE))));
                    itm.setQTY(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_QTY))));
                    itm.setUOM(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_UOM)));
                    itm.setPRICE(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_PRICE)));
                    itm.setVALUE(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_VALUE)));
                    itm.setPACK_QTY(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_PACK_QTY))));
                    itm.setTOTAL(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_TOTAL))));
                    itm.setDiscount_Value(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_DISCOUNT_VALUE))));
                    itm.setDiscount_Perc(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_DISCOUNT_PERCENT))));
                    itm.setCash_Sale(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_CASH_SALE)));
                    itm.setSTOCK(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_STOCK))));
                    orderItems.add(itm);
                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        }
        else{

            // Without a sold-to name, list the draft totals grouped per sold-to / ship-to / company
            selectQuery= "SELECT sum(" +KEY_DRAFT_VALUE+") as Total,"+ KEY_DRAFT_SOLD_TO+","+KEY_DRAFT_SHIP_TO+","+KEY_DRAFT_COMPANY_CODE + " FROM "
                    +TABLE_PRODUCT_DRAFT_LIST +" where "+ KEY_DRAFT_USER_ID +" =? and "+KEY_DRAFT_COMPANY_CODE+"=? GROUP BY "+ KEY_DRAFT_SOLD_TO+","+KEY_DRAFT_SHIP_TO+","+ KEY_DRAFT_COMPANY_CODE+" ";

            SQLiteDatabase db = this.getWritableDatabase();
            // The summary is filtered only by user and company, so every sold-to and ship-to pair
            // for them appears.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(username), String.valueOf(compcode)});
            if (cursor.moveToFirst()) {

                do {
                    OrderItemListElement itm = new OrderItemListElement();
                    itm.setDRAFT_SOLD_TO(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_SOLD_TO)));
                    itm.setDRAFT_SHIP_TO(cursor.getString(cursor.getColumnIndex(KEY_DRAFT_SHIP_TO)));
                    // "Total" is the SQL sum of product_value, read back as a string. For example,
                    // values "10.5" and "4" in one group give "14.5". Only sold-to, ship-to and
                    // value are set on these summary items.
                    itm.setVALUE(cursor.getString(cursor.getColumnIndex("Total")));



                    orderItems.add(itm);
                } while (cursor.moveToNext());


            }
            cursor.close();
            db.close();
        }
        return orderItems;
    }

//   SELECT LIST OF ALL SOLD AND SHIP TO DRAFT ORDERS
    public Cursor getAllSoldAndShip() {
        // Stays null if the query throws. The caller receives an open cursor and must close it;
        // the database is not closed here because the cursor still reads from it.
        Cursor cursor = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            // Gives one row per distinct sold-to and ship-to pair. product_id is not grouped, so
            // SQLite takes it from one row of the group.
            cursor = db.rawQuery("SELECT "+KEY_DRAFT_ID+","+KEY_DRAFT_SOLD_TO+","+KEY_DRAFT_SHIP_TO+" FROM "+ TABLE_PRODUCT_DRAFT_LIST
                    +" GROUP BY "+KEY_DRAFT_SOLD_TO+","+KEY_DRAFT_SHIP_TO, null);

        } catch (Exception e) {
            Log.e("reading sqlite database", e.toString());
        }
        return cursor;

    }

//   SELECT SOLD TO CODE FROM DRAFT ORDER BY PASS SOLD TO NAME
    public String sold_code(String sname)

    {
        // Stays "" when no row matches or the query throws.
        String psaleCode="";

        try {
            String selectQuery = "SELECT " + KEY_DRAFT_SOLD_TO_CODE + "  FROM " + TABLE_PRODUCT_DRAFT_LIST + " where " + KEY_DRAFT_SOLD_TO + " =?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(sname)});
            // The loop overwrites the code on each row, so with several matching lines the last
            // row's code is returned.
            if (c.moveToFirst()) {

                do {
                    psaleCode=c.getString(c.getColumnIndex(KEY_DRAFT_SOLD_TO_CODE));

                } while (c.moveToNext());
            }
            c.close();

        }catch (Exception e)
        {
            Log.e("sold_code",e.toString());
        }
        return psaleCode;
    }

    //   SELECT DISTRIBUTOR CHANNEL CODE FROM DRAFT ORDER BY PASS SOLD TO NAME
    public String dist_channel(String sname)

    {
        String distsaleCode="";

        try {
            String selectQuery = "SELECT " + KEY_DRAFT_DISTCHANNEL_CODE + "  FROM " + TABLE_PRODUCT_DRAFT_LIST + " where " + KEY_DRAFT_SOLD_TO + " =?";
            SQLiteDatabase db = this.getReadableDatabase();
            // Follows the same rules as sold_code: matching is on the sold-to name, the result is
            // "" when nothing matches, and the last row wins.
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(sname)});
            if (c.moveToFirst()) {

                do {
                    distsaleCode=c.getString(c.getColumnIndex(KEY_DRAFT_DISTCHANNEL_CODE));

                } while (c.moveToNext());
            }
            c.close();

        }catch (Exception e)
        {
            Log.e("dist_channel_code",e.toString());
        }
        return distsaleCode;
    }

    //   SELECT SHIP TO CODE FROM DRAFT ORDER BY PASS SHIP TO NAME
    public String ship_code(String sname)

    {
        String shipToCode="";

        try {
            String selectQuery = "SELECT " + KEY_DRAFT_SHIP_TO_CODE + "  FROM " + TABLE_PRODUCT_DRAFT_LIST + " where " + KEY_DRAFT_SHIP_TO + " =?";
            SQLiteDatabase db = this.getReadableDatabase();
            // Matches on the ship-to name alone, so a ship-to used under several sold-tos returns
            // the code from the last such row.
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(sname)});
            if (c.moveToFirst()) {

                do {
                    shipToCode=c.getString(c.getColumnIndex(KEY_DRAFT_SHIP_TO_CODE));

                } while (c.moveToNext());
            }
            c.close();

        }catch (Exception e)
        {
            Log.e("ship_code",e.toString());
        }
        return shipToCode;
    }

//   GET TOTAL VALUE OF DRAFT ORDER FROM DATABASE
    public String getTotalvalue(String STNAME,String SPNAME,String COMCODE)
    {
        // Stays 0 if the query or a parse throws, so an error returns "0.0".
        double totalvalue=0;
        Cursor c = null;

        try {
            String selectQuery = "SELECT " + KEY_DRAFT_TOTAL + "  FROM " + TABLE_PRODUCT_DRAFT_LIST + " where " + KEY_DRAFT_SOLD_TO + " =?"
                    +" and "+KEY_DRAFT_SHIP_TO + "=? and "+KEY_DRAFT_COMPANY_CODE+"=?";
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(STNAME), String.valueOf(SPNAME), String.valueOf(COMCODE)});
            double sum=0;
            if (c.moveToFirst()) {
                do {
                    // Each product_total is parsed from text; one unparseable row sends control to
                    // the catch, and the method returns "0.0".
                    double value=Double.parseDouble(c.getString(c.getColumnIndex(KEY_DRAFT_TOTAL)));

                    sum += value;
                } while (c.moveToNext());
            }
            // Rounded to two decimals
            totalvalue=Math.round(sum*100.0)/100.0;
        }catch (Exception e)
        {
            Log.e("getTotalvalue",e.toString());
        }
        finally
        {
            if (c != null) {
                c.close();
            }
        }
        // For example, totals "10.126" and "5" sum to 15.126. Math.round(1512.6) gives 1513, so
        // "15.13" is returned. With no rows, the result is "0.0".
        return String.valueOf(totalvalue);
    }

//   GET NUMBER OF DRAFT ORDERS (ONE PER SOLD TO)
    public int getDraftCount() {
        // GROUP BY gives one result row per distinct sold-to, and getCount counts those rows. Five
        // lines under two sold-tos give 2, and an empty table gives 0.
        String countQuery = "SELECT count(*)  FROM " + TABLE_PRODUCT_DRAFT_LIST+" GROUP BY "+KEY_DRAFT_SOLD_TO;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        cursor.close();

        return count;
    }

//    DELETE PRODUCT FROM DRAFT
    public boolean deleteRecordFromDraft(String p_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns true only when a row with that primary key was removed; an unknown id gives
        // false.
        return db.delete(TABLE_PRODUCT_DRAFT_LIST, KEY_DRAFT_ID+"=?", new String[]{p_id}) > 0;
    }

//    DELETE DRAFT ORDER FROM DATABASE PASS SOLDTO,USER NAME,SHIPTO AND COMPANY CODE
    public boolean deleteRecordFromDraftAsPerColumn(String STNAME,String USERNAME,String SPNAME, String COMCODE) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The array order, company, sold-to, user, ship-to, follows the placeholders and not the
        // parameter order. Reordering the where clause means reordering this array too.
        return db.delete(TABLE_PRODUCT_DRAFT_LIST,  KEY_DRAFT_COMPANY_CODE+" = ? AND " + KEY_DRAFT_SOLD_TO+" = ? AND "+KEY_DRAFT_USER_ID+" = ? AND "+KEY_DRAFT_SHIP_TO+" = ? ",
                new String[]{COMCODE,STNAME,USERNAME,SPNAME}) > 0;
    }








}
