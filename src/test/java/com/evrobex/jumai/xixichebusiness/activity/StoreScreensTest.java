/*
 * Covers the store photo editor and two simple screens. Photo tests build EditPhotosActivity and
 * idle the main looper so the grid of five items is laid out. They then check image loading into
 * grid cells through the Universal Image Loader singleton, and the edit toggle that switches the
 * overlays and the bottom button's label. They also check that the bottom button's camera and
 * gallery sheet appears only in upload mode. The message and reset-password tests check the top
 * bar after setup, and find walks a dialog's view tree so a sheet item can be clicked by its text.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.model.EditPhotosModel;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    private EditPhotosActivity photos() {
        EditPhotosActivity a = Robolectric.buildActivity(EditPhotosActivity.class).setup().get();
        // Idling runs the work posted during setup, so the grid has its children before tests
        // count them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static GridView grid(EditPhotosActivity a) {
        return a.findViewById(R.id.edit_photos_gv);
    }

    @Test
    public void fivePhotosShowThePlaceholderWhenTheirLoadFails() {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is a process-wide singleton that must be configured before any display call;
        // the default configuration is enough here.
        loader.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        loader.pause();                            // hold the loads until the start placeholder is cleared
        GridView gv = grid(photos());
        assertEquals(5, gv.getAdapter().getCount());
        assertEquals(5, gv.getChildCount());
        // With every background cleared, a non-null background later can only come from the
        // finished load.
        for (int i = 0; i < 5; i++) cell(gv, i).setBackground(null);
        loader.resume();
        // Loads finish on loader threads and post back, so the check polls until all five cells
        // have a background again.
        UiWait.until("the five failed loads show the placeholder (no network)", () -> {
            for (int i = 0; i < 5; i++) if (cell(gv, i).getBackground() == null) return false;
            return true;
        });
        for (int i = 0; i < 5; i++) {
            // getCreatedFromResId names the resource behind a drawable: each failed cell shows the
            // launcher icon as its background while the image drawable stays empty.
            assertEquals(R.drawable.ic_launcher, shadowOf(cell(gv, i).getBackground()).getCreatedFromResId());
            assertNull(cell(gv, i).getDrawable());
        }
    }

    @Test
    public void aReusedCellDoesNotShowItsEarlierPhoto() throws Exception {
        // A real file on disk lets the loader decode the image from a file URL; the file is
        // deleted when the JVM exits.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_launcher)) {
            // Copies the launcher icon's raw bytes, which gives a decodable image file.
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        GridView gv = grid(photos());
        ListAdapter adapter = gv.getAdapter();
        ((EditPhotosModel) adapter.getItem(0)).setUrl("file://" + photo.getAbsolutePath());
        ((EditPhotosModel) adapter.getItem(1)).setUrl("file://" + photo.getAbsolutePath() + ".gone"); // fails to load
        // getView is called directly with no convertView, so this cell is not one of the grid's
        // own children and its load starts here.
        View cell = adapter.getView(0, null, gv);
        long end = System.currentTimeMillis() + 15000;
        // Sleeps in 20 ms steps, for at most 15 seconds, while the main looper has nothing queued.
        // The loop ends once the first load's result is posted, so the reuse below falls between
        // posting and display.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20); // until the first photo's result waits on the main looper
        }
        adapter.getView(1, cell, gv); // the cell is reused for the second item before that result is shown
        shadowOf(Looper.getMainLooper()).idle();
        // The cell now shows item 1, whose load fails, so item 0's late result must not be drawn
        // and the image drawable stays null.
        assertNull(((ImageView) cell.findViewById(R.id.edit_photo_item_iv)).getDrawable());
    }

    private static ImageView cell(GridView gv, int i) {
        // getChildAt returns null when fewer than i+1 children are laid out, and this line then
        // throws.
        return gv.getChildAt(i).findViewById(R.id.edit_photo_item_iv);
    }

    @Test
    public void editTogglesOverlaysAndBottomButtonBothWays() {
        EditPhotosActivity a = photos();
        Button btn = a.findViewById(R.id.edit_photos_buttom_btn);
        assertEquals("上传新照片", btn.getText().toString());

        // The top bar's right view toggles edit mode; each click posts work, so the looper is
        // idled before the labels are checked.
        a.getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", a.getRightView().getText().toString());
        assertEquals("删除", btn.getText().toString());
        // In edit mode every cell's top overlay is visible; back in upload mode each overlay is
        // GONE, not just invisible.
        assertOverlays(grid(a), View.VISIBLE);

        a.getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑", a.getRightView().getText().toString());
        assertEquals("上传新照片", btn.getText().toString());
        assertOverlays(grid(a), View.GONE);
    }

    private static void assertOverlays(GridView gv, int visibility) {
        assertEquals(5, gv.getChildCount());
        for (int i = 0; i < gv.getChildCount(); i++) {
            assertEquals(visibility, gv.getChildAt(i).findViewById(R.id.edit_photo_item_topview).getVisibility());
        }
    }

    @Test
    public void bottomButtonOffersCameraAndGalleryOnlyInUploadMode() {
        EditPhotosActivity a = photos();
        Button btn = a.findViewById(R.id.edit_photos_buttom_btn);
        ShadowActivity sa = shadowOf(a);

        a.getRightView().performClick();          // delete mode: the button does nothing
        btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No sheet is shown in delete mode, so the latest dialog is still null; this holds only
        // because no dialog was shown earlier in this test.
        assertNull(ShadowDialog.getLatestDialog());
        a.getRightView().performClick();          // back to upload mode

        btn.performClick();
        clickItem(ShadowDialog.getLatestDialog(), "拍照");
        // The camera is started for a result with the activity's capture request code, which tells
        // it apart from the gallery pick.
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(EditPhotosActivity.IMAGE_CAPTURE, camera.requestCode);

        btn.performClick();
        clickItem(ShadowDialog.getLatestDialog(), "从手机相册选择");
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick targets the external image store's content URI with its own request
        // code.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(EditPhotosActivity.TAKE_SYSTEM_PHOTOS, pick.requestCode);
    }

    private static void clickItem(Dialog dialog, String text) {
        // Idles first so the sheet's show has run before isShowing and the view search.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Searching from the decor view covers the whole sheet layout, however deeply it is
        // nested.
        View item = find(dialog.getWindow().getDecorView(), text);
        assertTrue("sheet item " + text, item != null);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Depth-first: a node is checked before its children, and the first TextView whose text
        // matches exactly is returned. Buttons match too, since they extend TextView.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Null when no view matches; clickItem turns that into an assertion failure naming the
        // text.
        return null;
    }

    @Test
    public void messagesOpenWithTitleAndEditAtTheRight() {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("消息", ((TextView) a.findViewById(R.id.layout_top_bar_title)).getText().toString());
        // The message screen shows an edit action at the right of the top bar.
        assertEquals(View.VISIBLE, a.getRightView().getVisibility());
        assertEquals("编辑", a.getRightView().getText().toString());
    }

    @Test
    public void resetPasswordOpensWithTitleAndButton() {
        ResetPwdActivity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        assertEquals("重设密码", ((TextView) a.findViewById(R.id.layout_top_bar_title)).getText().toString());
        // Reset password hides the right view entirely (GONE), unlike the message screen.
        assertEquals(View.GONE, a.getRightView().getVisibility());
        assertEquals("确定", ((Button) a.findViewById(R.id.reset_sure_btn)).getText().toString());
    }
}
