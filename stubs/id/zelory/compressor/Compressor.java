package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Compressor library (not served): scales a picture down to fit 612 x 816 and
 * writes it as a JPEG of quality 80 into the app's cache folder, over android.graphics.
 */
public class Compressor {

    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;

    private static Compressor mInstance;
    private final Context mContext;

    private Compressor(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Compressor getDefault(Context context) {
        if (mInstance == null) {
            mInstance = new Compressor(context);
        }
        return mInstance;
    }

    /** The compressed copy of the file; the file itself when it is no picture or can't be written. */
    public File compressToFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return file;
        }
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File folder = new File(mContext.getCacheDir(), "images");
        folder.mkdirs();
        File out = new File(folder, file.getName());
        try {
            FileOutputStream stream = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
            return out;
        } catch (IOException e) {
            return file;
        }
    }
}
