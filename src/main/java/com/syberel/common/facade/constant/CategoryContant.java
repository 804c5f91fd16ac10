/*
 * Groups int operation codes for category data by kind in nested holder classes: insert codes are
 * in the 1000s, query codes in the 1100s and delete codes in the 1200s.
 */
package com.syberel.common.facade.constant;

public class CategoryContant {
    public static final class InsertCategory {
        public static final int INSERT_COMPLETED = 1001;
    }

    public static final class QueryCategory {
        public static final int QUERY_DETAIL_BY_CATEGORY_ID = 1101;
        public static final int QUERY_LIST_BY_PARENT_ID = 1102;
    }

    public static final class DeleteCategory {
        public static final int DELETE_CATEGORY_INFO_BY_CATEGORY_ID = 1201;
        public static final int DELETE_CATEGORY_LIST_BY_PARENT_ID = 1202;
        public static final int DELETE_CATEGORY_ALL_LIST = 1203;
    }
}
