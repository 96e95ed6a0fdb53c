package com.garbenor.waiqing.im;

/**
 * Approval messages: their JSON (ApproveMessageJson) is kept in the message.
 */
public class ApproveMessageTypeProcessor extends MessageTypeJsonProcessor {
}
