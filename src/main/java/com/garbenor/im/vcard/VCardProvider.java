package com.garbenor.im.vcard;

public interface VCardProvider {
}
