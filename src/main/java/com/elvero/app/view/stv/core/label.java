/*
 * Holds one label layout: its size, margins, print settings and the list of elements drawn on it.
 * Elements are added under a lock, after which an optional Handler is notified; they can also be
 * looked up by id or cleared. clone builds a copy that holds its own clones of every element.
 */
package com.elvero.app.view.stv.core;

import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @function label class
 */
public class label extends baselabel implements Cloneable, Serializable {

    private static final long serialVersionUID = 1538244019260047733L;
    /**
     * Each new label gets a random id, but clone overwrites it, so a copy shares the original's
     * id.
     */
    public String LabelId = UUID.randomUUID().toString();
    public String LabelName = "";
    public String DeviceCode = "";
    public String BuyUrl = "";
    public int isLock = 0;
    public int isMunSelect = 0;
    public float scale = 1F;
    public float Width=70f,Height = 50f;
    public float leftMargin = 0f , topMargin = 0f;
    public String backGroundImageUrl = "";
    public Handler ElementHandler;
    public printinfo Printinfo = new printinfo();
    public String[] colNameStrings;
    public boolean isNotSave = false;
    public String DataSourcePath = "";
    public int ElementCount = 0;

    @Override
    public label clone() throws CloneNotSupportedException {
        // Printinfo is cloned, but colNameStrings is the same array object, so a change to one of
        // its items shows in both labels.
        label l = new label(this.LabelName, this.Width, this.Height);
        l.DeviceCode = this.DeviceCode;
        l.backGroundImageUrl = this.backGroundImageUrl;
        printinfo pi = this.Printinfo.clone();
        l.Printinfo = pi;
        l.colNameStrings = this.colNameStrings;
        l.DataSourcePath = this.DataSourcePath;
        l.leftMargin = this.leftMargin;
        l.LabelId = this.LabelId;
        l.scale = this.scale;
        l.topMargin = this.topMargin;
        l.isLock = this.isLock;
        l.isNotSave = this.isNotSave;
        l.Width = this.Width;
        l.Height = this.Height;
        l.Printinfo.printCopies = this.Printinfo.printCopies;
        l.isMunSelect = this.isMunSelect;
        // Each element is cloned, then setFontSize and init are called on the clone before it
        // joins the copy's list.
        for (element ee : this.Elements) {
            element e = ee.clone();
            e.setFontSize();
            e.init();
            l.Elements.add(e);
        }

        return l;

    }

    public label(String name, float labelwidth, float labelheight) {
        this.LabelName = name;

        this.Width = labelwidth;
        this.Height = labelheight;

    }

    Lock lock = new ReentrantLock();
    public List<element> Elements = new ArrayList<element>();

    public void AddElement(String elementName, element ele) {
        lock.lock();
        this.Elements.add(ele);
        lock.unlock();

        // The count is taken after the lock is released. dispatchMessage then hands the empty
        // Message to the Handler on the calling thread before this method returns.
        this.ElementCount = this.Elements.size();
        if (ElementHandler == null) {
            return;
        }
        ElementHandler.dispatchMessage(new Message());
    }

    /**
     * Linear search that returns the first element whose id matches, or null when none does.
     */
    public element getElement(String id) {
        for (element ele : Elements) {
            if (ele.id.equals(id)) {
                return ele;
            }
        }
        return null;
    }

    public void RemoveAll() {
        this.Elements.clear();
        this.ElementCount = this.Elements.size();
    }

}
