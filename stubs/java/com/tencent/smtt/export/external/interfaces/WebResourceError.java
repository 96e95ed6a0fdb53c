// Stand-in for X5's WebResourceError (com.tencent.smtt.export.external.interfaces): why a request failed.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
}
