/*
 * Exercises the content-backed storage services end to end: each call goes through the
 * application's ContentResolver to the provider, so rows written by one call are read, changed and
 * removed by the next. The first test covers banners and categories, the second search history,
 * and the third the raw table URIs for cart, browsing history and product list, checked both with
 * direct SQL and through the resolver. Order inside each test matters because later counts depend
 * on earlier inserts and deletes.
 */
package com.syberel.common.facade.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.content.api.BannerService;
import com.syberel.common.facade.content.api.CategoryService;
import com.syberel.common.facade.content.api.SearchHistoryService;
import com.syberel.common.facade.content.model.SearchHistoryModel;
import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.facade.model.CatelogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9 job 2: local storage through MyApplication's resolver and the manifest's BaseContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {

    @Test
    public void bannerAndCategoryRowsAreSavedQueriedAndDeleted() {
        BannerService banners = new BannerService();
        for (String id : new String[] {"1", "2"}) {
            BannerModel b = new BannerModel();
            b.setBannerID(id);
            b.setBannerImg("http://img/" + id);
            b.setBannerName("banner " + id);
            banners.saveProductInfo(b);
        }
        // Banner 2 is found by the number 2 although its id was saved as the string "2".
        assertEquals("banner 2", banners.queryBannerByProductID(2).getBannerName());
        assertEquals(2, banners.queryAllBanners().size());
        // Deleting one id leaves one row, which is why clearBanner then reports exactly 1.
        assertEquals(1, banners.deleteBannerByID("1"));
        assertEquals(1, banners.clearBanner());
        // Once no rows are left the query gives null rather than an empty list.
        assertNull(banners.queryAllBanners()); // empty cursor

        CategoryService categories = new CategoryService();
        for (int id = 10; id < 13; id++) {
            CatelogModel c = new CatelogModel();
            c.setBrowseID(id);
            c.setShortName("cat" + id);
            // Category 10 is the root with parent 0, and 11 and 12 are its children, giving the
            // two rows queried and deleted by parent id 10.
            c.setParentId(id == 10 ? "0" : "10");
            categories.saveCategoryInfo(c);
        }
        assertEquals(2, categories.queryCategoryListByParentCategoryID("10").size());
        assertEquals("cat11", categories.queryCategoryDetailByCategoryID("11").getShortName());
        assertEquals(2, categories.deleteCategoryListByParentID("10"));
        // With its two children gone, only 10 itself is left to delete by id, and looking it up
        // afterwards gives null.
        assertEquals(1, categories.deleteCategoryInfoByID("10"));
        assertNull(categories.queryCategoryDetailByCategoryID("10"));
    }

    @Test
    public void searchHistoryIsSavedUpdatedAndDeleted() {
        MyApplication app = MyApplication.getContext();
        SearchHistoryService service = new SearchHistoryService();
        SearchHistoryModel model = new SearchHistoryModel();
        model.setName("soap");
        // save returns the new row id, which is cast to int and set on the model so update targets
        // the same row.
        long id = service.save(app, model);
        assertEquals("soap", service.getById(app, id).getName());

        model.setId((int) id);
        model.setName("wax");
        assertEquals(1, service.update(app, model));
        // A null selection reads all rows; only one exists, so index 0 is the updated one.
        assertEquals("wax", service.selectMenusList(app, null).get(0).getName());

        // The selection names the historyname column, so the model's name is stored there.
        assertEquals(1, service.deleteTemplateBySelection(app, "historyname=?", new String[] {"wax"}));
        assertNull(service.getById(app, id)); // empty cursor
    }

    @Test
    public void cartBrowsingAndProductUrisReachTheirTables() {
        ContentResolver resolver = MyApplication.getContext().getContentResolver();
        // The URI array and the table names are paired by index; each pass inserts, reads back,
        // updates and deletes one row in one table.
        Uri[] all = {ContentURI.ContentMyCart.CONTENT_URI_ALL, ContentURI.ContentBrowsingHistory.CONTENT_URI_ALL,
                ContentURI.ProductList.CONTENT_URI_ALL};
        String[] tables = {"tbl_mycart", "tbl_browsinghistory", "tbl_productlist"};
        for (int i = 0; i < all.length; i++) {
            ContentValues values = new ContentValues();
            values.put("sku", 77);
            resolver.insert(all[i], values);
            Uri byId = Uri.withAppendedPath(all[i], "id/" + values.getAsLong("_id"));
            // The raw query bypasses the URI, so the check sees what landed in the named table.
            try (Cursor c = new BaseService().rawQuery("select sku from " + tables[i])) {
                c.moveToFirst();
                assertEquals(77, c.getInt(0));
            }
            values.put("sku", 78);
            // Updating through the id URI must touch exactly one row, and a query through the same
            // URI must see the new sku.
            assertEquals(1, resolver.update(byId, values, null, null));
            try (Cursor c = resolver.query(byId, new String[] {"sku"}, null, null, null)) {
                c.moveToFirst();
                assertEquals(78, c.getInt(0));
            }
            // The delete must also report one row, so the id URI matches the row just inserted.
            assertEquals(1, resolver.delete(byId, null, null));
        }
    }
}
