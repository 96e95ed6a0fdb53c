// Stand-in for X5's SslError (com.tencent.smtt.export.external.interfaces): an SSL error of a page load,
// passed to WebViewClient.onReceivedSslError.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
