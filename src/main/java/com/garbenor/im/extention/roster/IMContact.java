package com.garbenor.im.extention.roster;

public class IMContact {
}
