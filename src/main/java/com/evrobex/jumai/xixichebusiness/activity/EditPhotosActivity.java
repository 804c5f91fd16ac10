/*
 * Shows a grid of storefront photos and switches it between viewing and editing. The list is
 * filled with five sample image URLs before the EditPhotosAdapter is built over it, so the
 * activity and the adapter work on one list. The top-bar right item switches modes by flipping the
 * adapter's top-view flag and swapping the bottom button between upload and delete labels. In view
 * mode the bottom button opens a sheet offering camera capture or a gallery pick, each started for
 * a result under its own request code.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.adapter.EditPhotosAdapter;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.common.widget.ActionSheetDialog;
import com.evrobex.jumai.xixichebusiness.model.EditPhotosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：编辑照片墙
 */
public class EditPhotosActivity extends BaseActivity {

    /**
     * Shared with the adapter; addPicInfoList fills it before the adapter is created over it.
     */
    private List<EditPhotosModel> list = new ArrayList<>();
    private EditPhotosAdapter adapter;
    private Button btn;
    /**
     * Request codes passed to startActivityForResult by the camera and gallery sheet items.
     */
    public static final int IMAGE_CAPTURE = 1;
    public static final int TAKE_SYSTEM_PHOTOS = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_photos_activity);
        setTitleText("编辑店面照片");
        showRightView("编辑");
        initView();

    }

    /**
     * 初始化view
     */
    private void initView() {
        btn = findViewById(R.id.edit_photos_buttom_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom button serves as both upload and delete. It opens the upload sheet
                // only when its text is not 删除, so R.string.detele_photo must read exactly that
                // text.
                if (!TextUtils.equals(btn.getText().toString(), "删除")) {
                    showUpLoadPhotoDialog();
                }

            }
        });
        GridView gv = findViewById(R.id.edit_photos_gv);
        addPicInfoList();
        adapter = new EditPhotosAdapter(this, list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Html.fromHtml strips the <u> tags, so the text compares as plain 编辑 or 完成. For
                // example, a tap while it reads 编辑 switches it to 完成, shows the adapter's top
                // views and sets the delete label; the next tap reverses all three.
                if (TextUtils.equals(getRightView().getText().toString(), "编辑")) {
                    getRightView().setText(Html.fromHtml("<u>完成<u>"));
                    adapter.setShowTopView(true);
                    btn.setText(R.string.detele_photo);
                } else {
                    getRightView().setText(Html.fromHtml("<u>编辑<u>"));
                    adapter.setShowTopView(false);
                    btn.setText(R.string.upload_new_photo);
                }
            }
        });

    }

    /**
     * 添加图片信息
     */
    private void addPicInfoList() {
        // Each entry needs its own EditPhotosModel instance, because reusing one object would
        // leave every list entry holding the last URL.
        EditPhotosModel model = new EditPhotosModel();
        model.setUrl("http://img.taopic.com/uploads/allimg/110812/1820-110Q20K24526.jpg");
        list.add(model);
        model = new EditPhotosModel();
        model.setUrl("http://wenwen.soso.com/p/20090901/20090901120135-1666292770.jpg");
        list.add(model);
        model = new EditPhotosModel();
        model.setUrl("http://pica.nipic.com/2007-12-18/200712189215503_2.jpg");
        list.add(model);
        model = new EditPhotosModel();
        model.setUrl("http://h.hiphotos.baidu.com/zhidao/pic/item/5bafa40f4bfbfbed0470471b78f0f736afc31fac.jpg");
        list.add(model);
        model = new EditPhotosModel();
        model.setUrl("http://pica.nipic.com/2007-12-27/20071227195343914_2.jpg");
        list.add(model);
    }


    /**
     * 选择上传照片方式
     */
    private void showUpLoadPhotoDialog() {
        // Built with both cancelable and cancel-on-outside-touch turned off; each item starts an
        // external activity for a result.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.GARY,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(openCamera, IMAGE_CAPTURE);


                            }
                        })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.GARY,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // ACTION_PICK on the external images URI lets the user choose an
                                // existing photo from the gallery.
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, TAKE_SYSTEM_PHOTOS);
                            }
                        }
                ).show();
    }

    /**
     * Results for IMAGE_CAPTURE and TAKE_SYSTEM_PHOTOS come back here and are passed straight to
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
