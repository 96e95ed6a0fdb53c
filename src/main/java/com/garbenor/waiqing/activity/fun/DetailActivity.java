package com.garbenor.waiqing.activity.fun;

public abstract class DetailActivity extends FieldsBaseActivity{
}
