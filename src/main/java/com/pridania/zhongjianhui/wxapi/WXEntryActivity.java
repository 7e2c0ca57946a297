/*
 * Declares no members, so its behaviour all comes from AbsWXCallbackActivity.
 */
package com.pridania.zhongjianhui.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
