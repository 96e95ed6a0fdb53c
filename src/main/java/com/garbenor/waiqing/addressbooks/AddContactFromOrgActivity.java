package com.garbenor.waiqing.addressbooks;

public class AddContactFromOrgActivity extends OrgActivity{
}
