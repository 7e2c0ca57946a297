// Stand-in for the Weex engine's module base class: the runtime sets the page's instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
