/*
 * Holds the shared-preferences key under which SocialManager saves the current role code.
 */
package com.garbenor.socialgov;

public class Constants {

    public static final String Key_Role_Type = "app_role_type";

}
