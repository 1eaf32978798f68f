/*
 * Static helpers the reader uses over an epublib Book and its unzipped files. Href comparisons
 * drive the TOC/spine lookups and page matching. The reading position lives in private
 * SharedPreferences under a key built from the title and the first identifier. container.xml gives
 * the OPF folder, and a recursive scan collects every .smil file, whose par elements are paired
 * into a SmilFile with clip times in milliseconds. Failures while reading files are logged and
 * turn into an empty or null result.
 */
package com.gallelio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.gallelio.smil.AudioElement;
import com.gallelio.smil.SmilFile;
import com.gallelio.smil.TextElement;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Identifier;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;

/**
 * Reader helpers: mapping between table of contents and spine, the saved reading position of each
 * book, the location of the OPF and the SMIL media overlays of an unzipped book.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    private static final String BOOK_STATE_PREFS = "com.gallelio.util.AppUtil.BOOK_STATE";
    private static final String SPINE_POSITION = "_spine_position";
    private static final String WEBVIEW_POSITION = "_webview_position";

    /**
     * @return the index of the first TOC entry showing the spine item's page, or 0
     */
    public static int getTOCpos(ArrayList<TOCReference> tocReferences, SpineReference spineReference) {
        String href = spineReference.getResource().getHref();
        for (int i = 0; i < tocReferences.size(); i++) {
            // This is an exact href match that ignores case only; unlike compareUrl, fragments and
            // folders are not normalised. A miss also yields 0, the same as a match at the first
            // entry.
            if (tocReferences.get(i).getResource().getHref().equalsIgnoreCase(href)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @return the index of the spine item showing the TOC entry's page, or 0
     */
    public static int getSpineRefrecePos(List<SpineReference> spineReferences, TOCReference tocReference) {
        String href = tocReference.getResource().getHref();
        for (int i = 0; i < spineReferences.size(); i++) {
            // Same rule in the other direction: returns the first spine index whose href equals
            // the TOC entry's, ignoring case, and 0 on a miss.
            if (spineReferences.get(i).getResource().getHref().equalsIgnoreCase(href)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares two page references, ignoring "#fragment", %-escapes, case, "." / ".." and empty
     * path segments and any leading folders only one of them has.
     */
    public static boolean compareUrl(String url1, String url2) {
        List<String> a = pathSegments(url1);
        List<String> b = pathSegments(url2);
        // A null or segment-free reference never matches anything, not even another empty one.
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        List<String> shorter = a.size() <= b.size() ? a : b;
        List<String> longer = shorter == a ? b : a;
        return longer.subList(longer.size() - shorter.size(), longer.size()).equals(shorter);
    }

    private static List<String> pathSegments(String url) {
        List<String> segments = new ArrayList<>();
        if (url == null) {
            return segments;
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        // Only the scheme is removed; the slashes that follow become empty segments and are
        // dropped below.
        if (path.startsWith("file:")) path = path.substring(5);
        // Decoding happens before the split, so an escaped %2F becomes a separator; ".." is
        // dropped rather than resolved, so "a/../b" gives [a, b].
        for (String s : Uri.decode(path).toLowerCase().split("/")) {
            if (!s.isEmpty() && !s.equals(".") && !s.equals("..")) {
                segments.add(s);
            }
        }
        return segments;
    }

    public static boolean checkPreviousBookStateExist(Context context, Book book) {
        // Only the spine key is checked; saveBookState always writes it together with the scroll
        // key.
        return prefs(context).contains(bookKey(book) + SPINE_POSITION);
    }

    public static int getPreviousBookStatePosition(Context context, Book book) {
        return prefs(context).getInt(bookKey(book) + SPINE_POSITION, 0);
    }

    public static void saveBookState(Context context, Book book, int spinePosition, int webViewScrollPosition) {
        prefs(context).edit()
                .putInt(bookKey(book) + SPINE_POSITION, spinePosition)
                .putInt(bookKey(book) + WEBVIEW_POSITION, webViewScrollPosition)
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(BOOK_STATE_PREFS, Context.MODE_PRIVATE);
    }

    private static String bookKey(Book book) {
        // String.valueOf turns a null title into "null" rather than throwing. Books with the same
        // title and first identifier share one saved state.
        String key = String.valueOf(book.getTitle());
        List<Identifier> identifiers = book.getMetadata().getIdentifiers();
        if (identifiers != null && !identifiers.isEmpty()) {
            key += "_" + identifiers.get(0).getValue();
        }
        return key;
    }

    /**
     * @return the folder of the OPF relative to the unzipped book ("" when it is in the root), read
     * from META-INF/container.xml
     */
    public static String getPathOPF(String unzipFolder, Context context) {
        String fullPath = null;
        try {
            InputStream in = new FileInputStream(new File(unzipFolder, "META-INF/container.xml"));
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                // Stops at the first rootfile that carries full-path; a rootfile without it leaves
                // fullPath null, and the scan goes on.
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT && fullPath == null; e = parser.next()) {
                    if (e == XmlPullParser.START_TAG && "rootfile".equals(parser.getName())) {
                        fullPath = parser.getAttributeValue(null, "full-path");
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read container.xml in " + unzipFolder, e);
        }
        if (fullPath == null) {
            return "";
        }
        int slash = fullPath.lastIndexOf('/');
        // Example: "OEBPS/content.opf" gives "OEBPS"; "content.opf" and "/content.opf" give "",
        // because the slash must be past index 0.
        return slash > 0 ? fullPath.substring(0, slash) : "";
    }

    public static boolean checkOPFInRootDirectory(String unzipFolder, Context context) {
        return getPathOPF(unzipFolder, context).isEmpty();
    }

    /**
     * Parses every SMIL media overlay of the unzipped book (files in name order).
     *
     * @return the text and audio segments, or null when the book has none
     */
    public static SmilFile createSmilJson(Context context, String epubFileName) {
        List<File> smils = new ArrayList<>();
        findSmilFiles(new File(FileUtil.getFolioEpubFolderPath(epubFileName)), smils);
        // Sorting by full path gives segments from different SMIL files a stable order.
        Collections.sort(smils);
        SmilFile smilFile = new SmilFile();
        for (File smil : smils) {
            try {
                parseSmil(smil, smilFile);
            } catch (Exception e) {
                Log.e(TAG, "cannot parse " + smil, e);
            }
        }
        return smilFile.getTextSegments().isEmpty() ? null : smilFile;
    }

    private static void findSmilFiles(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing, unreadable or non-directory path, so that branch
        // is skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                findSmilFiles(f, out);
            } else if (f.getName().toLowerCase().endsWith(".smil")) {
                out.add(f);
            }
        }
    }

    private static void parseSmil(File smil, SmilFile smilFile) throws Exception {
        InputStream in = new FileInputStream(smil);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String textSrc = null;
            AudioElement audio = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    if ("par".equals(parser.getName())) {
                        // Each par starts with no text or audio, so a par that lacks one is never
                        // paired with the previous par's leftovers.
                        textSrc = null;
                        audio = null;
                    } else if ("text".equals(parser.getName())) {
                        textSrc = parser.getAttributeValue(null, "src");
                    } else if ("audio".equals(parser.getName())) {
                        String src = parser.getAttributeValue(null, "src");
                        // The src is %-decoded and resolved against the SMIL file's folder;
                        // getCanonicalPath collapses "..", so "../audio/c1.mp3" becomes an
                        // absolute path beside that folder.
                        audio = new AudioElement(new File(smil.getParentFile(), Uri.decode(src)).getCanonicalPath(),
                                clockValue(parser.getAttributeValue(null, "clipBegin"), 0),
                                clockValue(parser.getAttributeValue(null, "clipEnd"), -1));
                    }
                } else if (e == XmlPullParser.END_TAG && "par".equals(parser.getName())) {
                    // Only complete pairs are added, which keeps both lists in SmilFile at the
                    // same length; if a par holds several text or audio tags, the last ones seen
                    // win.
                    if (textSrc != null && audio != null) {
                        smilFile.add(new TextElement(textSrc), audio);
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * SMIL clock value ("1:02:03.5", "02:03.5", "12.5s", "500ms", "2min", "1h") in milliseconds.
     */
    private static long clockValue(String value, long missing) {
        // The caller chooses the default: missing clipBegin becomes 0 and missing clipEnd becomes
        // -1.
        if (value == null || value.trim().isEmpty()) {
            return missing;
        }
        String v = value.trim();
        double ms;
        if (v.contains(":")) {
            String[] parts = v.split(":");
            double seconds = 0;
            for (String p : parts) {
                // Each colon part is worth 60 of the next, so "1:02:03.5" gives 1, then 62, then
                // 3723.5 seconds, which is 3723500 ms.
                seconds = seconds * 60 + Double.parseDouble(p);
            }
            ms = seconds * 1000;
        } else if (v.endsWith("ms")) {
            ms = Double.parseDouble(v.substring(0, v.length() - 2));
        } else if (v.endsWith("min")) {
            ms = Double.parseDouble(v.substring(0, v.length() - 3)) * 60000;
        } else if (v.endsWith("h")) {
            ms = Double.parseDouble(v.substring(0, v.length() - 1)) * 3600000;
        } else if (v.endsWith("s")) {
            ms = Double.parseDouble(v.substring(0, v.length() - 1)) * 1000;
        } else {
            // No unit means seconds, so "12.5" gives 12500. Unparsable text throws
            // NumberFormatException, which makes createSmilJson skip the rest of that file.
            ms = Double.parseDouble(v) * 1000;
        }
        return (long) ms;
    }
}
