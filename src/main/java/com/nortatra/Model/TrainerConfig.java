/*
 * Reads key=value settings from the raw resource currentmodel when constructed: the whole text is
 * buffered and split on newlines, and each trimmed line not starting with '#' is split at its
 * first '=' into ConfigData. ParseTable then copies known keys into the typed public fields. A
 * later duplicate key overwrites an earlier one.
 */
package com.nortatra.Model;

import android.content.Context;

import com.nortatra.Common.Logger;
import com.nortatra.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class TrainerConfig {

    public TrainerConfig(Context context) {


        Logger.info(getClass(),"Reading config");
        InputStream f = context.getResources().openRawResource(R.raw.currentmodel);

        // Returning here skips ParseTable, so every field keeps its declared default, e.g.
        // CacheItems stays 1.
        if (f == null) {
            Logger.info(getClass(),"Config not found");
            return;
        }

        StringBuffer contents = new StringBuffer();

        BufferedReader reader = new BufferedReader(new InputStreamReader(f));

        try {
            String text = reader.readLine();
            while (text != null) {
                contents.append(text);
                text = reader.readLine();
                // A newline follows every line, including the last, so the splitting loop below
                // reaches each one.
                contents.append('\n');
            }
        } catch (IOException e) {
            Logger.error(getClass(), "Error reading config", e);
        }


            String tmp = contents.toString();
            int index = tmp.indexOf("\n");
            String line;

            while (index >= 0) {
                line = tmp.substring(0, index);
                tmp = tmp.substring(index + 1);

                line=line.replace('\n',' ');
                line=line.trim();

                // lines starting with '#' are comments
                if (line.indexOf("#") != 0){

                        int ind=line.indexOf("=");
                        // Requires a non-empty key; nothing around '=' is trimmed, so "rax = 1.5"
                        // stores key "rax " and rax falls back to 0.
                        if (ind>0){
                                String val_id=line.substring(0,ind);
                                String val=line.substring(ind+1);
                                ConfigData.put(val_id, val);
                                Logger.info(getClass(),"Written data to config :" + val_id + ";val:" + val);
                        }
                }

                index = tmp.indexOf("\n");
            }

        Logger.info(getClass(),"Config has been read");
        ParseTable();

    }


    /**
     * Field initializers run before the constructor body, so this table exists when it is filled
     * above.
     */
    public Hashtable<String, String> ConfigData = new Hashtable<String, String>();



    public boolean ModelMode;
    public String DataFile = "";
    public String SyncService = "";
    public double Rax=0;
    public double Raz=0;
    public double Cl=0;
    public double G=0;

    public int CacheItems =1;

    private String getValue(String id,String defval){
        if (ConfigData.containsKey(id))return ConfigData.get(id); else return defval;
    }

    /**
     * A value that is not a valid number throws NumberFormatException out of the constructor.
     */
    private double getValDbl(String id,double defval){
        return Double.parseDouble(getValue(id,Double.toString(defval)));
    }

    private int getValInt(String id,int defval){
        return Integer.parseInt(getValue(id,Integer.toString(defval)));
    }

    private void ParseTable(){
        ModelMode=false;if (ConfigData.containsKey("model_mode"))ModelMode=(ConfigData.get("model_mode").equals("true"));
        DataFile=getValue("data_file","");
        SyncService=getValue("sync_service","");
        Rax=getValDbl("rax",0);
        Raz=getValDbl("raz",0);
        Cl=getValDbl("cl",0);
        G=getValDbl("g",0);

        // With no cacheItems key this sets 0, not the field's initial 1.
        CacheItems=getValInt("cacheItems",0);
    }


}
