/*
 * Stand-in for the MagicalCamera library, which no reachable registry serves.
 * It takes a photo with the device's camera or picks one from the gallery, keeps it scaled to the
 * resize percentage, and saves a bitmap into a folder of the external storage.
 */
package com.frosquivel.magicalcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MagicalCamera {
    public static final Bitmap.CompressFormat JPEG = Bitmap.CompressFormat.JPEG;
    public static final int TAKE_PHOTO = 3002;
    public static final int SELECT_PHOTO = 3003;

    private final Activity activity;
    private final MagicalPermissions magicalPermissions;
    private int resizePhoto;
    private Bitmap photo;

    public MagicalCamera(Activity activity, int resizePhoto, MagicalPermissions magicalPermissions) {
        this.activity = activity;
        this.resizePhoto = resizePhoto;
        this.magicalPermissions = magicalPermissions;
    }

    public void setResizePhoto(int resizePhoto) {
        this.resizePhoto = resizePhoto;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    /** The file the camera writes the full-size photo to. */
    private File captureFile() {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "magicalcamera.jpg");
    }

    public void takePhoto() {
        if (magicalPermissions.askPermissions()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile()));
            activity.startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    public void selectedPicture(String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), SELECT_PHOTO);
    }

    public void resultPhoto(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != TAKE_PHOTO && requestCode != SELECT_PHOTO)) {
            return;
        }
        Uri uri = requestCode == TAKE_PHOTO ? Uri.fromFile(captureFile()) : data.getData();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap full = BitmapFactory.decodeStream(in);
            photo = Bitmap.createScaledBitmap(full, Math.max(1, full.getWidth() * resizePhoto / 100),
                    Math.max(1, full.getHeight() * resizePhoto / 100), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the bitmap into the folder of the external storage and returns the file's path. */
    public String savePhotoInMemoryDevice(Bitmap bitmap, String name, String directory,
                                          Bitmap.CompressFormat format, boolean autoIncrementNameByDate) {
        File folder = new File(Environment.getExternalStorageDirectory(), directory);
        folder.mkdirs();
        if (autoIncrementNameByDate) {
            name += "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        }
        File file = new File(folder, name + "." + (format == JPEG ? "jpg" : format.name().toLowerCase(Locale.US)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
