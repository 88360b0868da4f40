// Stand-in for the B4A runtime: File (the assets folder and the file system) and its text reader and writer.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
    /** The folder name that stands for the app's assets. */
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    /** The file of dir and name; an empty dir takes name as the path. */
    private static java.io.File file(String dir, String name) {
        return dir.length() == 0 ? new java.io.File(name) : new java.io.File(dir, name);
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir)) {
            try {
                BA.applicationContext.getAssets().open(name).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return file(dir, name).exists();
    }

    /** Creates the folder dir/name (and the folders above it). */
    public static void MakeDir(String dir, String name) {
        file(dir, name).mkdirs();
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
        }

        public void Write(String text) throws IOException {
            getObject().write(text);
        }

        public void Flush() throws IOException {
            getObject().flush();
        }
    }

    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize(InputStream in) {
            setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }

        /** True when a read would not block. */
        public boolean Ready() throws IOException {
            return getObject().ready();
        }

        public String ReadLine() throws IOException {
            return getObject().readLine();
        }
    }
}
