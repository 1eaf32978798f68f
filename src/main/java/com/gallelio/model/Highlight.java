/*
 * A value object for one highlight or note that can be passed between Android components as a
 * Parcel. The two nested enums carry the stored form of the sync state: HighlightSync as an int
 * and HighlightSyncType as a short string. Each has a lookup that falls back to a default rather
 * than failing. writeToParcel and the Parcel constructor must list the fields in the same order,
 * and a null date or enum is sent as -1.
 */
package com.gallelio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A highlighted passage or a note of a book, as stored in highlight_table. chapter is the spine
 * index of the page it belongs to. sync/syncType say whether and how the row still has to be pushed
 * to the server. The getters also name the JSON fields sent by RemoteServer.
 */
public class Highlight implements Parcelable {

    public enum HighlightSync {
        NotSync(0), Sync(1);

        private final int value;

        HighlightSync(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown ints, such as 2 or -1, map to NotSync, so a bad stored value reads as not yet
         * pushed.
         */
        public static HighlightSync enumValueOf(int value) {
            for (HighlightSync sync : values()) {
                if (sync.value == value) {
                    return sync;
                }
            }
            return NotSync;
        }
    }

    public enum HighlightSyncType {
        Add("Add"), Upd("Upd"), Del("Del");

        private final String value;

        HighlightSyncType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matches ignoring case, so "del" gives Del; null or any unknown string, e.g. "Remove",
         * falls back to Add.
         */
        public static HighlightSyncType enumValueOf(String value) {
            for (HighlightSyncType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Add;
        }
    }

    private int id;
    private String bookId;
    private String content;
    private Date date;
    private String highlightId;
    private String note;
    private int chapter;
    private HighlightSync sync;
    private HighlightSyncType syncType;

    /**
     * Leaves every field at its default: 0 for id and chapter, null for the strings, the date and
     * both enums.
     */
    public Highlight() {
    }

    public Highlight(int id, String bookId, String content, Date date, String highlightId, String note,
                     int chapter, HighlightSync sync, HighlightSyncType syncType) {
        this.id = id;
        this.bookId = bookId;
        this.content = content;
        this.date = date;
        this.highlightId = highlightId;
        this.note = note;
        this.chapter = chapter;
        this.sync = sync;
        this.syncType = syncType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getHighlightId() {
        return highlightId;
    }

    public void setHighlightId(String highlightId) {
        this.highlightId = highlightId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public HighlightSync getSync() {
        return sync;
    }

    public void setSync(HighlightSync sync) {
        this.sync = sync;
    }

    public HighlightSyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(HighlightSyncType syncType) {
        this.syncType = syncType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other shifts every later value into the wrong field.
     */
    protected Highlight(Parcel in) {
        id = in.readInt();
        bookId = in.readString();
        content = in.readString();
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for a missing date.
        date = time == -1 ? null : new Date(time);
        highlightId = in.readString();
        note = in.readString();
        chapter = in.readInt();
        int s = in.readInt();
        // Enums come back by ordinal through values(), so -1 restores null and, say, 1 restores
        // Sync.
        sync = s == -1 ? null : HighlightSync.values()[s];
        int t = in.readInt();
        syncType = t == -1 ? null : HighlightSyncType.values()[t];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bookId);
        dest.writeString(content);
        // The date is sent as epoch milliseconds, with -1 marking null.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeString(highlightId);
        dest.writeString(note);
        dest.writeInt(chapter);
        // This writes ordinal(), not getValue(): for HighlightSyncType that is 0, 1 or 2 rather
        // than its string.
        dest.writeInt(sync == null ? -1 : sync.ordinal());
        dest.writeInt(syncType == null ? -1 : syncType.ordinal());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    /**
     * The Parcelable contract requires this; Android calls it to rebuild a Highlight, or an array
     * of them, from a Parcel.
     */
    public static final Creator<Highlight> CREATOR = new Creator<Highlight>() {
        @Override
        public Highlight createFromParcel(Parcel in) {
            return new Highlight(in);
        }

        @Override
        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };
}
