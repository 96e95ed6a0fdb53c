package com.garbenor.im;

public abstract class IMSystem extends android.app.Service {
}
