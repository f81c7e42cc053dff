package exocr.exocrengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the exocr card-recognition engine (its obfuscated singleton, called as
 * {@code exocr.a.a_2.tk().w(ctx)} / {@code .tl()}). No camera or OCR here: a "card held before the
 * camera" is what a tester puts in the app's external files folder {@code exocr/}: for each card
 * NAME ({@code idcard_front}, {@code idcard_back}, {@code bankcard}) a {@code NAME.properties} with
 * the fields the reader would recognise and a {@code NAME.png} (or .jpg) photo of the card.
 */
public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private File inputDir;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initEngine(Context context) {
        inputDir = context.getApplicationContext().getExternalFilesDir("exocr");
    }

    public synchronized void releaseEngine() {
        inputDir = null;
    }

    /** The fields of the card NAME, or null when the engine is not started or nothing is there. */
    public synchronized Properties readFields(String name) {
        if (inputDir == null) {
            return null;
        }
        File file = new File(inputDir, name + ".properties");
        if (!file.isFile()) {
            return null;
        }
        Properties fields = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            fields.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
        return fields;
    }

    /** The photo of the card NAME, or null when there is none. */
    public synchronized Bitmap readImage(String name) {
        for (String ext : new String[]{".png", ".jpg"}) {
            File file = inputDir == null ? null : new File(inputDir, name + ext);
            if (file != null && file.isFile()) {
                return BitmapFactory.decodeFile(file.getPath());
            }
        }
        return null;
    }
}
