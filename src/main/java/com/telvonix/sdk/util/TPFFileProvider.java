/*
 * Maps files under the app's files directory to content URIs, and back, so that another app can
 * read them through this provider. Both directions rebuild the root table on every call from the
 * provider's own xml meta-data. A file's canonical path is matched against each canonical root
 * under getFilesDir(). The first URI segment names the root and the rest is the path below it, so
 * getFileForUri undoes what getUriForFile builds. openFile, query and getType answer the app that
 * opens the URI, and every write method throws.
 */
package com.telvonix.sdk.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's own files to other apps (the package installer) as content://&lt;package&gt;.tpf.fileprovider/&lt;name&gt;/&lt;path&gt;
 * URIs. The roots are the &lt;files-path name path&gt; entries of the xml resource in the provider's
 * "android.support.FILE_PROVIDER_PATHS" meta-data (xml/file_paths). Read only.
 */
public class TPFFileProvider extends ContentProvider {

    private static final String TAG = "TPF.FileProvider";

    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    private static final String AUTHORITY_SUFFIX = ".tpf.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        for (Map.Entry<String, File> root : getRoots(context).entrySet()) {
            String rootPath = root.getValue().getPath();
            if (path.startsWith(rootPath + "/")) {
                return new Uri.Builder().scheme("content")
                        .authority(context.getPackageName() + AUTHORITY_SUFFIX)
                        .appendPath(root.getKey())
                        .appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                        .build();
            }
        }
        // This is reached for a file outside every root. It is also reached for every file when
        // the meta-data could not be read and the table is empty.
        throw new IllegalArgumentException("no root in file_paths for " + path);
    }

    /**
     * Canonical root directories by name, from the provider's meta-data.
     */
    private static Map<String, File> getRoots(Context context) {
        // The table is built again on each call and nothing is cached. Only files-path tags are
        // read and all other tags are skipped. Any failure (provider not resolved, no meta-data,
        // parse error) is logged, and the entries read before it are kept, which may be none.
        Map<String, File> result = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(context.getPackageName() + AUTHORITY_SUFFIX,
                PackageManager.GET_META_DATA);
        try (XmlResourceParser parser = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "files-path".equals(parser.getName())) {
                    // The path attribute is taken relative to getFilesDir() and made canonical, so
                    // it compares like for like with the canonical paths in getUriForFile. When a
                    // name is repeated, the last entry wins.
                    result.put(parser.getAttributeValue(null, "name"),
                            new File(context.getFilesDir(), parser.getAttributeValue(null, "path")).getCanonicalFile());
                }
            }
        } catch (Exception e) {
            TPFLog.e(TAG, "file_paths not read", e);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Nothing needs setting up, because the roots are read on demand.
        return true;
    }

    private File getFileForUri(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File root = getRoots(getContext()).get(segments.get(0));
        if (root == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The leading slash, the root name and the slash after it are stripped. For /apk/a.apk, 3
        // + 2 characters go and a.apk is left. getPath() is decoded, so %20 comes back as a space,
        // the same as in the segment used for the lookup.
        return new File(root, uri.getPath().substring(segments.get(0).length() + 2));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is opened read-only whatever mode the caller passes.
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Only the columns an opener asks for: display name and size.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = getFileForUri(uri);
        } catch (FileNotFoundException e) {
            // A URI under an unknown root gives no cursor rather than an exception.
            return null;
        }
        // Both columns are always returned, whatever the projection asks for, in exactly one row.
        // length() gives 0 for a file that does not exist.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The type comes only from the extension of the last segment, so no file is touched. An
        // extension the platform map does not know, or no extension at all, gives the octet-stream
        // fallback.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getLastPathSegment());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, delete and update all refuse with the same exception.
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
