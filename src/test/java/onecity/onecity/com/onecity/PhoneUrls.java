package onecity.onecity.com.onecity;

import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Host setup that every run goes through (surefire's listener, see pom.xml): the JVM's HTTP client sends URLs as
 * Android's does, with a space and each non-ASCII character percent-encoded as UTF-8 and everything else as it is.
 */
public class PhoneUrls extends RunListener {

    static {
        try {
            // URLs made before the factory keep the JDK's own handlers
            URL http = new URL("http://localhost/");
            URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Encoding(http)
                    : "https".equals(protocol) ? new Encoding(https) : null);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encoded(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            out.append(b == ' ' || b < 0 ? String.format("%%%02X", b & 0xFF) : String.valueOf((char) b));
        }
        return out.toString();
    }

    /** Opens the encoded URL through the JDK's handler of the same protocol. */
    private static final class Encoding extends URLStreamHandler {
        private final URL base;

        Encoding(URL base) {
            this.base = base;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return new URL(base, encoded(u.toExternalForm())).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            return new URL(base, encoded(u.toExternalForm())).openConnection(proxy);
        }
    }
}
