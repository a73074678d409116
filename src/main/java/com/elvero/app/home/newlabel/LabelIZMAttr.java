/*
 * Binds the label settings panel of NewIZMActivity to the fields of drawArea.dragView.lb and its
 * Printinfo. The constructor looks up each view in _context.label_layout once and attaches click
 * handlers that change those fields directly and echo the new value back into a TextView. File and
 * image pickers are started with request codes 8888 and 9999. Their chosen paths come back in
 * through selectExcelPath and changeBKImage, and dialog text comes back through changeLabelInfo.
 * bindElement does the reverse: it copies the current model values into the views, so the panel
 * shows the right state when it is displayed again.
 */
package com.elvero.app.home.newlabel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;

import java.text.DecimalFormat;
import java.util.List;

public class LabelIZMAttr extends baseIZMAttr implements View.OnClickListener {

    public LabelIZMAttr(NewIZMActivity context) {
        super(context,"LABEL",-1,false);
        //初始化控件
        //标签是否被锁定
        isLock = (CheckBox)_context.label_layout.findViewById(R.id.islock);
        isLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock flag is stored as 1 or 0, not as a boolean, on lb and on every element.
                drawArea.dragView.lb.isLock = isLock.isChecked()?1:0;;
                //父控件被锁后，原子控件也不能选中及点击
                for(element obj : drawArea.dragView.lb.Elements){
                    obj.isLock = isLock.isChecked()?1:0;;
                    obj.isselected = false ;
                    obj.iszoom = false;
                }
                // The redraw is needed so that selection handles vanish at once; the loop only
                // changes flags.
                drawArea.dragView.invalidate();
            }
        });
        //Excel表格文件路径
        textViewExcelFileName = (TextView)_context.label_layout.findViewById(R.id.tv_exceldata);
        //选择Excel文件
        _context.label_layout.findViewById(R.id.cb_selectexcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // Request code 8888 tags this request, so the activity can tell the Excel pick
                    // apart from the image pick (9999) when the result returns.
                    _context.startActivityForResult(Intent.createChooser(intent, "选择Excel文件"), 8888);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(_context, "未找到文件管理器", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //清空数据源
        _context.label_layout.findViewById(R.id.cb_clearexcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the source also unbinds elements. Each element with inputMode 2 goes
                // back to mode 0, with an empty column name and column index -1, so no element
                // points at a column that no longer exists.
                textViewExcelFileName.setText("");
                drawArea.dragView.lb.DataSourcePath = "";
                drawArea.dragView.excelDataSource.clear();
                for(element obj : drawArea.dragView.lb.Elements){
                    if (obj.inputMode==2){
                        obj.inputMode = 0;
                        obj.dataSourceColName="";
                        obj.dataSourceColIndex=-1;
                    }
                }
            }
        });
        //背景图片URL
        backgroundImagePath = (TextView)_context.label_layout.findViewById(R.id.tv_imagepath);
        //修改背景图
        _context.label_layout.findViewById(R.id.cb_changeimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Here the handler is checked in advance with resolveActivity, instead of catching
                // ActivityNotFoundException as the Excel picker does.
                if(intent.resolveActivity(_context.getPackageManager()) != null) {
                    _context.startActivityForResult(intent, 9999);
                }else{
                    Toast.makeText(_context,"打开相册失败！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //清除背景图
        _context.label_layout.findViewById(R.id.cb_clearimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagePath.setText("");
                drawArea.dragView.lb.backGroundImageUrl = "";
                // Setting currentLabelImage to null and then invalidating redraws the view without
                // a background.
                drawArea.dragView.currentLabelImage = null;
                drawArea.dragView.invalidate();
            }
        });

        textViewDes  = (TextView)_context.label_layout.findViewById(R.id.text_x_dibian9);
        _context.label_layout.findViewById(R.id.jian_x_dibian11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A decrement followed by a clamp keeps PrintDestiny at 1 or more. For example, 1
                // becomes 0 and is then set back to 1.
                drawArea.dragView.lb.Printinfo.PrintDestiny -= 1;
                drawArea.dragView.lb.Printinfo.PrintDestiny = (drawArea.dragView.lb.Printinfo.PrintDestiny > 1) ? drawArea.dragView.lb.Printinfo.PrintDestiny : 1;
                textViewDes.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintDestiny));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dragView.lb.Printinfo.PrintDestiny += 1;
                // The increment is clamped at 15, so together with the handler above PrintDestiny
                // stays within 1 to 15.
                dragView.lb.Printinfo.PrintDestiny = (drawArea.dragView.lb.Printinfo.PrintDestiny < 15) ? drawArea.dragView.lb.Printinfo.PrintDestiny : 15;
                textViewDes.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintDestiny));
            }
        });

        //速度
        textViewSpeed  = (TextView)_context.label_layout.findViewById(R.id.text_x_dibian);
        _context.label_layout.findViewById(R.id.jian_x_dibian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.Printinfo.PrintSpeed -= 1;
                // PrintSpeed follows the same pattern, held between 1 and 5 by this clamp and the
                // one in the increment handler.
                drawArea.dragView.lb.Printinfo.PrintSpeed = (drawArea.dragView.lb.Printinfo.PrintSpeed > 1) ? drawArea.dragView.lb.Printinfo.PrintSpeed : 1;
                textViewSpeed.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintSpeed));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.Printinfo.PrintSpeed += 1;
                drawArea.dragView.lb.Printinfo.PrintSpeed = (drawArea.dragView.lb.Printinfo.PrintSpeed < 5) ? drawArea.dragView.lb.Printinfo.PrintSpeed : 5;
                textViewSpeed.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintSpeed));
            }
        });

        //标签起始模值
        textViewH  = (TextView)_context.label_layout.findViewById(R.id.text_x_dibian21);
        _context.label_layout.findViewById(R.id.jian_x_dibian22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.leftMargin -= 1;
                // leftMargin is floored at 0 on decrease. The increment handler has no upper
                // limit.
                drawArea.dragView.lb.leftMargin = (drawArea.dragView.lb.leftMargin <= 0) ? 0 : drawArea.dragView.lb.leftMargin;
                // The ".00" pattern has no required integer digit. 0 is shown as ".00" and 3 as
                // "3.00", while bindElement's "0.00" pattern shows 0 as "0.00".
                DecimalFormat df = new DecimalFormat(".00");
                textViewH.setText(df.format(drawArea.dragView.lb.leftMargin));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian23).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.leftMargin += 1;
                DecimalFormat df = new DecimalFormat(".00");
                textViewH.setText(df.format(drawArea.dragView.lb.leftMargin));
            }
        });

        //垂直
        textViewV  = (TextView)_context.label_layout.findViewById(R.id.text_x_dibian3s);
        _context.label_layout.findViewById(R.id.jian_x_dibian3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.topMargin -= 1;
                // topMargin is floored at 0 just as leftMargin is, and it also has no upper bound
                // on increase.
                drawArea.dragView.lb.topMargin = (drawArea.dragView.lb.topMargin <= 0) ? 0 : dragView.lb.topMargin;
                DecimalFormat df = new DecimalFormat(".00");
                textViewV.setText(df.format(drawArea.dragView.lb.topMargin));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.topMargin += 1;
                DecimalFormat df = new DecimalFormat(".00");
                textViewV.setText(df.format(drawArea.dragView.lb.topMargin));
            }
        });

        //标签名称
        tv_labelname = (TextView)_context.label_layout.findViewById(R.id.tv_labelname);
        tv_labelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dbg_122","4");
                // The code 1234 passed to openDialog is the same value that changeLabelInfo
                // switches on to update the label name. Width uses 2345 and height uses 3456.
                _context._newform.openDialog(v.getId(),1234);
            }
        });

        tv_labelwidth= (TextView)_context.label_layout.findViewById(R.id.tv_labelwidth);
        tv_labelwidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._newform.openDialog(v.getId(),2345);
            }
        });

        tv_labelheight= (TextView)_context.label_layout.findViewById(R.id.tv_labelheight);
        tv_labelheight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._newform.openDialog(v.getId(),3456);
            }
        });


        //横向纵向
        radioGroupDirection = _context.label_layout.findViewById(R.id.radio1);
        int count = radioGroupDirection.getChildCount();
        // A listener is set on each radio button rather than on the group. Each one stores its own
        // tag as the value.
        for( int i = 0;i < count ; i++)
        {
            View view = radioGroupDirection.getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must hold integer text, or parseInt throws. bindElement uses
                    // PrintDirect as a child index, so each button's tag must equal its position
                    // in the group for the saved choice to be shown again.
                    drawArea.dragView.lb.Printinfo.PrintDirect = Integer.parseInt(v.getTag().toString());
                }
            });
        }

        //是否分页
        radioGroupPageType = _context.label_layout.findViewById(R.id.radio_encoad);
        count = radioGroupPageType.getChildCount();
        for( int i = 0;i < count ; i++)
        {
            View view = radioGroupPageType.getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same tag-equals-position rule applies to PageType, which bindElement
                    // also reads back by child index.
                    drawArea.dragView.lb.Printinfo.PageType = Integer.parseInt(v.getTag().toString());
                }
            });
        }
    }

    //选择Excel文件
    public void selectExcelPath(String data){
        //判断文件是否是Excel文件
        if(!data.endsWith(".xls") && !data.endsWith(".xlsx")){
            Toast.makeText(_context, "文件格式错误！", Toast.LENGTH_LONG).show();
            return;
        }
        // The path is recorded and the old rows are cleared before reading. Rows from an earlier
        // file therefore never mix with the new ones.
        textViewExcelFileName.setText(data);
        drawArea.dragView.lb.DataSourcePath = data;
        drawArea.dragView.excelDataSource.clear();
        //读取Excel文件，获取数据源
        List<List<String>> optArray;
        // ".xlsx" is tested first. Any other name that passed the check above ends in ".xls" and
        // goes to readXls.
        if (data.endsWith(".xlsx")) {
            ExcelUtil excelUtil = new ExcelUtil();
            optArray = excelUtil.readXlsx(data);
        }else {
            //读取excel文件
            ExcelUtil excelUtil = new ExcelUtil();
            optArray = excelUtil.readXls(data);
        }
        // excelDataSource holds the sheet as a list of rows, each a list of cell strings, as
        // returned by ExcelUtil.
        drawArea.dragView.excelDataSource.addAll(optArray);
    }

    //改变标签名称和大小
    public void changeLabelInfo(String data,int rid){
        // rid is one of the codes given to openDialog in the constructor. Any other value falls
        // through the switch and changes nothing.
        switch (rid){
            case 1234:
                tv_labelname.setText(data);
                drawArea.dragView.lb.LabelName = data;
                break;
            case 2345: {
                // The TextView is set before parsing, so text that is not a number still appears
                // in the view. Float.parseFloat then throws NumberFormatException before Width
                // changes.
                tv_labelwidth.setText(data);
                float width = Float.parseFloat(data);
                drawArea.dragView.lb.Width = width;
                // After the new size is stored, the draw area frame is rebuilt from both Width and
                // Height, so the other dimension is passed unchanged.
                _context._drawArea.setDrawAreaFrame(false, new Point(), drawArea.dragView.lb.Width, drawArea.dragView.lb.Height);
            }
            break;
            case 3456: {
                tv_labelheight.setText(data);
                float height = Float.parseFloat(data);
                drawArea.dragView.lb.Height = height;
                _context._drawArea.setDrawAreaFrame(false, new Point(), drawArea.dragView.lb.Width, drawArea.dragView.lb.Height);
            }
            break;
        }
    }

    //改变背景图
    public void changeBKImage(String data){
        backgroundImagePath.setText(data);
        drawArea.dragView.lb.backGroundImageUrl = data;
        // BitmapFactory.decodeFile returns null for a path it cannot decode. The label then draws
        // with no image, even though the path text and backGroundImageUrl stay set.
        drawArea.dragView.currentLabelImage = BitmapFactory.decodeFile(data);
        drawArea.dragView.invalidate();
    }

    /**
     * These views are found once in the constructor and are shared by the click handlers and
     * bindElement. The name, width and height views are public.
     */
    public TextView tv_labelname,tv_labelwidth,tv_labelheight;
    CheckBox isLock;
    TextView textViewExcelFileName,backgroundImagePath,textViewDes,textViewSpeed,textViewH,textViewV;
    public RadioGroup radioGroupDirection,radioGroupPageType;

    @Override
    public void onClick(View v) {

    }

    /**
     * Every value is read from drawArea.dragView.lb; the temp and dragView parameters are not
     * used. Sizes and margins are shown with "0.00", so a width of 40 appears as "40.00".
     */
    @Override
    public void bindElement(element temp,DragIZMView dragView) {
        //标签名称
        tv_labelname.setText(drawArea.dragView.lb.LabelName);
        //标签尺寸
        DecimalFormat df = new DecimalFormat("0.00");
        tv_labelheight.setText(df.format(drawArea.dragView.lb.Height));
        tv_labelwidth.setText(df.format(drawArea.dragView.lb.Width));
        //打印方向
        this.radioGroupDirection.check(this.radioGroupDirection.getChildAt(drawArea.dragView.lb.Printinfo.PrintDirect).getId());
        //是否分页方式
        this.radioGroupPageType.check(this.radioGroupPageType.getChildAt(drawArea.dragView.lb.Printinfo.PageType).getId());
        // PrintDestiny and PrintSpeed are shown as plain integers, matching what their plus and
        // minus handlers write.
        textViewDes.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintDestiny));
        //速度
        textViewSpeed.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintSpeed));
        //起始模值
        textViewH.setText(df.format(drawArea.dragView.lb.leftMargin));
        //垂直
        textViewV.setText(df.format(drawArea.dragView.lb.topMargin));
    }
}
