/*
 * Generates dimension resource files that scale a 720x1280 design to other screen sizes, writing
 * one XML file per size. For a width w and height h, makeString builds entries x1..xw and y1..yh.
 * Their pixel values are the index times w/720 or h/1280, truncated to two decimals by change.
 * main runs AddAll over a fixed list of sizes.
 */
package com.ralrilia.thllibrary.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class AllDimen {



    /**
     * {0} is replaced by the height and {1} by the width, giving folder names such as
     * values-1920x1080.
     */
    private static final String rootPath = "E:\\AndroidStudioProjects\\MySignature\\thllibrary\\src\\main\\res\\values-{0}x{1}";
    private static final String WTemplate = "<dimen name=\"x{0}\">{1}px</dimen>\n";
    private static final String HTemplate = "<dimen name=\"y{0}\">{1}px</dimen>\n";
    private static final float dw = 720f;
    private static final float dh = 1280f;

    public static void main(String[] args) {
      AddAll() ;
    }
    private static void  addOne(){
        makeString(720,1520);
    }
    private static void  AddAll(){
        System.out.println( "<begain>");
        makeString(320 , 480);
        makeString(480 , 800);
        makeString(600 , 800);
        makeString(480 , 854);
        makeString(540 , 854);
        makeString(540 , 960);
        makeString(640 , 960);
        makeString(600 , 1024);
        makeString(720 , 1184);
        makeString(720 , 1196);
        makeString(720 , 1208);
        makeString(720 , 1520);
        makeString(720 , 1280);//基准屏幕
        makeString(750 , 1334);
        makeString(768 , 1024);
        makeString(768 , 1024);
        makeString(800 , 1280);
        makeString(1080 , 1700);
        makeString(1080 , 1776);
        makeString(1080 , 1800);
        makeString(1080 , 1812);
        makeString(1080 , 1920);
        makeString(1440 , 2560);
        makeString(1600 , 2560);
        System.out.println( "<end>");
    }

    public static void makeString(int w,int h){
        StringBuffer ss = new StringBuffer();
        ss.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        ss.append("<resources>");

        // Worked example: at 1080 wide, cw is 1.5, so x1 is 1.5px and x720 is 1080.0px. At 320
        // wide, cw is 0.444..., so x1 becomes 0.44px.
        float cw =  w/dw;
        for(int i=1; i<=w;i++){
            ss.append(WTemplate.replace("{0}",""+i).replace("{1}",""+change(cw*i)));
        }
        cw =  h/dh;
        for(int i=1; i<=h;i++){
            ss.append(HTemplate.replace("{0}",""+i).replace("{1}",""+change(cw*i)));
        }
        ss.append("</resources>");
        String path= rootPath.replace("{0}",""+h).replace("{1}",""+w);
        File dir = new File(path);
        if( !dir.exists()){
            dir.mkdirs();
        }
        File fileOut = new File(path,"values-{0}x{1}.xml".replace("{0}",""+h).replace("{1}",""+w));

        PrintWriter out = null;
        // An existing file of the same name is overwritten; a path that cannot be opened only
        // prints the stack trace.
        try {
            out = new PrintWriter(new FileOutputStream(fileOut));
            out.print(ss.toString());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
    public static float change(  float x){
        // The int cast truncates toward zero rather than rounding, so 0.4449 becomes 0.44, not
        // 0.45.
        int   v = (int) (x * 100 );
        return v/100f;
    }
}
