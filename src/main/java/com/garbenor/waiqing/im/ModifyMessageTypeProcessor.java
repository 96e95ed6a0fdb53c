package com.garbenor.waiqing.im;

/**
 * Modify messages: their JSON, with the id of the changed record, is kept in the message.
 */
public class ModifyMessageTypeProcessor extends MessageTypeJsonProcessor {
}
