// Stand-in for X5's WebResourceRequest (com.tencent.smtt.export.external.interfaces): a request that
// failed, passed to WebViewClient error callbacks.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
