// Part of the backend stand-in (see OneCityBackend): the app release the backend offers to the update check,
// and its package, made here (a zip, as an APK is) since no real build of the app is served.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Release {

    /** The version published, as the update check answers it ("1.0" = the app's own). */
    public volatile String version = "1.0";

    private Release() {
    }

    /** The release a backend offers. */
    public static Release of(OneCityBackend backend) {
        return backend.part(Release.class, Release::new);
    }

    /** The package of the published version: a zip with a manifest naming the version and a payload. */
    public byte[] apk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(entry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"onecity.onecity.com.onecity\" android:versionName=\"" + version + "\"/>")
                        .getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(entry("classes.dex"));
                zip.setLevel(0);
                byte[] payload = new byte[64 * 1024];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) (i * 31 + version.hashCode());
                }
                zip.write(payload);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An entry with a fixed time, so the same version always gives the same bytes. */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(315532800000L); // 1980-01-01
        return entry;
    }
}
