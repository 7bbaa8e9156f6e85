/*
 * Shows a cached image full screen, and a tap anywhere closes it. getImage first reads only the
 * image bounds and sets a target box of half the screen's width or height on the longer side. It
 * then picks a power-of-two sample size, decodes the image and rotates it according to its EXIF
 * orientation tag.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.utils.FileUtil;

import java.io.IOException;

/**
 * 类描述：消息经历展示图片
 */
public class ImageMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_message);

        ((RelativeLayout)findViewById(R.id.root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageActivity.this.finish();
            }
        });

        String filename = getIntent().getStringExtra("filename");
        ImageView imageView = (ImageView) findViewById(R.id.image);
        // A null result leaves the ImageView empty. The not-found toast is shown inside getImage.
        Bitmap bitmap = getImage(FileUtil.getCacheFilePath(filename));
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap getImage(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int hRatio;
        int wRatio;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        if(imageWidth > imageHeight){
            // For a landscape image the width limit is half the screen width, and the height
            // follows the aspect ratio. For example, a 4000x3000 image on a 1080-wide screen gives
            // wRatio=540 and hRatio=3000*540/4000=405.
            wRatio = getWindowManager().getDefaultDisplay().getWidth()/2;
            hRatio = imageHeight * wRatio/imageWidth;
        }else{
            hRatio = getWindowManager().getDefaultDisplay().getHeight()/2;
            wRatio = imageWidth * hRatio/imageHeight;
        }
        int shrinkScale = 1;
        // With 4000x3000 against 540x405 the halves are 2000 and 1500. The loop runs 1500>405 and
        // 2000>540 giving 2, then 750>405 and 1000>540 giving 4, then stops because 375 is not
        // above 405. The image decodes at 1000x750.
        if (imageHeight > hRatio || imageWidth > wRatio) {
            int heightRatio = imageHeight / 2;
            int widthRatio = imageWidth / 2;
            // Double the sample size while both halved dimensions still exceed the target
            while (heightRatio / shrinkScale > hRatio && widthRatio / shrinkScale > wRatio) {
                shrinkScale *= 2;
            }
        }
        try {
            options.inSampleSize = shrinkScale;
            // Turning bounds-only mode off is required so that the second decode returns pixels
            // rather than null.
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                ExifInterface exifInterface;
                // An IOException from reading EXIF ends in the catch with null and no toast.
                exifInterface = new ExifInterface(path);
                // Only the 90, 180 and 270 tags rotate. Every other orientation value leaves the matrix
                // as identity.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                }
                // The filter flag smooths the pixels when a rotation is applied. Without a
                // rotation tag the identity matrix copies the pixels unchanged.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                return bitmap;
            } else {
                Toast.makeText(this, "未找到文件，请稍后重试", Toast.LENGTH_SHORT).show();
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

}
