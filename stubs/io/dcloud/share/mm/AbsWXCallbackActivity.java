// Stand-in for DCloud's WeChat share and sign-in callback: WeChat opens it with its callback
// intent, and it closes itself. Sharing and sign-in are not rebuilt.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
