/*
 * Loads a comma-separated list of printer name prefixes from the Printers entry of config.ini
 * through AssetsReader, uses a built-in list when that entry is empty, and reports whether a name
 * starts with any listed prefix.
 */
package com.elvero.app.uitls;

import android.content.Context;

public class Printers {
    public String [] printerList=new String[]{};
    public Printers(Context context){
        String prs= AssetsReader.getConfig(context,"config.ini","Printers","");
        if(prs.isEmpty())
            prs="T10,KP50,D10,D20,M4,D60,IT-3600,IT_3600,T60";
        printerList=prs.split(",");
    }
    public boolean findTargetPrinter(String pname){
        boolean found=false;
        for(String s:printerList){
            if(pname.startsWith(s) ){
                found=true;
                break;
            }
        }
        return found;
    }
}
