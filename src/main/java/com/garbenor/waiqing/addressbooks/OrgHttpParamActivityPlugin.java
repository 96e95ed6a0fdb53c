package com.garbenor.waiqing.addressbooks;

public class OrgHttpParamActivityPlugin{
}
