/*
 * Holds mutable static page URLs; vipUrl is a single space.
 */
package com.ralrilia.signature.util;

public class URLConfig {

    public static String vipUrl=" ";
    public static String userManifestUrl="http://www.pages.example/7ccfafd5-e047-42e4-b7ec-a4b72eae721e.html";
    public static String userManifestShareUrl="http://www.pages.example/8563baab-f587-475a-870c-701735f1dd72.html";


}
