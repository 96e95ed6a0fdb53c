package com.garbenor.waiqing.addressbooks;

/**
 * 应用的通讯录入口：单位的常用联系人、组织架构和群组（InternalAddressBooksActivity的浏览模式）。
 */
public class WQAddressBooksActivity extends InternalAddressBooksActivity{
}
