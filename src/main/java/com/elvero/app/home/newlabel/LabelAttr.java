/*
 * Keeps a label's settings panel in step with the label model held at drawArea.dragView.lb, in
 * both directions. The constructor looks up each view in _context.label_layout and gives each
 * control its own listener, and each listener writes straight into lb, dragView.excelDataSource or
 * dragView.currentLabelImage. bindElement copies the model back into the views, so it relies on
 * the constructor having already assigned every field it writes to. selectExcelPath,
 * changeLabelInfo and changeBKImage apply values that arrive from outside the panel: a picked file
 * path, or text typed into a dialog.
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
import com.elvero.app.home.NewActivity;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.view.stv.core.element;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Passes -1 and false to baseAttr and reaches the model through the inherited drawArea and
 * _context.
 */
public class LabelAttr extends baseAttr implements View.OnClickListener {
    public TextView tv_labelname;
    public TextView tv_labelwidth;
    public TextView tv_labelheight;
    /**
     * Shows the current data source path; the clear button empties it, and selectExcelPath fills
     * it only after the extension check passes.
     */
    TextView textViewExcelFileName;
    TextView backgroundImagePath;
    public RadioGroup radioGroupDirection;
    RadioGroup radioGroupPageType;

    /**
     * Displays lb.Printinfo.PrintDestiny, which the two stepper buttons keep between 1 and 15.
     */
    TextView textViewDes;
    /**
     * Displays lb.Printinfo.PrintSpeed, which the two stepper buttons keep between 1 and 5.
     */
    TextView textViewSpeed;
    TextView textViewH;
    TextView textViewV;
    CheckBox isLock;

