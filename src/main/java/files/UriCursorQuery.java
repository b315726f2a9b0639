package files;

import android.database.Cursor;
import android.net.Uri;

/**
 * Single-method interface that turns a Uri into a Cursor result.
 */
public interface UriCursorQuery {
    Cursor query(Uri uri);
}
