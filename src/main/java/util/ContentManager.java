/*
 * Loading helpers. Asset and raw-resource text go through convertStreamToString. Images decoded
 * from assets or file paths go to loadTexture, which uploads them as GL textures.
 * downloadFileReturnPath streams an HTTP response into a file. All reading goes through copy,
 * which always closes both streams, so callers never close them. Texture loading makes GL calls
 * and needs a current GL context on the calling thread; an instance holds only the Context used
 * for assets.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the app's content: shader sources and textures from the assets or local files, raw
 * resources as text, and files fetched from a URL.
 */
public class ContentManager {
    Context ctx;

    public ContentManager(Context ctx) {
        this.ctx = ctx;
    }

    public String loadAssetSource(String name) {
        try {
            return convertStreamToString(ctx.getAssets().open(name));
        } catch (IOException e) {
            // The checked IOException is wrapped in an unchecked one that names the asset, so
            // callers need no try.
            throw new RuntimeException("asset " + name, e);
        }
    }

    /**
     * Decodes the image and uploads it as a 2D texture on texture unit slot; returns the
     * texture's name.
     */
    public int loadAssetImg(String name, int slot) {
        try {
            InputStream in = ctx.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return loadTexture(bitmap, slot);
        } catch (IOException e) {
            throw new RuntimeException("asset " + name, e);
        }
    }

    public int loadLocalImg(String path, int slot) {
        return loadTexture(BitmapFactory.decodeFile(path), slot);
    }

    /**
     * Generates one texture name, makes the given unit active and binds the texture there, so it
     * stays bound to that unit; slot 1, for example, binds it to GL_TEXTURE1.
     */
    static int loadTexture(Bitmap bitmap, int slot) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + slot);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // The default minifying filter expects mipmaps, and none are generated here, so without
        // nearest filtering the texture would sample as incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Repeat, so that a scrolled or slid texture wraps around.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        // Only level 0 is uploaded.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels now live on the GPU, so the bitmap's memory is released and callers must not
        // use the bitmap afterwards.
        bitmap.recycle();
        return texture[0];
    }

    public static String loadResourceText(int id, Context ctx) throws IOException {
        return convertStreamToString(ctx.getResources().openRawResource(id));
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String convertStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Bytes are decoded only after the whole stream is read, so a multi-byte character split
        // across two buffer reads stays intact.
        return out.toString("UTF-8");
    }

    /**
     * Fetches url into folder, under the last segment of the url's path, and returns the file's
     * path. Throws when the fetch fails.
     */
    public static String downloadFileReturnPath(String url, String folder) throws IOException {
        URL u = new URL(url);
        // The file name is whatever follows the last slash of the path, with the query excluded; a
        // path of /Cards/Forest/forest_sheet.png gives forest_sheet.png.
        File f = new File(folder, u.getPath().substring(u.getPath().lastIndexOf('/') + 1));
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        try {
            // Arguments are evaluated left to right, so a getInputStream that throws on an error
            // status does so before the FileOutputStream exists, and a failed fetch creates no
            // file.
            copy(connection.getInputStream(), new FileOutputStream(f));
        } finally {
            // Runs even when the copy throws.
            connection.disconnect();
        }
        return f.getPath();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream; each pass writes the n bytes read, which can
            // be fewer than the buffer holds.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed whether the copy finished or threw.
            in.close();
            out.close();
        }
    }
}
