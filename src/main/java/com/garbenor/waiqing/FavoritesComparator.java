package com.garbenor.waiqing;

public class FavoritesComparator{
}
