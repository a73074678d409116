/*
 * Wires the click handlers of an already inflated "me" section layout, so that each row opens its
 * destination through that layout's own context.
 */
package com.elvero.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elvero.app.R;
import com.elvero.app.second.WebActivity;

import java.util.Random;

public class Me {
    LinearLayout  _context;
    /**
     * Each row is looked up by id inside the given layout and cast to LinearLayout, so a missing
     * id or a different view type fails here, at construction.
     */
    public Me(LinearLayout activity) {
        _context = activity;

        //"我的设备"
        View  mydevices = (LinearLayout) _context.findViewById(R.id.me_mydevices);
        // The devices row accepts clicks but does nothing.
        mydevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //"已采用设计"
        View  mytemplete = (LinearLayout) _context.findViewById(R.id.me_mytempletes);
        // Opens HistoryActivity with no extras.
        mytemplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //历史
                _context.getContext().startActivity(new Intent(_context.getContext(),HistoryActivity.class));
            }
        });

        //	使用指引
        View  usersop = (LinearLayout) _context.findViewById(R.id.new_user_sop);
        usersop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent( _context.getContext(), WebActivity.class);
                // A random number is appended as a query value, so each tap requests a different
                // URL.
                intent.putExtra("url", "http://www.labelprint.example/app2/pdf/wi.aspx?t="+new Random().nextDouble());
                intent.putExtra("title","新手指引");
                _context.getContext().startActivity(intent);
            }
        });

        //	帮助中心
        View  helpcenter = (LinearLayout) _context.findViewById(R.id.help_center);
        helpcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help, feedback and about each open WebActivity with a fixed page, passed in the
                // url extra, and a title extra.
                Intent intent =  new Intent( _context.getContext(), WebActivity.class);
                intent.putExtra("url", "http://www.labelprint.example/app2/pdf/help.aspx");
                intent.putExtra("title","帮助中心");
                _context.getContext().startActivity(intent);
            }
        });


        //	意见反馈
        View  me_feedback = (LinearLayout) _context.findViewById(R.id.me_feedback);
        me_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent( _context.getContext(), WebActivity.class);
                intent.putExtra("url", "http://www.labelprint.example/app2/pdf/suggest.aspx");
                intent.putExtra("title","意见反馈");
                _context.getContext().startActivity(intent);
            }
        });


        //	设置中心
        View  me_setting = (LinearLayout) _context.findViewById(R.id.me_setting);
        me_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SettingActivity with no extras.
                Intent intent =  new Intent( _context.getContext(), SettingActivity.class);
                _context.getContext().startActivity(intent);
            }
        });


        //	关于我们
        View  me_aboutus = (LinearLayout) _context.findViewById(R.id.me_aboutus);
        me_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent( _context.getContext(), WebActivity.class);
                intent.putExtra("url", "http://www.labelprint.example/app2/pdf/about.aspx");
                intent.putExtra("title","关于我们");
                _context.getContext().startActivity(intent);
            }
        });
    }
}
