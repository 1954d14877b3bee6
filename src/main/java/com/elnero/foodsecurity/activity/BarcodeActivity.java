/*
 * Shows a QR code image downloaded by Picasso from a fixed server address. The save button writes
 * the bitmap currently in the ImageView to the gallery through SaveBitmapUtils. The open button
 * checks whether a file with a name built from the app's version code exists in a folder on
 * external storage, and only then opens a gallery picker; otherwise it tells the user to save
 * first.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.SaveBitmapUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.widget.TitleBar;

import java.io.File;

public class BarcodeActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSavePhoto;
    private Button btnOpenPhoto;
    private ImageView ivBarCode;
    private TitleBar mTitleBar = null;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_barcode);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.barcode);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回按钮处理点击后的具体的业务逻辑
                BarcodeActivity.this.finish();
            }
        });
        btnSavePhoto = (Button) findViewById(R.id.save_photo);
        btnOpenPhoto = (Button) findViewById(R.id.open_photo);
        ivBarCode = (ImageView) findViewById(R.id.iv_barcode);
        btnSavePhoto.setOnClickListener(this);
        btnOpenPhoto.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loading is asynchronous, so ivBarCode has no drawable until the download completes, and
        // none if it fails.
        Picasso.with(this).load("http://qrcode.example:7000/QRCode/parent.png").into(ivBarCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_photo:
                // A missing drawable means the code was not loaded yet, and an error toast is
                // shown instead of saving.
                if (ivBarCode != null && ivBarCode.getDrawable() != null) {
                    BitmapDrawable drawable = (BitmapDrawable) ivBarCode.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();
                    SaveBitmapUtils.saveImageToGallery(this,bitmap);
                } else {
                    Toasty.error(this, "未正确获取二维码,请成功获取后在进行保存...").show();
                }
                break;
            case R.id.open_photo:
                // mkdir creates only this single folder when it is absent.
                File file = new File(Environment.getExternalStorageDirectory(), "Boohee");
                if (!file.exists()) {
                    file.mkdir();
                }
                // With version code 12 the name becomes barcordzhongshang12.jpg, so a file saved
                // under another version code is not found.
                String name = "barcordzhongshang".concat(AppManager.getAppManager().getVersionCode(this) + "").concat(".jpg");
                File newFile = new File(file, name);
                if (newFile.exists()) {
                    // The picker lists all gallery images rather than opening the saved file
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "查看二维码"));
                } else {
                    Toast.makeText(this, "二维码尚未保存，请先保存...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
