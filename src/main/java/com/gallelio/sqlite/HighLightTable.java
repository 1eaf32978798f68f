/*
 * Stores highlights in a local SQLite table and tracks, per row, whether each change has reached
 * the server. Reads go through DbAdapter cursors that fetchHighlights turns into Highlight lists,
 * and most list queries drop rows whose syncType is Del. Inserts start as not-synced adds, edits
 * to synced rows become not-synced updates, and deletes either drop an unsynced add outright or
 * turn the row into a pending delete. syncToSqlite replaces the whole table with server rows and
 * syncFinish marks every row synced; both use DbAdapter.mDatabase directly, so it must be set
 * before they run.
 */
package com.gallelio.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gallelio.model.Highlight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HighLightTable {
	public static String TABLE_NAME = "highlight_table";
	public static String ID = "id";
    public static String COL_BOOK_ID = "bookId";
    public static String COL_CONTENT = "content";
    public static String COL_DATE = "date";
    public static String COL_HIGHLIGHT_ID = "highlightId";
    public static String COL_CHAPTER = "chapter";
    public static String COL_NOTE = "note";
    public static String COL_SYNC = "sync";
    public static String COL_SYNC_TYPE = "syncType";

    /**
     * Column order here differs from SQL_CREATE, which is harmless because fetchHighlights looks
     * every column up by name.
     */
    public static String[] ALL_COLUMNS = {ID, COL_BOOK_ID, COL_CONTENT, COL_DATE, COL_HIGHLIGHT_ID, COL_NOTE, COL_CHAPTER,COL_SYNC,COL_SYNC_TYPE};	

    /**
     * syncType is stored as the enum's text value, and sync as an integer read back through
     * HighlightSync.enumValueOf.
     */
    public static String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " 
    		+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_BOOK_ID + " TEXT,"
            + COL_CONTENT + " TEXT,"
            + COL_CHAPTER + " INT,"
            + COL_DATE + " TEXT,"
            + COL_HIGHLIGHT_ID + " TEXT,"
            + COL_NOTE + " TEXT,"
            + COL_SYNC + " INT,"
            + COL_SYNC_TYPE + " TEXT)";

    public static String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    public static String WHERE_ID_EQUALS = ID
			+ "=?";
    /**
     * Despite the constant's name, this clause matches on the bookId column.
     */
    public static String WHERE_SERVER_ID_EQUALS = COL_BOOK_ID
			+ "=?";
	
	public static String TAG=	HighLightTable.class.getSimpleName();
	/**
	 * The id column is never put, so an insert gets a new autoincrement id and an update leaves
	 * the stored id as it is. The date goes through getDateTimeString and is stored as null when
	 * that returns null.
	 */
	public static ContentValues getHighlightContentValues(Highlight hightlight)
	   {
		ContentValues contentValues = new ContentValues();
		       
		       contentValues.put(COL_BOOK_ID,hightlight.getBookId());
		       contentValues.put(COL_CONTENT,hightlight.getContent());
		       contentValues.put(COL_DATE, getDateTimeString(hightlight.getDate()));
		       contentValues.put(COL_CHAPTER,hightlight.getChapter());
		       contentValues.put(COL_HIGHLIGHT_ID, hightlight.getHighlightId());
		       contentValues.put(COL_NOTE, hightlight.getNote());
		       contentValues.put(COL_SYNC, hightlight.getSync().getValue());
		       contentValues.put(COL_SYNC_TYPE, hightlight.getSyncType().getValue());
		       return contentValues;
	   }

	/**
	 * Returns every highlight of the book except rows flagged as pending deletes.
	 */
	public static ArrayList<Highlight> getAllHighlights(String bookId) {
		Cursor highlightCursor = DbAdapter.getAllByKey(TABLE_NAME,
				ALL_COLUMNS, COL_BOOK_ID,
				bookId);
		return getAvaiableHighlights(fetchHighlights(highlightCursor));
	}

	public static ArrayList<Highlight> getChapterHighlights(String bookId, int chapter) {

		// The chapter is bound as its decimal string, so chapter 3 is matched with "3".
		Cursor highlightCursor = DbAdapter.getAllByKeys(
				TABLE_NAME, ALL_COLUMNS,
				new String[] {COL_BOOK_ID, COL_CHAPTER},
				new String[] {bookId, Integer.toString(chapter)}
		);
		return getAvaiableHighlights(fetchHighlights(highlightCursor));
	}

	/**
	 * Takes the note from the first matching row and does not skip rows flagged Del. If nothing
	 * matches, get(0) throws IndexOutOfBoundsException to the caller.
	 */
	public static String getHighlightsNote(String bookId, int chapter, String highlightId) {

		Cursor highlightCursor = DbAdapter.getAllByKeys(
				TABLE_NAME, ALL_COLUMNS,
				new String[] {COL_BOOK_ID, COL_CHAPTER, COL_HIGHLIGHT_ID},
				new String[] {bookId, Integer.toString(chapter), highlightId}
		);
		return fetchHighlights(highlightCursor).get(0).getNote();
	}

	/**
	 * Same lookup as getHighlightsNote, but returns the content of the first matching row.
	 */
	public static String getHighlight(String bookId, int chapter, String highlightId) {

		Cursor highlightCursor = DbAdapter.getAllByKeys(
				TABLE_NAME, ALL_COLUMNS,
				new String[] {COL_BOOK_ID, COL_CHAPTER, COL_HIGHLIGHT_ID},
				new String[] {bookId, Integer.toString(chapter), highlightId}
		);
		return fetchHighlights(highlightCursor).get(0).getContent();
	}

	/**
	 * Matches on book and highlightId only, ignoring chapter, and also returns rows flagged Del.
	 */
	public static Highlight getHighlight2Update(String bookId, String highlightId) {

		Cursor highlightCursor = DbAdapter.getAllByKeys(
				TABLE_NAME, ALL_COLUMNS,
				new String[] {COL_BOOK_ID, COL_HIGHLIGHT_ID},
				new String[] {bookId, highlightId}
		);

		// fetch list must be only one
		return fetchHighlights(highlightCursor).get(0);
	}

	/**
	 * Keeps input order and drops only items whose syncType is Del.
	 */
	private static ArrayList<Highlight> getAvaiableHighlights(ArrayList<Highlight> highlights) {
		ArrayList<Highlight> avaiableHighlights = new ArrayList<>();
		for (Highlight item: highlights) {
			if(item.getSyncType() != Highlight.HighlightSyncType.Del) {
				avaiableHighlights.add(item);
			}
		}
		return avaiableHighlights;
	}

    public static void deleteHighlight(String highlightId)
    {
		Cursor cursor = DbAdapter.get(TABLE_NAME,highlightId,null,COL_HIGHLIGHT_ID);
		 if(cursor!=null){
			 try {
				 	// If no row matches, highlight is null, so the next line throws a
				 	// NullPointerException that the catch below logs.
				 	Highlight highlight =  getFirstHighlight(cursor);
				 //后台还没有这条数据（新增的尚未推送）
					if(highlight.getSync() == Highlight.HighlightSync.NotSync && highlight.getSyncType() == Highlight.HighlightSyncType.Add){
							   if(DbAdapter.deleteById(TABLE_NAME,COL_HIGHLIGHT_ID, highlightId))
							   {
								   Log.d(TAG,"highlight deleted sucessfully");
							   }
							   else
							   {
								   Log.d(TAG,"error while highlight deleting");
							   }
					}
					else{
						// Any other row stays as a marker: NotSync plus Del makes getNotSyncData
						// send the delete, while the list queries already hide it.
						highlight.setSync(Highlight.HighlightSync.NotSync);
						highlight.setSyncType(Highlight.HighlightSyncType.Del);
						DbAdapter.update(TABLE_NAME,COL_HIGHLIGHT_ID, highlightId,getHighlightContentValues(highlight));

					}
			 } catch (Exception e) {
				   Log.e("Error",e.getMessage());
			 }
		 }
    }

	public static void insertHighlight(Highlight highlight)
	{
		// Any sync flags the caller set are overwritten, so every new row waits to be uploaded as
		// an add.
		highlight.setSync(Highlight.HighlightSync.NotSync);
		highlight.setSyncType(Highlight.HighlightSyncType.Add);
		 try {
			   if(DbAdapter.insert(TABLE_NAME,getHighlightContentValues(highlight)))
			   {
				   Log.d(TAG,"highlight inserted sucessfully");
			   }
			   else
			   {
				   Log.d(TAG,"error while highlight inserting");
			   }
		 } catch (Exception e) {
			   Log.e("insertHighlight",e.getMessage());
		 }
	}

	public static void updateHighlight(Highlight highlight)
	{
		 // The row is found by its numeric id, not by highlightId.
		 Cursor cursor=DbAdapter.get(TABLE_NAME, highlight.getId());
		 if(cursor!=null)
		 {
			 Highlight dbHighlight=getFirstHighlight(cursor);
			 Highlight.HighlightSync currentSync = dbHighlight.getSync();
			 Highlight.HighlightSyncType currentSyncType = dbHighlight.getSyncType();
			 highlight.setId(dbHighlight.getId());
			 // Only a synced row changes state. A row still pending keeps its flags, so a pending
			 // add is still uploaded as an add rather than as an update.
			 if(currentSync == Highlight.HighlightSync.Sync) {

				 highlight.setSync(Highlight.HighlightSync.NotSync);
				 highlight.setSyncType(Highlight.HighlightSyncType.Upd);
			 } else {
				 highlight.setSync(currentSync);
				 highlight.setSyncType(currentSyncType);
			 }
			 // The write is keyed on the numeric id, passed as a string, for example id 12 as
			 // "12".
			 if(DbAdapter.update(TABLE_NAME, ID, Integer.toString(highlight.getId()), getHighlightContentValues(highlight)))
			 {
				   Log.d(TAG,"highlight updated sucessfully");
			 }
			 else
			 {
				   Log.d(TAG,"error while highlight updating");
			 }
		 }
	}
	

	/**
	 * Returns the text form, for example "2020-01-05 09:03:00", or null when formatting throws,
	 * which includes a null date.
	 */
	public static String getDateTimeString(Date date)
	{
		SimpleDateFormat sdf=null;
		String sRet=null;
		try
		{
			 // A new formatter on each call avoids sharing SimpleDateFormat, which is not
			 // thread-safe.
			 sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	    	  sRet=sdf.format(date);
		}catch (Exception e) {
			   e.getMessage();
		}
		return sRet;
	}
	
	public static Date getDateTime(String date)
	{
	      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	      // If parsing fails, the current time is returned instead of an error; a null date stays null.
	      Date parsedDate=new Date();
	       try
	       {
	        parsedDate= date == null ? null : sdf.parse(date);
	       }
	       catch (ParseException e)
	       {
	            e.printStackTrace();
	       }
	      return parsedDate;
    }
	/**
	 * Returns rows whose sync column holds 0, without dropping Del rows, so pending deletes are
	 * uploaded too.
	 */
	public static ArrayList<Highlight> getNotSyncData(){
		Cursor highlightCursor = DbAdapter.getAllByKey(TABLE_NAME,
				ALL_COLUMNS,COL_SYNC,
				"0");
		return fetchHighlights(highlightCursor);
	}

	//覆盖本地的highlight表数据
	public static void  syncToSqlite(ArrayList<Highlight> arrayList){
		// The delete runs on its own before the transaction starts. The transaction groups only
		// the inserts, which are kept only once setTransactionSuccessful is reached.
		String sql = "delete from "+TABLE_NAME;
		SQLiteDatabase db=DbAdapter.mDatabase;
		db.execSQL(sql);
		Log.e("e","delete sucessfully" );
		db.beginTransaction();
		try{
			for(Highlight highlight: arrayList){
				ContentValues contentValues=getHighlightContentValues(highlight);
					// The values carry no id, so every inserted row gets a new autoincrement id.
					db.insert(TABLE_NAME,null,contentValues);
			}
			Log.e("e","同步到sqlite sucessfully" );
		db.setTransactionSuccessful();
		}
		finally {
		db.endTransaction();
	}

	}

	//同步过的数据 更改标记字段
	public static void syncFinish(){
		// No WHERE clause, so every row gets sync set to 1 and its syncType is left unchanged.
		String sql = "update "+TABLE_NAME+" set sync=1";
		SQLiteDatabase db=DbAdapter.mDatabase;
		db.execSQL(sql);
	}

	 /**
	  * Reads forward from the cursor's current position and always closes the cursor in the
	  * finally block. If a row fails to map, the error is logged and the rows read before it are
	  * returned.
	  */
	 public static ArrayList<Highlight> fetchHighlights(Cursor highlightCursor)
	   {
			  ArrayList<Highlight> highlightlist=new ArrayList<>();
			  
			  try{
			  
			  while(highlightCursor.moveToNext())
				  {
					  Highlight highlight=new Highlight(highlightCursor.getInt(highlightCursor.getColumnIndex(ID)),
							                                highlightCursor.getString(highlightCursor.getColumnIndex(COL_BOOK_ID)),
							                                highlightCursor.getString(highlightCursor.getColumnIndex(COL_CONTENT)),
							                                getDateTime(highlightCursor.getString(highlightCursor.getColumnIndex(COL_DATE))),
							                                highlightCursor.getString(highlightCursor.getColumnIndex(COL_HIGHLIGHT_ID)),
															highlightCursor.getString(highlightCursor.getColumnIndex(COL_NOTE)),
								                            highlightCursor.getInt(highlightCursor.getColumnIndex(COL_CHAPTER)),
								                            Highlight.HighlightSync.enumValueOf(highlightCursor.getInt(highlightCursor.getColumnIndex(COL_SYNC))),
								                            Highlight.HighlightSyncType.enumValueOf(highlightCursor.getString(highlightCursor.getColumnIndex(COL_SYNC_TYPE)))

					  );
					 highlightlist.add(highlight);
				  }
			  }
			  catch (Exception e) {
				   Log.e("Error", e.getMessage());
			  }
			  finally {
				   highlightCursor.close();
			  }
		  return highlightlist;
		
	   } 
	 
	   /**
	    * Closes the cursor through fetchHighlights and returns null when no row was read.
	    */
	   public static Highlight getFirstHighlight(Cursor highlightCursor)
	   {
		    ArrayList<Highlight> highlightList = fetchHighlights(highlightCursor);
			return highlightList.size() > 0 ? highlightList.get(0) : null;
	   }
}
