/*
 * Host stand-in (test scope): the phone's media provider, of which a camera request needs only the
 * file scan. Starting an IMAGE_CAPTURE intent with a file:// output makes the framework ask the
 * media provider to scan the file (its path is the call's argument) and put the Uri it answers in
 * the intent; this one answers the file's own Uri, where the host's camera then writes.
 */
package androidhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This stub gives null, unlike the phone's media provider, which answers a cursor for its
        // media URIs.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
