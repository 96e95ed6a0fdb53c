package com.garbenor.tlib.base;

import android.text.TextUtils;

import java.util.HashMap;

public class FileMimeUtils {

    /**
     * Null until the first getFileMime call. The keys are lowercase extensions without the dot.
     */
    private static HashMap<String, String> sFileExtToMimeMap;
    
    public static String getFileMime(String path){
        // Must run before the lookup, because the map is built lazily here.
        initFileExtToMimeMap();
        
        String fileExt = Utils.getFileExt(path);
        
        String mime = sFileExtToMimeMap.get(fileExt);
        // TextUtils.isEmpty also catches the null from a missed lookup. That includes a null
        // extension, since HashMap accepts a null key and has no entry for it.
        if(TextUtils.isEmpty(mime)){
            mime = "*/*";
        }
        return mime;
    }
    
    /**
     * Each extension is put once. A later put with the same key would replace the earlier type.
     */
    private static void initFileExtToMimeMap(){
        // The null check makes repeated calls cheap, because the table is filled once and then
        // reused.
        if(sFileExtToMimeMap == null){
            sFileExtToMimeMap = new HashMap<String, String>();
            // Several extensions share one type, such as jpg and jpeg, htm and html, or mpe, mpeg
            // and mpg. Binary formats like bin, class and exe all map to application/octet-stream.
            sFileExtToMimeMap.put("3gp","video/3gpp");    
            sFileExtToMimeMap.put("apk","application/vnd.android.package-archive");   
            sFileExtToMimeMap.put("asf","video/x-ms-asf");    
            sFileExtToMimeMap.put("avi","video/x-msvideo");   
            sFileExtToMimeMap.put("bin","application/octet-stream");  
            sFileExtToMimeMap.put("bmp","image/bmp"); 
            // Source and text-like formats such as c, h, cpp, java, log, sh and conf all map to
            // text/plain.
            sFileExtToMimeMap.put("c","text/plain");  
            sFileExtToMimeMap.put("class","application/octet-stream");    
            sFileExtToMimeMap.put("conf","text/plain");   
            sFileExtToMimeMap.put("cpp","text/plain");    
            sFileExtToMimeMap.put("doc","application/msword");    
            sFileExtToMimeMap.put("exe","application/octet-stream");  
            sFileExtToMimeMap.put("gif","image/gif"); 
            sFileExtToMimeMap.put("gtar","application/x-gtar");   
            sFileExtToMimeMap.put("gz","application/x-gzip"); 
            sFileExtToMimeMap.put("h","text/plain");  
            sFileExtToMimeMap.put("htm","text/html"); 
            sFileExtToMimeMap.put("html","text/html");    
            sFileExtToMimeMap.put("jar","application/java-archive");  
            sFileExtToMimeMap.put("java","text/plain");   
            sFileExtToMimeMap.put("jpeg","image/jpeg");   
            sFileExtToMimeMap.put("jpg","image/jpeg");    
            sFileExtToMimeMap.put("js","application/x-javascript");   
            sFileExtToMimeMap.put("log","text/plain");    
            sFileExtToMimeMap.put("m3u","audio/x-mpegurl");   
            sFileExtToMimeMap.put("m4a","audio/mp4a-latm");   
            sFileExtToMimeMap.put("m4b","audio/mp4a-latm");   
            sFileExtToMimeMap.put("m4p","audio/mp4a-latm");   
            sFileExtToMimeMap.put("m4u","video/vnd.mpegurl"); 
            sFileExtToMimeMap.put("m4v","video/x-m4v");   
            sFileExtToMimeMap.put("mov","video/quicktime");   
            sFileExtToMimeMap.put("mp2","audio/x-mpeg");  
            sFileExtToMimeMap.put("mp3","audio/x-mpeg");  
            sFileExtToMimeMap.put("mp4","video/mp4"); 
            sFileExtToMimeMap.put("mpc","application/vnd.mpohun.certificate");
            sFileExtToMimeMap.put("mpe","video/mpeg");  
            sFileExtToMimeMap.put("mpeg","video/mpeg"); 
            sFileExtToMimeMap.put("mpg","video/mpeg");  
            sFileExtToMimeMap.put("mpg4","video/mp4");  
            sFileExtToMimeMap.put("mpga","audio/mpeg");
            sFileExtToMimeMap.put("msg","application/vnd.ms-outlook");  
            sFileExtToMimeMap.put("ogg","audio/ogg"); 
            sFileExtToMimeMap.put("pdf","application/pdf");   
            sFileExtToMimeMap.put("png","image/png"); 
            sFileExtToMimeMap.put("pps","application/vnd.ms-powerpoint"); 
            sFileExtToMimeMap.put("ppt","application/vnd.ms-powerpoint"); 
            sFileExtToMimeMap.put("prop","text/plain");   
            sFileExtToMimeMap.put("rar","application/x-rar-compressed");  
            sFileExtToMimeMap.put("rc","text/plain"); 
            sFileExtToMimeMap.put("rmvb","audio/x-pn-realaudio"); 
            sFileExtToMimeMap.put("rtf","application/rtf");   
            sFileExtToMimeMap.put("sh","text/plain"); 
            sFileExtToMimeMap.put("tar","application/x-tar"); 
            sFileExtToMimeMap.put("tgz","application/x-compressed");
            sFileExtToMimeMap.put("txt","text/plain");    
            sFileExtToMimeMap.put("wav","audio/x-wav");   
            sFileExtToMimeMap.put("wma","audio/x-ms-wma");
            sFileExtToMimeMap.put("wmv","video/x-ms-wmv");
            sFileExtToMimeMap.put("wps","application/vnd.ms-works");  
            sFileExtToMimeMap.put("xml","text/plain");
            sFileExtToMimeMap.put("z","application/x-compress");   
            sFileExtToMimeMap.put("zip","application/zip");
        }
    }
    
}
