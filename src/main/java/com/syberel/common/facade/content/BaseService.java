/*
 * Base for services that read the shared database through raw SQL. It also keeps a return code and
 * message, starting at 0 and success, for callers to read after a call.
 */
package com.syberel.common.facade.content;

import android.database.Cursor;

import com.syberel.common.util.Logger;

import java.util.Arrays;

public class BaseService {
    private int returnCode = 0;
    private String returnMsg = "success";

    /**
     * Returns false if any argument is null or equals the empty string; an empty varargs array
     * passes.
     */
    protected boolean check(Object... objects) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null || "".equals(objects[i])) {
                return false;
            }
        }
        return true;
    }

    public int getReturnCode() {
        return returnCode;
    }

    protected void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    protected void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    protected void close(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Also moves the cursor to its first row, so callers can read from it directly when this
     * returns false.
     */
    protected boolean isNullOrEmpty(Cursor c) {
        return (c == null || !c.moveToFirst());
    }

    public Cursor rawQuery(String sql, String... selectionArgs) {
        Logger.d("#sql", "sql: " + sql + " ==> parameter: "
                + Arrays.toString(selectionArgs));
        // The raw URI resolves to the provider the factory maps it to, and that provider reads
        // through the shared static handles.
        return ContentProviderFactory.getContentProvier(
                ContentURI.CONTENT_URI_RAW_SQL).rawQuery(sql, selectionArgs);
    }
}
