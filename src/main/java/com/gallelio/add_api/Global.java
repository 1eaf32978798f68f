/*
 * Holds app-wide constants. One group is the endpoint URLs, each formed by appending a path to the
 * base SERVER address. The other group is string keys whose value is their own name, including the
 * odd spellings. Everything is static and final, so these values are fixed when the class loads.
 */
package com.gallelio.add_api;

public class Global {
    /**
     * Boxed Boolean constants; code that compares them with == compares object references, not
     * primitive values.
     */
    public static final Boolean DEBUG = true;
    public static final Boolean OPEN_FALSE = false;

    public final static String from = "from";
    /**
     * Ends with a slash, so every endpoint below is a plain path appended without a separator,
     * e.g. SERVER + "tasks".
     */
    public final static String SERVER="https://api.reader.example/";
    /**
     * Separate base address, not derived from SERVER, so changing SERVER does not move it.
     */
    public final static String baseurl = "https://s3.cn-north-1.amazonaws.com.cn/readerbucket";

    /**
     * Ends with "/" so a further path segment is concatenated straight on.
     */
    public final static String URL_TASK_FC = SERVER + "task/";
    public final static String URL_OBJECTS_FC = SERVER + "objects/";
    /**
     * Ends with "?" so callers append the query string directly, e.g. URL_BOOKS_FC + "page=1".
     */
    public final static String URL_BOOKS_FC = SERVER + "books?";
    public final static String URL_STUDENTS = SERVER + "students?";
    public final static String URL_FEEDBACK_FC = SERVER + "feedback";
    public final static String URL_SUBJECTS_FC = SERVER + "subjects/";
    public final static String URL_SUBJECT = SERVER + "subject";
    public static final String URL_BOOKS_ALL = SERVER + "books/all";
    public static final String URL_TAGS = SERVER + "tags";
    /**
     * Same path as URL_COLLECTION_DELETE minus the trailing slash; the delete form expects a
     * segment to be appended.
     */
    public final static String URL_COLLECTIONS = SERVER + "collection";
    public final static String URL_COLLECTION_DELETE = SERVER + "collection/";
    public final static String URL_IDEAS = SERVER + "share";
    /**
     * Like the collection pair, this adds "/" to URL_IDEAS so a segment can follow.
     */
    public final static String URL_IDEA_DELETE = SERVER + "share/";
    public final static String URL_READ_TIME = SERVER + "book/time";
    public final static String URL_UPDATA_PHOTO = SERVER + "photos";
    public final static String URL_TASKS = SERVER + "tasks";
    public final static String URL_MYSCORES_LIST = SERVER + "score";
    public final static String URL_PERSON_INFO = SERVER + "person/info";
    public final static String URL_READING_RECORD = SERVER + "history";
    public final static String URL_CLASS_TASKS = SERVER + "class/tasks";
    public final static String URL_NEWS = SERVER + "getNews";
    public final static String URL_BOOK_ID = SERVER + "book";

    public final static String URL_CLASS_LOGIN = SERVER + "class/login";
    public final static String URL_STUDENT_LOGIN = SERVER + "student/login";

    /**
     * The key constants below are strings whose value matches their field name, so a key may be
     * written either way.
     */
    public static final String wordNum = "wordNum";
    public static final String percentTv = "percentTv";
    public static final String maxchapters = "maxchapters";
    public static final String chapters = "chapters";
    public static final String last_login_numn = "last_login_numn";
    public static final String start_read_time = "start_read_time";
    public static final String end_read_time = "end_read_time";
    public static final String start_read_per = "start_read_per";
    public static final String end_read_per = "end_read_per";
    public static final String grades_name = "grades_name";
    public static final String school_name = "school_name";
    public static final String students_name = "students_name";
    public static final String students_number = "students_number";
    public static final String students_headimg = "students_headimg";

    public static final String gid = "gid";
    public static final String sid = "sid";
    public static final String othersid = "othersid";

    public static final String intent_jwt = "intent_jwt";
    public static final String book_idea_img = "book_idea_img";
    public static final String book_idea_name = "book_idea_name";
    public static final String book_idea_authorname = "book_idea_authorname";
    public static final String bookId = "bookId";
    public static final String overtime = "overtime";
    public static final String idea_id = "idea_id";
    /**
     * Despite sitting among the keys, this and batchsave are full URLs built on SERVER.
     */
    public static final String batchget = SERVER+"highlight/batchget";
    public static final String batchsave = SERVER+"highlight/batchsave";
    public static final String subject_ques_num = "subject_ques_num";
    public static final String object_ques_num = "object_ques_num";
    public static final String mSpineReferences = "mSpineReferences";
}
