/*
 * Serializable holder for a list of rows, each carrying a highlight id, its content, book id,
 * note, date string and chapter number.
 */
package com.gallelio.add_api;

import java.io.Serializable;
import java.util.List;

public class BatchGetBean implements Serializable {


	private static final long serialVersionUID = -3951791377056454301L;
	public List<RowsBean> rows;

	public static class RowsBean implements Serializable {

		private static final long serialVersionUID = -3728225510855735208L;
		public String highlightId;
		public String content;
		public String bookId;
		public String note;
		public String date;
		public int chapter;
	}
}
