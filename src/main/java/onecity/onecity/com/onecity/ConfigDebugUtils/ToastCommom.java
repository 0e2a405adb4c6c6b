package onecity.onecity.com.onecity.ConfigDebugUtils;

/**
 * Shared toast configuration, one for the whole app.
 */
public class ToastCommom {

    private static ToastCommom toastCommom;

    private ToastCommom() {
    }

    public static synchronized ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }
}
