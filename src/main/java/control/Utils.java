package control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * File locations and time formats shared by the screens. Every file of the app lives in the
 * Directory folder of the external storage: pictures in its Picture folder, PDFs in the folder
 * WriteFilePdf is given.
 */
public class Utils {

    public static final String Directory = "Treementasi";

    /** The named folder inside Directory, made when missing. */
    public static File DirectoryFolder(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), Directory + File.separator + folder);
        dir.mkdirs();
        return dir;
    }

    public static String LocationFilePicture(String name) {
        return "file://" + new File(DirectoryFolder("Picture"), name).getPath();
    }

    /** Writes the bitmap as name + ".jpg" into the picture folder. */
    public static void CopyImage(Bitmap bitmap, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(DirectoryFolder("Picture"), name + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String WriteFilePdf(String name, String folder) {
        return new File(DirectoryFolder(folder), name + ".pdf").getPath();
    }

    public static String getUniqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDateTimeSql() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getDateTimeer() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /** Now, in the device's date and time formats. */
    public static String getSettingTime(Context context) {
        Date now = new Date();
        return DateFormat.getDateFormat(context).format(now) + " " + DateFormat.getTimeFormat(context).format(now);
    }
}
