/*
 * Keeps the app's local SQLite store: one user record, signature entries keyed by document number,
 * four lookup lists (areas, reasons, products, centers), and Drs master rows with their document
 * detail rows. Every method asks this helper for the database connection, then either writes
 * through ContentValues or SQL text, or runs a query. Query methods return an open Cursor that the
 * caller must read and close. Detail rows point to a master row only through the Drs_Id value
 * their caller passes in. After insertRecordToDrs, that id can be read back with lastInsertDrsId.
 */
package com.cyrolix.shreetirupaticourier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private static final String LOG = "Databasehelper";
    private static final String DATABASE_NAME = "stcsOnline";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion. Only versions 1 and 2 have steps there.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String TABLE_USER_MASTER = "User_master";
    private static final String COL_ENTRY_ID = "Entry_Id";
    private static final String COL_CENTER_ID = "Center_Id";
    private static final String COL_USERNAME = "Username";
    private static final String COL_PASSWORD = "Password";
    private static final String COL_DESIGNATION = "Designation";
    private static final String COL_REFERENCE = "Reference";
    private static final String COL_ACCESS_PATTERN = "Access_Pattern";
    /**
     * User_master has no key or unique constraint, so nothing here stops two rows from sharing an
     * Entry_Id. The update methods change every row that matches.
     */
    private static final String CREATE_TABLE_USER_MASTER = "CREATE TABLE "+TABLE_USER_MASTER+"("+ COL_ENTRY_ID +" INTEGER,"+ COL_USERNAME +" TEXT,"+ COL_CENTER_ID +" INTEGER,"+ COL_PASSWORD +" TEXT,"+ COL_DESIGNATION +" TEXT,"+ COL_REFERENCE +" INTEGER,"+ COL_ACCESS_PATTERN +" TEXT)";
    
    private static final String COL_CENTER_NAME = "CenterName";
    private static final String COL_CENTER_CODE = "CenterCode";
	private static final String TABLE_CENTERLIST = "CenterList";
	private static final String CREATE_TABLE_CENTERLIST = "CREATE TABLE "+TABLE_CENTERLIST+"("+COL_CENTER_NAME+" TEXT,"+COL_CENTER_CODE+" TEXT)";
    	
    private static final String TABLE_DIGITAL_SIGN = "Digital_sign";
	private static final String COL_SIGN_DOC_NO = "Doc_no";
	private static final String COL_SIGN_IMAGEPATH = "Imagepath";
	private static final String COL_SIGN_DATE = "signDate";
	private static final String COL_SIGN_REC_NAME = "name";
	private static final String COL_SIGN_MOB_NO = "mobile";
    /**
     * Digital_sign has no key; rows are found by Doc_no. insertDigitalSign adds a row without
     * checking for an existing one, so repeated inserts for one document create duplicate rows.
     */
    private static final String CREATE_TABLE_DIGITAL_SIGN = "CREATE TABLE "+TABLE_DIGITAL_SIGN+"("+COL_SIGN_DOC_NO+" TEXT,"+COL_SIGN_IMAGEPATH+" TEXT,"+COL_SIGN_DATE+" TEXT,"+COL_SIGN_REC_NAME+" TEXT,"+COL_SIGN_MOB_NO+" TEXT)";
	
	private static final String TABLE_AREA_MASTER = "Area_List";
    private static final String COL_AREA_ID = "Area_Id";
    private static final String COL_AREA_CODE = "Area_Code";
    private static final String COL_AREA_NAME = "Area_Name";
    /**
     * AUTOINCREMENT makes SQLite hand out Area_Id values that are never reused, even after
     * deleteArea or deleteAllArea. A stored id therefore never comes to point at a different area
     * later.
     */
    private static final String CREATE_TABLE_AREA_MASTER = "CREATE TABLE "+TABLE_AREA_MASTER+"("+ COL_AREA_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"+ COL_AREA_CODE +" TEXT,"+ COL_AREA_NAME +" TEXT)";
    
    private static final String TABLE_REASON_MASTER = "Reason_Master";
   	private static final String COL_REASON_ID = "Reason_Id";
    private static final String COL_REASON_NAME = "Reason_Name";
    /**
     * Reason_Id is stored as TEXT, but getReasonList reads only the names.
     */
    private static final String CREATE_TABLE_REASON_MASTER = "CREATE TABLE "+TABLE_REASON_MASTER+"("+ COL_REASON_ID +" TEXT,"+ COL_REASON_NAME +" TEXT)";
    
    
    private static final String TABLE_PRODUCTS = "Products";
    private static final String COL_PRODUCT_NAME = "P_Name";
    private static final String CREATE_TABLE_PRODUCTS = "CREATE TABLE "+TABLE_PRODUCTS+"("+ COL_PRODUCT_NAME +" TEXT)";

	 private static final String TABLE_DRS_MASTER = "Drs_Master";
	 private static final String COL_DRS_ID = "Drs_Id";
	 private static final String COL_DRS_NO  = "DrsNo";
     private static final String COL_AREA = "Area";
     /**
      * Same column text as COL_SIGN_IMAGEPATH; each constant is used only with its own table.
      */
     private static final String COL_IMAGEPATH = "Imagepath";
     private static final String COL_TOT_DOCS = "totDoc";
     /**
      * Drs_Id is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid. An insert that leaves it
      * out gets one more than the current largest id, which lastInsertDrsId relies on. DrsNo is a
      * separate number supplied by the caller.
      */
     private static final String CREATE_TABLE_DRS_MASTER = "CREATE TABLE "+ TABLE_DRS_MASTER +
                                                            "("+ COL_DRS_ID +" INTEGER PRIMARY KEY NOT NULL ,"+
                                                                COL_DRS_NO +" INTEGER,"+
                                                                COL_AREA +" TEXT,"+
                                                                COL_IMAGEPATH +" TEXT,"+
                                                                COL_TOT_DOCS +" TEXT)";

     private static final String TABLE_DRS_DETAIL = "Drs_Detail";

	 private static final String COL_DRS_DETAIL_ID = "DetailId";
	 private static final String COL_DOC_NO = "DocNo";
     private static final String COL_FROM_CENTER = "FromCenter";
     private static final String COL_REC_NAME = "RecName";
     private static final String COL_PROD_TYPE = "Product";
     /**
      * The status value is stored in a column named Reason.
      */
     private static final String COL_STATUS = "Reason";
     private static final String COL_REMARK = "Remark";
     /**
      * Drs_Id here has no foreign key, so deleting a master row does not remove its detail rows by
      * itself. deleteDrsRecords deletes both.
      */
     private static final String CREATE_TABLE_DRS_DETAIL = "CREATE TABLE "+ TABLE_DRS_DETAIL +
                                                            "("+ COL_DRS_DETAIL_ID +" INTEGER PRIMARY KEY NOT NULL ,"+
                                                                COL_DRS_ID +" INTEGER,"+
                                                                COL_DOC_NO  +" TEXT,"+
                                                                COL_FROM_CENTER +" TEXT,"+
                                                                COL_REC_NAME +" TEXT,"+
                                                                COL_PROD_TYPE +" TEXT,"+
                                                                COL_STATUS +" TEXT,"+
                                                                COL_REMARK +" TEXT)";


    public DbHelper(Context context) {
        // The database file is not opened here; onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds all eight tables in the version-3 layout, so a fresh install never passes through
		// onUpgrade. If one statement throws, the later tables are not created and the error is
		// only printed.
		try {
			db.execSQL(CREATE_TABLE_USER_MASTER);
			db.execSQL(CREATE_TABLE_DIGITAL_SIGN);
			db.execSQL(CREATE_TABLE_AREA_MASTER);
            db.execSQL(CREATE_TABLE_REASON_MASTER);
			db.execSQL(CREATE_TABLE_PRODUCTS);
			db.execSQL(CREATE_TABLE_CENTERLIST);
			db.execSQL(CREATE_TABLE_DRS_MASTER);
			db.execSQL(CREATE_TABLE_DRS_DETAIL);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case falls into the next, so version 1 gets the two new sign columns and then the
		// tables that case 2 adds.
		switch (oldVersion) {
         // A version-1 sign table lacks the recipient name and mobile columns that
         // insertDigitalSign and updateDigitalSign write.
         case 1:
              db.execSQL("ALTER TABLE " + TABLE_DIGITAL_SIGN + " ADD COLUMN "+ COL_SIGN_REC_NAME +" TEXT");
              db.execSQL("ALTER TABLE " + TABLE_DIGITAL_SIGN + " ADD COLUMN "+ COL_SIGN_MOB_NO+" TEXT");
         case 2:
			// A CREATE here throws if the table already exists, which skips the remaining CREATE
			// statements in this block.
			try {
				db.execSQL(CREATE_TABLE_AREA_MASTER);
				db.execSQL(CREATE_TABLE_REASON_MASTER);
				db.execSQL(CREATE_TABLE_PRODUCTS);
				db.execSQL(CREATE_TABLE_CENTERLIST);
				db.execSQL(CREATE_TABLE_DRS_MASTER);
				db.execSQL(CREATE_TABLE_DRS_DETAIL);
			} catch (Exception e) {
				e.printStackTrace();
			}
         // Version 3 and above reach here with nothing to change.
         default:
              break;
        }
		
	}
	
	/**
	 * getReadableDatabase returns the helper's cached connection, opening it first if needed.
	 * Closing it means the next helper call opens a new connection.
	 */
	public void closeDb() {
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}

	
	/**
	 * Copies all seven user fields into one new row. Errors are printed, not thrown, and the
	 * insert result is not returned, so the caller gets no signal either way.
	 */
	public void insert_Dboy_Detail(DataModelUserDetail objUserDetail) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_ENTRY_ID, objUserDetail.getIntEntryId());
			values.put(COL_CENTER_ID, objUserDetail.getIntCenterId()); // Center ID
			values.put(COL_USERNAME, objUserDetail.getStrUserName());
			values.put(COL_PASSWORD, objUserDetail.getStrPassword());
			values.put(COL_DESIGNATION, objUserDetail.getStrDesignation());
			values.put(COL_REFERENCE, objUserDetail.getIntReference());
			values.put(COL_ACCESS_PATTERN, objUserDetail.getStrAccessPattern());
			   
			db.insert(TABLE_USER_MASTER, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public Cursor getUserDetail() {

		// Column order here differs from the table layout: 0 Entry_Id, 1 Center_Id, 2 Username, 3
		// Password, 4 Access_Pattern, 5 Reference, 6 Designation. Read by index in this order or
		// use getColumnIndex.
		String selectQuery = "Select "+COL_ENTRY_ID+","+COL_CENTER_ID+","+COL_USERNAME+","+COL_PASSWORD+","+COL_ACCESS_PATTERN+","+COL_REFERENCE+","+COL_DESIGNATION+" from "+TABLE_USER_MASTER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);	
		return c;
	}
	
	
	/**
	 * Returns how many rows matched the Entry_Id. A result of 0 means no stored row had that id
	 * and nothing was written. Entry_Id itself is rewritten with the same value.
	 */
	public int update_Dboy_Detail(DataModelUserDetail objUserDetail) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put(COL_ENTRY_ID, objUserDetail.getIntEntryId());
	    values.put(COL_CENTER_ID, objUserDetail.getIntCenterId());
	    values.put(COL_USERNAME, objUserDetail.getStrUserName());
	    values.put(COL_PASSWORD, objUserDetail.getStrPassword());
	    values.put(COL_DESIGNATION, objUserDetail.getStrDesignation());
	    values.put(COL_REFERENCE, objUserDetail.getIntReference());
	    values.put(COL_ACCESS_PATTERN, objUserDetail.getStrAccessPattern());
	    // updating row
	    return db.update(TABLE_USER_MASTER, values, COL_ENTRY_ID + " = ?",
	            new String[] { String.valueOf(objUserDetail.getIntEntryId()) });
	}
	
	/**
	 * Entry_Id has INTEGER affinity, so SQLite converts a bound text like "12" to a number before
	 * comparing, and it matches 12. A null id turns into the text "null" and matches nothing.
	 */
	public void changePassword(String strNewPassword,String strEntryID) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_PASSWORD, strNewPassword);
			db.update(TABLE_USER_MASTER, values, COL_ENTRY_ID + " = ?",
			        new String[] { String.valueOf(strEntryID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties the user table but keeps its schema.
	 */
	public void delete_User_Detail() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete FROM "+TABLE_USER_MASTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * True when at least one sign row has this document number.
	 */
	public Boolean isDigSignDocNoExist(String strDocNo) {
		Boolean boolReturnValue = false;
		String strSQL = "select "+COL_SIGN_DOC_NO+" from "+TABLE_DIGITAL_SIGN+" where "+COL_SIGN_DOC_NO+"=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, new String[] { String.valueOf(strDocNo) });
		if (c.moveToFirst()){
			boolReturnValue = true;
		}
		// The cursor is closed before returning, unlike the Cursor-returning queries whose callers
		// must close them.
		c.close();
		return boolReturnValue; // return true if record exist
	}
	
	public int getDigSignCount() {
		int intRecordCount = 0;
		// count of a column skips NULLs, so rows whose Doc_no is null are not counted. For
		// example, three rows with one null Doc_no give 2.
		String strSQL = "select count("+COL_SIGN_DOC_NO+") as totcount from "+TABLE_DIGITAL_SIGN;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, null);
		if (c.moveToFirst()){
			intRecordCount = c.getInt(c.getColumnIndex("totcount"));
		}
		c.close();
		return intRecordCount;
	}


	/**
	 * Five columns in this order: Doc_no, Imagepath, signDate, name, mobile.
	 */
	public Cursor getDigSignDocumentData() {
		String strSQL = "select "+COL_SIGN_DOC_NO+","+COL_SIGN_IMAGEPATH+","+COL_SIGN_DATE+","+COL_SIGN_REC_NAME+","+COL_SIGN_MOB_NO+" from "+TABLE_DIGITAL_SIGN;	
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, null);
		return c;
	}

	public void insertDigitalSign(String strDocNo, String strImagePath,String strDate,String strName,String strMobile) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COL_SIGN_DOC_NO, strDocNo); 
		values.put(COL_SIGN_IMAGEPATH, strImagePath);
		values.put(COL_SIGN_DATE, strDate);
        values.put(COL_SIGN_REC_NAME,strName);
        values.put(COL_SIGN_MOB_NO,strMobile);
		db.insert(TABLE_DIGITAL_SIGN, null, values);
	}
	
	/**
	 * Doc_no is only the match key and stays unchanged. Every row with that number gets the new
	 * path, date, name and mobile.
	 */
	public void updateDigitalSign(String strDocNo, String strImagePath,String strDate,String strName,String strMobile) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
		values.put(COL_SIGN_IMAGEPATH, strImagePath);
		values.put(COL_SIGN_DATE, strDate);
        values.put(COL_SIGN_REC_NAME,strName);
        values.put(COL_SIGN_MOB_NO,strMobile);
	    db.update(TABLE_DIGITAL_SIGN, values, COL_SIGN_DOC_NO + " = ?", new String[] { String.valueOf(strDocNo) });
	}
	
	/**
	 * Removes every sign row with this document number.
	 */
	public void deleteDigSignDocNo(String strDocNo) {
	    SQLiteDatabase db = this.getReadableDatabase();
	    db.delete(TABLE_DIGITAL_SIGN, COL_SIGN_DOC_NO + " = ?", new String[] { String.valueOf(strDocNo) });
	}

	
	/**
	 * Returns "" when the document has no sign row. If several rows share the number, it returns
	 * the path of the first row SQLite yields.
	 */
	public String getSignedImageName(String strDocNo) {
		String strReturnValue = "";
		String strSQL = "Select "+ COL_SIGN_IMAGEPATH + " from "+TABLE_DIGITAL_SIGN+" where "+COL_SIGN_DOC_NO+"=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, new String[] { String.valueOf(strDocNo) });
		if (c.moveToFirst()){
			strReturnValue = c.getString(c.getColumnIndex(COL_SIGN_IMAGEPATH));
		}
		return strReturnValue;
		
	}
	
	
	/**
	 * Area_Id is left out so AUTOINCREMENT assigns it.
	 */
	public void insertArea(String strAreaCode, String strAreaName) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_AREA_CODE, strAreaCode); 
			values.put(COL_AREA_NAME, strAreaName);
			db.insert(TABLE_AREA_MASTER, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches by Area_Id only and does not check codes; isAreaCodeExist is the check for duplicate
	 * codes.
	 */
	public void updateArea(int intAreaId,String strAreaCode,String strAreaName) {
		try {
		    SQLiteDatabase db = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put(COL_AREA_CODE, strAreaCode);
		    values.put(COL_AREA_NAME, strAreaName);
		    
		    db.update(TABLE_AREA_MASTER, values, COL_AREA_ID + " = ?", new String[] { String.valueOf(intAreaId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cursor getAreaList() {
		// Sorted by name with SQLite's default BINARY collation, which compares byte values, so
		// "Zeta" comes before "alpha".
		String strSQL = "select "+COL_AREA_ID+","+COL_AREA_CODE+","+COL_AREA_NAME+" from "+TABLE_AREA_MASTER+" order by "+COL_AREA_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, null);
		return c;
	}
	
	public void deleteArea(int intAreaId) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// The id is an int, so it is appended as digits, for example "delete from Area_List
			// where Area_Id=7".
			db.execSQL("delete from "+TABLE_AREA_MASTER+" where "+COL_AREA_ID+"="+intAreaId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllArea() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+TABLE_AREA_MASTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * In "ADD" mode, any area with this code counts as a match. In every other mode, the row being
	 * edited is excluded, so an area may keep its own code. Example: editing id 5 with code "N1",
	 * which only row 5 holds, returns false. A null mode throws a NullPointerException in equals,
	 * which is caught and returns false.
	 */
	public Boolean isAreaCodeExist(String strAreaCode,String strMode,int intAreaId) {
		try {
			Cursor  c=null;
			Boolean boolReturnValue = false;
			String strSQL = "select "+COL_AREA_ID+" from "+TABLE_AREA_MASTER+" where "+COL_AREA_CODE+"=?";
			String[] args = new String[] { String.valueOf(strAreaCode) };
			SQLiteDatabase db = this.getReadableDatabase();

			if (strMode.equals("ADD"))
				c = db.rawQuery(strSQL, args);
			else 
				c = db.rawQuery(strSQL + " and "+COL_AREA_ID+"<>"+ intAreaId, args);
			
			if (c.moveToFirst())
				boolReturnValue = true;
			return boolReturnValue; // return true if record exist
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Nothing prevents duplicate reason ids or names.
	 */
	public void insertReason(String strReasonId, String strReasonName) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_REASON_ID, strReasonId); 
			values.put(COL_REASON_NAME, strReasonName);
			db.insert(TABLE_REASON_MASTER, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cursor getReasonList() {
		// Without an order by, SQLite does not promise any row order.
		String strSQL = "select "+COL_REASON_NAME+" from "+TABLE_REASON_MASTER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, null);
		return c;
	}
	
	public void deleteReasonList() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+TABLE_REASON_MASTER);
	}
	
	
	/**
	 * Each call adds a row, even when the same name is already stored.
	 */
	public void insertProduct(String strProductName) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_PRODUCT_NAME, strProductName); 
			db.insert(TABLE_PRODUCTS, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cursor getProductList() {
		String strSQL = "select "+COL_PRODUCT_NAME+" from "+TABLE_PRODUCTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, null);
		return c;
	}
	
	public void deleteProductList() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+TABLE_PRODUCTS);
	}
	
	/**
	 * Only CenterName is filled; CenterCode stays null for rows added here.
	 */
	public void insertCenter(String strCenter) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_CENTER_NAME, strCenter); 
			db.insert(TABLE_CENTERLIST, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cursor getCenterList() {
		String strSQL = "select "+COL_CENTER_NAME+" from "+TABLE_CENTERLIST;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, null);
		return c;
	}
	
	/**
	 * Equality under the default BINARY collation is case-sensitive, so "Pune" does not match
	 * "PUNE".
	 */
	public Boolean isCenterExist(String strCenter) {
		Boolean boolReturnValue = false;
		String strSQL = "select "+COL_CENTER_NAME+" from "+TABLE_CENTERLIST+" where "+COL_CENTER_NAME+"=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  c = db.rawQuery(strSQL, new String[] { String.valueOf(strCenter) });
		if (c.moveToFirst())
			boolReturnValue = true;
		return boolReturnValue; // return true if record exist
	}
	
	public void deleteCenterList() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+TABLE_CENTERLIST);
	}



    /**
     * Drs_Id is the primary key and so is never null, which makes this count equal to the number
     * of master rows.
     */
    public int getDrsCount() {
        int intDrsCount = 0;

        String strSQL = "select count("+ COL_DRS_ID +") as drsCount from "+ TABLE_DRS_MASTER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  cur = db.rawQuery(strSQL, null);
        if (cur.moveToFirst()){
            intDrsCount = cur.getInt(cur.getColumnIndex("drsCount"));
        }
        return intDrsCount;
    }

    /**
     * Returns the largest caller-supplied DrsNo, such as 7 for stored values 3 and 7. On an empty
     * table, SQL max yields NULL.
     */
    public int getMaxDRSNo() {
        int intDRSNo = 0;

        String strSQL = "select max(" + COL_DRS_NO + ") as maxCnt from "+ TABLE_DRS_MASTER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  cur = db.rawQuery(strSQL, null);
        if (cur.moveToFirst()){
            intDRSNo = cur.getInt(cur.getColumnIndex("maxCnt"));
        }
        return intDRSNo;
    }

    /**
     * Because an inserted row without a Drs_Id gets one more than the current largest id, this
     * returns the id of the row just added. For ids 1, 2 and 4, the next insert gets 5, and this
     * returns 5.
     */
    public int lastInsertDrsId() {
        int maxDrsId = 0;

        String strSQL = "select max(" + COL_DRS_ID + ") as maxCnt from "+ TABLE_DRS_MASTER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  cur = db.rawQuery(strSQL, null);
        if (cur.moveToFirst()){
            maxDrsId = cur.getInt(cur.getColumnIndex("maxCnt"));
        }
        return maxDrsId;
    }

    public Cursor getDrsDetail() {
        // Returns every master row with its id, number, area, image path and document total, in no
        // guaranteed order.
        String strSql = "select " +
                COL_DRS_ID + "," +
                COL_DRS_NO + "," +
                COL_AREA + "," +
                COL_IMAGEPATH + "," +
                COL_TOT_DOCS +
                " from " + TABLE_DRS_MASTER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery(strSql, null);
        return cur;
    }

    /**
     * Reads the detail rows of one master row; the int id is appended into the where clause as
     * digits.
     */
    public Cursor getDrsWiseDocuments(int intDrsId) {
        String strSql = "select "+ COL_DOC_NO + "," +
                                   COL_FROM_CENTER + "," +
                                   COL_REC_NAME + "," +
                                   COL_PROD_TYPE + "," +
                                   COL_STATUS + "," +
                                   COL_REMARK +
                " from " + TABLE_DRS_DETAIL +
                " where " + COL_DRS_ID + " = " + intDrsId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery(strSql, null);
        return cur;
    }

    /**
     * The area is stored in upper case. A null area throws a NullPointerException before the
     * insert, which is caught and printed, so no row is added.
     */
    public void insertRecordToDrs(Integer intDrsNo,String strArea,String strPath,String strTotDoc) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_DRS_NO, intDrsNo);
            values.put(COL_AREA, strArea.toString().toUpperCase());
            values.put(COL_IMAGEPATH, strPath);
            values.put(COL_TOT_DOCS, strTotDoc);
            db.insert(TABLE_DRS_MASTER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drs_Id selects the row, and DrsNo is left unchanged; only area, image path and document
     * total are replaced.
     */
    public void updateDrs(Integer intDrsId,String strArea,String strPath,String strTotDoc) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_AREA, strArea.toString().toUpperCase());
            values.put(COL_IMAGEPATH, strPath);
            values.put(COL_TOT_DOCS, strTotDoc);
            db.update(TABLE_DRS_MASTER, values, COL_DRS_ID + " = ?", new String[]{String.valueOf(intDrsId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The five text fields after the document number are upper-cased with the default locale, so
     * "abc" becomes "ABC". If any of those five is null, toString throws before the insert, and
     * nothing is written.
     */
    public void insertRecordToDoc(String strDocNo, Integer intDrsId, String strFromCenter, String strRecName, String strProduct, String strStatus, String strRemark) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_DRS_ID, intDrsId);
            values.put(COL_DOC_NO, strDocNo);
            values.put(COL_FROM_CENTER, strFromCenter.toString().toUpperCase());
            values.put(COL_REC_NAME, strRecName.toString().toUpperCase());
            values.put(COL_PROD_TYPE, strProduct.toString().toUpperCase());
            values.put(COL_STATUS, strStatus.toString().toUpperCase());
            values.put(COL_REMARK, strRemark.toString().toUpperCase());
            db.insert(TABLE_DRS_DETAIL, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the detail rows, so the master row and its DrsNo remain.
     */
    public void deleteDRSWiseDocuments(Integer intDrsId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Delete from " + TABLE_DRS_DETAIL + " Where " + COL_DRS_ID + " = " + intDrsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs as two separate statements with no transaction around them. An exception in the second
     * delete is caught after the master row is already gone.
     */
    public void deleteDrsRecords(int intDrsId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + TABLE_DRS_MASTER + " where " + COL_DRS_ID + " = " + intDrsId);
            db.execSQL("delete from "+ TABLE_DRS_DETAIL + " where " + COL_DRS_ID + " = " + intDrsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
