package com.garbenor.im.db;

public abstract class MessageBaseRunner {
}