    /**
     * Ignores its element argument and refreshes every view from lb. For example, with "0.00" a
     * width of 3.456 shows as "3.46" and a height of 50 shows as "50.00".
     */
    @Override
    public void bindElement(element element) {

        tv_labelname.setText(drawArea.dragView.lb.LabelName);

        DecimalFormat df = new DecimalFormat( "0.00");

        tv_labelheight.setText(df.format(drawArea.dragView.lb.Height));
        tv_labelwidth.setText(df.format(drawArea.dragView.lb.Width));


        // PrintDirect and PageType are used as child positions, so each must be between 0 and the
        // group's child count minus one; otherwise getChildAt returns null and getId throws.
        // Clicks store the child's tag instead, so each tag has to equal that child's position for
        // the value to return to the same button.
        radioGroupDirection.check(radioGroupDirection.getChildAt(drawArea.dragView.lb.Printinfo.PrintDirect).getId());
        radioGroupPageType.check(radioGroupPageType.getChildAt(drawArea.dragView.lb.Printinfo.PageType).getId());

        textViewDes.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintDestiny));
        textViewSpeed.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintSpeed));
        textViewH.setText(df.format(drawArea.dragView.lb.leftMargin));
        textViewV.setText(df.format(drawArea.dragView.lb.topMargin));
    }

    public LabelAttr(NewActivity context) {
        super(context, -1, false);

        isLock=(CheckBox)_context.label_layout.findViewById(R.id.islock);
        isLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the checkbox state as 1 or 0 onto the label and onto every element, and
                // clears each element's selection and zoom flags so that no handles are left on a
                // locked element. The invalidate call redraws the view with those flags.
                drawArea.dragView.lb.isLock=isLock.isChecked()?1:0;
                for(element e:drawArea.dragView.lb.Elements){
                    e.isLock=isLock.isChecked()?1:0;
                    e.isselected=false;
                    e.iszoom=false;
                }

                drawArea.dragView.invalidate();
            }
        });

        //excel数据源
        textViewExcelFileName = (TextView) _context.label_layout.findViewById(R.id.tv_exceldata);
        _context.label_layout.findViewById(R.id.cb_selectexcel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepts any MIME type and relies on selectExcelPath to reject files by extension
                // afterwards. Wrapping the intent in a chooser lets the ActivityNotFoundException
                // catch report the case where no file manager is installed.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//无类型限制
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    // The picked file arrives through the activity's result with request code
                    // 8888, not through this listener.
                    _context.startActivityForResult(Intent.createChooser(intent,"选择Excel文件"),8888);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(_context, "未找到文件管理器", Toast.LENGTH_SHORT).show();
                }

            }
        });
        _context.label_layout.findViewById(R.id.cb_clearexcel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unbinds the data source, and also reverts every element whose inputMode is 2 to
                // inputMode 0 with no column name and column index -1. Elements in any other mode
                // are left as they are.
                textViewExcelFileName.setText("");
                drawArea.dragView.lb.DataSourcePath ="";
                drawArea.dragView.excelDataSource.clear();

                for (element e:drawArea.dragView.lb.Elements){
                    if(e.inputMode==2){
                        e.inputMode =0;
                        e.dataSourceColName = "";
                        e.dataSourceColIndex =-1;
                    }
                }

            }
        });

        //背景图片
        backgroundImagePath = (TextView) _context.label_layout.findViewById(R.id.tv_imagepath);
        _context.label_layout.findViewById(R.id.cb_changeimage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Checks for an image picker before launching, which does the job of the try/catch
                // used by the Excel button. The result comes back to the activity with request
                // code 9999.
                if (intent.resolveActivity(_context.getPackageManager()) != null) {
                    _context.startActivityForResult(intent,9999);
                } else {
                    Toast.makeText(_context, "打开相册失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        _context.label_layout.findViewById(R.id.cb_clearimage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting currentLabelImage to null and invalidating removes the background from
                // the drawing straight away, not only from the saved URL.
                backgroundImagePath.setText("");
                drawArea.dragView.lb.backGroundImageUrl ="";
                drawArea.dragView.currentLabelImage=null;
                drawArea.dragView.invalidate();
            }
        });
        //打印机设置
        textViewDes = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian9);
        _context.label_layout.findViewById(R.id.jian_x_dibian11).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrement first, then clamp: from 1 the value drops to 0 and is raised back to
                // 1, so the lower bound is 1.
                drawArea.dragView.lb.Printinfo.PrintDestiny--;
                drawArea.dragView.lb.Printinfo.PrintDestiny=drawArea.dragView.lb.Printinfo.PrintDestiny>1 ?drawArea.dragView.lb.Printinfo.PrintDestiny:1;
                textViewDes.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintDestiny));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian16).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Increment first, then clamp: from 15 the value rises to 16 and is cut back to
                // 15.
                _context._drawArea.dragView.lb.Printinfo.PrintDestiny++;
                _context._drawArea.dragView.lb.Printinfo.PrintDestiny=_context._drawArea.dragView.lb.Printinfo.PrintDestiny<15 ?_context._drawArea.dragView.lb.Printinfo.PrintDestiny:15;
                textViewDes.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintDestiny));
            }
        });

        textViewSpeed = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian);
        _context.label_layout.findViewById(R.id.jian_x_dibian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Speed follows the same step-then-clamp pattern with bounds 1 to 5: at 1 a minus
                // click leaves 1, and at 5 a plus click leaves 5.
                drawArea.dragView.lb.Printinfo.PrintSpeed--;
                drawArea.dragView.lb.Printinfo.PrintSpeed=drawArea.dragView.lb.Printinfo.PrintSpeed>1 ?drawArea.dragView.lb.Printinfo.PrintSpeed:1;
                textViewSpeed.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintSpeed));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.Printinfo.PrintSpeed++;
                drawArea.dragView.lb.Printinfo.PrintSpeed=drawArea.dragView.lb.Printinfo.PrintSpeed<5 ? drawArea.dragView.lb.Printinfo.PrintSpeed:5;
                textViewSpeed.setText(String.valueOf(drawArea.dragView.lb.Printinfo.PrintSpeed));
            }
        });
        // 精确定位
        textViewH = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian21);
        _context.label_layout.findViewById(R.id.jian_x_dibian22).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps by 1 and then floors at 0: a margin of 0.5 becomes -0.5 and is set to 0.
                // The plus button below has no upper bound.
                drawArea.dragView.lb.leftMargin-=1;
                drawArea.dragView.lb.leftMargin=!(drawArea.dragView.lb.leftMargin<=0) ? drawArea.dragView.lb.leftMargin:0;
                // The ".00" pattern always prints two decimals but no leading zero, so 2.5 shows
                // as "2.50" and 0 shows as ".00".
                DecimalFormat df = new DecimalFormat( ".00");
                textViewH.setText(df.format(drawArea.dragView.lb.leftMargin));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian23).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.leftMargin+=1;
                DecimalFormat df = new DecimalFormat( ".00");
                textViewH.setText(df.format(drawArea.dragView.lb.leftMargin));
            }
        });

        textViewV = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian3s);
        _context.label_layout.findViewById(R.id.jian_x_dibian3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same step-and-floor rule as the left margin, applied to topMargin.
                drawArea.dragView.lb.topMargin-=1;
                _context._drawArea.dragView.lb.topMargin=!(drawArea.dragView.lb.topMargin<=0) ? drawArea.dragView.lb.topMargin:0;
                DecimalFormat df = new DecimalFormat( ".00");
                textViewV.setText(df.format(drawArea.dragView.lb.topMargin));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawArea.dragView.lb.topMargin+=1;
                DecimalFormat df = new DecimalFormat( ".00");
                textViewV.setText(df.format(drawArea.dragView.lb.topMargin));
            }
        });

        tv_labelname = (TextView) _context.label_layout.findViewById(R.id.tv_labelname);
        tv_labelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("yu_122", "11");
                // Each dialog is opened with a code that changeLabelInfo switches on: 1234 for the
                // name, 2345 for the width and 3456 for the height.
                _context._newform.openDialog(view.getId(),1234);

            }
        });
        tv_labelwidth = (TextView) _context.label_layout.findViewById(R.id.tv_labelwidth);
        tv_labelwidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _context._newform.openDialog(view.getId(),2345);

            }
        });

        tv_labelheight = (TextView) _context.label_layout.findViewById(R.id.tv_labelheight);
        tv_labelheight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _context._newform.openDialog(view.getId(),3456);
            }
        });

        radioGroupDirection = (RadioGroup) _context.label_layout.findViewById(R.id.radio1);
        int cCount = radioGroupDirection.getChildCount();
        // Every child of the direction group gets a listener that stores its numeric tag. A child
        // whose tag is missing or not an integer makes parseInt or toString throw on click.
        for (int j = 0; j < cCount; j++) {
            radioGroupDirection.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawArea.dragView.lb.Printinfo.PrintDirect = Integer.parseInt(view.getTag().toString());
                }
            });
        }
        radioGroupPageType = (RadioGroup) _context.label_layout.findViewById(R.id.radio_encoad);
        int vcount = radioGroupPageType.getChildCount();
        for (int j = 0; j < vcount; j++) {
            radioGroupPageType.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawArea.dragView.lb.Printinfo.PageType = Integer.parseInt(view.getTag().toString());
                }
            });
        }
    }
    @Override
    public void onClick(View view) {



    }
    /**
     * The extension test is case-sensitive, so "data.XLSX" is rejected. A file that passes
     * replaces the previous data: the path is stored and the old rows are cleared before the new
     * ones are read.
     */
    public void selectExcelPath(String path){

        if(!path.endsWith(".xls")&&!path.endsWith(".xlsx")){
            Toast.makeText(_context,"文件格式错误！",Toast.LENGTH_LONG).show();
            return;
        }

        textViewExcelFileName.setText(path);
        drawArea.dragView.lb.DataSourcePath =path;
        drawArea.dragView.excelDataSource.clear();
        List<List<String>> datas;
        // Both readers return rows as lists of cell strings. ".xlsx" is tested first because
        // ".xls" never matches a path that ends in ".xlsx".
        if(path.endsWith(".xlsx")){
            datas = new ExcelUtil().readXlsx(path);
        }else{
            datas = new ExcelUtil().readXls(path);
        }

        drawArea.dragView.excelDataSource.addAll(datas);

    }

    /**
     * id is one of the dialog codes given to openDialog in the constructor; any other id changes
     * nothing.
     */
    public void changeLabelInfo(String str ,int id){
        switch (id){
            case 1234:
                tv_labelname.setText(str);
                drawArea.dragView.lb.LabelName =(str);
                break;
            case 2345:
                // The text field is set before parsing, so input that is not a number still
                // reaches the view before Float.parseFloat throws.
                tv_labelwidth.setText(str);
                float width = Float.parseFloat(str);
                //界面放大缩小
                drawArea.dragView.lb.Width = width;
                // Both current dimensions are passed so that the frame is rebuilt at the new width
                // while keeping the existing height.
                _context._drawArea.setDrawAreaFrame(false,new Point(),drawArea.dragView.lb.Width,drawArea.dragView.lb.Height);

                break;
            case 3456:
                tv_labelheight.setText(str);
                float height = Float.parseFloat(str);
                //界面放大缩小
                drawArea.dragView.lb.Height = height;
                _context._drawArea.setDrawAreaFrame(false,new Point(),drawArea.dragView.lb.Width,drawArea.dragView.lb.Height);

                break;
            default:
                break;
        }
    }

    /**
     * BitmapFactory.decodeFile returns null for a file it can't decode, which leaves the view in
     * the same state as the clear button while the path is still stored.
     */
    public void changeBKImage(String str) {
        backgroundImagePath.setText(str);
        drawArea.dragView.lb.backGroundImageUrl =str;
        drawArea.dragView.currentLabelImage = BitmapFactory.decodeFile(str);
        drawArea.dragView.invalidate();
    }

}
