package com.welvimex.phoneboosters.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The junk scan's group and row maps, shared by reference.
 */
public class ConstantManager {
    public static ArrayList<HashMap<String, String>> parentItems;
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;
}
