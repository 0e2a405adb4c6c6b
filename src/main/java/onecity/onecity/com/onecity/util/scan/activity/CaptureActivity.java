package onecity.onecity.com.onecity.util.scan.activity;

import onecity.onecity.com.onecity.zxing.CommonScanActivity;

/**
 * The scanner as the anti-loss card and old bind screens open it; it scans and routes exactly as
 * CommonScanActivity does.
 */
public class CaptureActivity extends CommonScanActivity {
}
