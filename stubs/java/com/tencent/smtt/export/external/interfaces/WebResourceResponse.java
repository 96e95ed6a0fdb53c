// Stand-in for X5's WebResourceResponse (com.tencent.smtt.export.external.interfaces): an HTTP error
// response, passed to WebViewClient.onReceivedHttpError.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
