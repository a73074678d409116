/*
 * Holds one shared default-attribute object for each label element kind (label, text, 1D barcode,
 * 2D barcode, image, rectangle) and stores each as JSON in shared preferences under a matching key
 * constant. save serialises the static object for a key with Gson and writes it. load reads the
 * string back and deserialises it into the class that key names, but returns it without assigning
 * it to the static field, so callers must do that themselves. The static block gives every field a
 * freshly constructed object when the class loads.
 */
package com.elvero.app.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvero.app.attributes.Barcode1dAttributes;
import com.elvero.app.attributes.Barcode2dAttriutes;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.ImageAttributes;
import com.elvero.app.attributes.LabelAttributes;
import com.elvero.app.attributes.RectAttributes;
import com.elvero.app.attributes.TextAttributes;

public class DetaultLabelInfo {

    /**
     * These are mutable shared defaults, and save writes whatever they hold at the moment it runs.
     */
    public static LabelAttributes labelAttributes;
    public static TextAttributes textAttributes;
    public static Barcode1dAttributes barcode1dAttributes;
    public static Barcode2dAttriutes barcode2dAttriutes;
    public static ImageAttributes imageAttributes;
    public static RectAttributes rectAttributes;

    static {
        labelAttributes = new LabelAttributes();
        textAttributes = new TextAttributes();
        barcode1dAttributes = new Barcode1dAttributes();
        barcode2dAttriutes = new Barcode2dAttriutes();
        imageAttributes = new ImageAttributes();
        rectAttributes = new RectAttributes();
    }
    /**
     * Each key is both the preference name and the switch label that picks the class in load and
     * the field in save.
     */
    public static final String ATTRS_LABEL = "attrs_label";
    public static final String ATTRS_TEXT = "attrs_text";
    public static final String ATTRS_BARCODE1D = "attrs_barcode1d";
    public static final String ATTRS_BARCODE2D = "attrs_barcode2d";
    public static final String ATTRS_IMAGE = "attrs_image";
    public static final String ATTRS_RECT = "attrs_rect";

    public static BaseAttributes load(Context context,String key){
        BaseAttributes baseAttributes = null;
        SharePreUtil preUtil = SharePreUtil.getInstance(context.getApplicationContext());
        String jsonString =  preUtil.getString(key, "");
        // An absent or empty stored value returns null, and so does a key outside the six
        // constants.
        if (!TextUtils.isEmpty(jsonString)){
            Gson gson = new Gson();
            switch (key){
                case ATTRS_LABEL:
                    baseAttributes = gson.fromJson(jsonString,LabelAttributes.class);
                    break;
                case ATTRS_TEXT:
                    baseAttributes = gson.fromJson(jsonString,TextAttributes.class);
                    break;
                case ATTRS_BARCODE1D:
                    baseAttributes = gson.fromJson(jsonString,Barcode1dAttributes.class);
                    break;
                case ATTRS_BARCODE2D:
                    baseAttributes = gson.fromJson(jsonString,Barcode2dAttriutes.class);
                    break;
                case ATTRS_IMAGE:
                    baseAttributes = gson.fromJson(jsonString,ImageAttributes.class);
                    break;
                case ATTRS_RECT:
                    baseAttributes = gson.fromJson(jsonString,RectAttributes.class);
                    break;
            }
        }

        return baseAttributes;
    }

    public static void save(Context context, String key){

        String jsonString = null;
        Gson gson = new Gson();
        // With a key outside the constants, jsonString stays null and setString is called with
        // null for that key.
        switch (key){
            case ATTRS_LABEL:
                jsonString = gson.toJson(labelAttributes);
                break;
            case ATTRS_TEXT:
                jsonString = gson.toJson(textAttributes);
                break;
            case ATTRS_BARCODE1D:
                jsonString = gson.toJson(barcode1dAttributes);
                break;
            case ATTRS_BARCODE2D:
                jsonString = gson.toJson(barcode2dAttriutes);
                break;
            case ATTRS_IMAGE:
                jsonString = gson.toJson(imageAttributes);
                break;
            case ATTRS_RECT:
                jsonString = gson.toJson(rectAttributes);
                break;
        }

        SharePreUtil preUtil = SharePreUtil.getInstance(context.getApplicationContext());
        preUtil.setString(key , jsonString);
    }

}
