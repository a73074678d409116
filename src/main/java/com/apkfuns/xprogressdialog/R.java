package com.apkfuns.xprogressdialog;

public final class R {
  public static final class attr {
    public static final int heartColor=0x7f0300ee;
  }
  public static final class drawable {
    
    public static final int bg_dialog=0x7f07006f;
    public static final int spot=0x7f070172;
  }
  public static final class dimen {
    
    public static final int padding_dialog_bg=0x7f0605ee;
    public static final int spot_progress_margin=0x7f0605f4;
    public static final int spot_progress_spot_size=0x7f0605f5;
    public static final int spot_progress_width=0x7f0605f6;
  }
  public static final class id {
    
    public static final int message=0x7f080240;
    public static final int progress=0x7f080294;
  }
  public static final class layout {
    
    public static final int view_xprogressdialog_circle_progress=0x7f0b00b7;
    public static final int view_xprogressdialog_heart_progress=0x7f0b00b8;
    public static final int view_xprogressdialog_spot=0x7f0b00b9;
  }
  public static final class style {
    
    public static final int dialog_msg_text=0x7f1001fb;
  }
  public static final class styleable {
    /** Attributes that can be used with a HeartProgressView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #HeartProgressView_heartColor com.apkfuns.xprogressdialog:heartColor}</code></td><td></td></tr>
           </table>
           @see #HeartProgressView_heartColor
         */
    public static final int[] HeartProgressView = {
      0x7f0300ee
    };
/**
           <p>This symbol is the offset where the {@link com.apkfuns.xprogressdialog.R.attr#heartColor}
           attribute's value can be found in the {@link #HeartProgressView} array.

           @attr name com.apkfuns.xprogressdialog:heartColor
        */
    public static final int HeartProgressView_heartColor = 0;
  };
}
