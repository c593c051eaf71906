/*
 * Stand-in for the China Merchants Bank keyboard SDK (not served by any registry here). The bank
 * is not rebuilt: it handles no URL of its own, so every page loads as the WebViewClient decides.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
