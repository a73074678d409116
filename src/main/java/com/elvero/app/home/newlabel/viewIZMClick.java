/*
 * Wires the new-label editor's buttons to the owning NewIZMActivity and turns taps into editing
 * actions on the activity's draw area. The constructor registers the activity as click listener on
 * the editing toolbar views. click(View) branches on the tapped view's id to move, scale, rotate,
 * align, copy, undo or delete the selection, swap bottom panels, add elements, or start other
 * activities. createNewLabel sizes the drawing frame from the new-label form and fills the label
 * model held by dragView, either from scratch or by reframing an existing label. shibie_select and
 * showExcelSelect build dialogs whose buttons are also wired to the activity, and the Excel dialog
 * loads a chosen data file into dragView on a worker thread.
 */
package com.elvero.app.home.newlabel;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.ExcelAdapter;
import com.elvero.app.dialog.BackDialog;
import com.elvero.app.dialog.CConfirmDialog;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.ConfirmDialog2;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.home.MainActivity;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.home.PrintActivity;
import com.elvero.app.printer.Print;
import com.elvero.app.second.LogoActivity;
import com.elvero.app.third.VoiceActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.uitls.TakePhotoUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.zxing.activity.CaptureActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no UI of its own: every view lookup, toast, dialog and activity start goes through the
 * activity passed to the constructor.
 */
public class viewIZMClick {

    /**
     * Owning editor activity. Its _drawArea receives every editing call, and its panel fields are
     * what the visibility helpers below toggle.
     */
    NewIZMActivity _context;

    /**
     * Rebuilt on every showExcelSelect call so it lists the history as loaded at that moment; the
     * long-press handler refreshes it after a delete.
     */
    ExcelAdapter excelAdapter;
    /**
     * Replaced with a new Dialog on every showExcelSelect call, so it always refers to the most
     * recently shown Excel picker.
     */
    Dialog excelSelectDialog;
    /**
     * Created once, on the first shibie_select call, and reused afterwards; null until then.
     */
    Dialog shibie_selectDialog;

    private ScheduledThreadPoolExecutor mThreadPoolExecutor;
    /**
     * Static, so the value is shared by every instance and visible to other classes; both the
     * photo and the album choice set it to 1.
     */
    public static int PHOTO_SHIBIE_PATH = 0;

    /**
     * Must run after the activity's layout is set, since findViewById returns null for views not
     * yet inflated and the setOnClickListener calls would then throw. Ids that click handles but
     * that are not registered here, such as the element buttons, react only if their views get a
     * listener some other way.
     */
    public viewIZMClick(NewIZMActivity activity) {
        _context = activity;

        activity.findViewById(R.id.page_fram).setOnClickListener(_context);
        _context.findViewById(R.id.iscroll).setOnClickListener(_context);

        _context.findViewById(R.id.topiv_compment).setOnClickListener(_context);
        _context.findViewById(R.id.topiv_delete).setOnClickListener(_context);

        _context.findViewById(R.id.jia_w_one).setOnClickListener(_context);
        _context.findViewById(R.id.jian_w_one).setOnClickListener(_context);

        _context.findViewById(R.id.btn_roateqag).setOnClickListener(_context);

        _context.findViewById(R.id.topiv_revoke).setOnClickListener(_context);
        _context.findViewById(R.id.topiv_redo).setOnClickListener(_context);

        _context.findViewById(R.id.btn_copy).setOnClickListener(_context);

        // The multi-select view is the only one of these that is also stored in an activity field.
        _context.multselect = _context.findViewById(R.id.multselect);
        _context.multselect.setOnClickListener(_context);

        _context.findViewById(R.id.btn_align).setOnClickListener(_context);
        _context.findViewById(R.id.btn_placechange).setOnClickListener(_context);

        _context.findViewById(R.id.btn_left).setOnClickListener(_context);
        _context.findViewById(R.id.btn_right).setOnClickListener(_context);
        _context.findViewById(R.id.btn_top).setOnClickListener(_context);
        _context.findViewById(R.id.btn_bottom).setOnClickListener(_context);

        _context.findViewById(R.id.newlabel_postion_change_exit).setOnClickListener(_context);

        _context.findViewById(R.id.btn_align_left).setOnClickListener(_context);
        _context.findViewById(R.id.btn_align_right).setOnClickListener(_context);
        _context.findViewById(R.id.btn_align_bottom).setOnClickListener(_context);
        _context.findViewById(R.id.btn_align_top).setOnClickListener(_context);
        _context.findViewById(R.id.btn_align_hcenter).setOnClickListener(_context);
        _context.findViewById(R.id.btn_align_vcenter).setOnClickListener(_context);
        _context.findViewById(R.id.newlabel_align_mode_exit).setOnClickListener(_context);
    }

    /**
     * Label view whose lb field is the label model. Save, share, print, createNewLabel and Excel
     * selection all read or write dragView.lb, so it has to refer to the current label before any
     * of those paths run.
     */
    DragIZMView dragView;

    /**
     * Returns the bottom area to the tool list: the tools are shown, and the attribute, position
     * and alignment panels are hidden. The container gets a fixed height of 220 dp, converted to
     * pixels by AppUtil.dp2px for the current screen.
     */
    void hideAttributes() {
        _context.newizm_bottom_tools.setVisibility(View.VISIBLE);
        _context.newizm_bottom_element_attributes.setVisibility(View.GONE);

        _context.newlabel_postion_change.setVisibility(View.GONE);
        _context.newlabel_align_mode.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = _context.new_activity_bottom_tools.getLayoutParams();
        params.height = AppUtil.dp2px(this._context, 220);
        _context.new_activity_bottom_tools.setLayoutParams(params);
    }

    /**
     * Shows only the alignment panel. WRAP_CONTENT lets it size to its buttons instead of the
     * fixed height hideAttributes sets on the outer container.
     */
    void align() {
        _context.newizm_bottom_tools.setVisibility(View.GONE);

        _context.newizm_bottom_element_attributes.setVisibility(View.GONE);

        _context.newlabel_postion_change.setVisibility(View.GONE);

        _context.newlabel_align_mode.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = _context.newlabel_align_mode.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        _context.newlabel_align_mode.setLayoutParams(params);

    }

    /**
     * Same panel swap as align, but for the position panel with the arrow buttons.
     */
    void move() {
        _context.newizm_bottom_tools.setVisibility(View.GONE);

        _context.newizm_bottom_element_attributes.setVisibility(View.GONE);

        _context.newlabel_postion_change.setVisibility(View.VISIBLE);

        _context.newlabel_align_mode.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = _context.newlabel_postion_change.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        _context.newlabel_postion_change.setLayoutParams(params);
    }

    /**
     * Branches on the tapped view's id; ids not listed fall through and do nothing. Most branches
     * act on the current selection through _drawArea, and several ids share an action. For
     * example, every per-element width and height button calls setScale with ±0.05.
     */
    public void click(View v) {
        switch (v.getId()) {
            // Tapping the page or its parent closes any attribute panel first, then clears the
            // selection.
            case R.id.page_fram:
            case R.id.page_fram_parent:
                hideAttributes();
                _context._drawArea.unselectedAllView();
                break;

            // X and Y buttons nudge the selection by 1 unit per tap, and the H buttons change the
            // scale by 0.05, in the units _drawArea uses.
            case R.id.jia_y_one:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_one:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_one:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_one:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_one:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_one:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.topiv_compment:
                hideAttributes();
                break;

            // The toolbar width buttons call scaleView, while the per-element width buttons
            // further down call setScale.
            case R.id.jia_w_one:
                _context._drawArea.scaleView(0.05f);
                break;
            case R.id.jian_w_one:
                _context._drawArea.scaleView(-0.05f);
                break;
            //删除
            case R.id.topiv_delete:
                _context._drawArea.deleteView();
                break;

            // 锁定
            case R.id.topiv_lock:
                _context._drawArea.lockView();
                break;

            //旋转
            case R.id.btn_roateqag:
                _context._drawArea.roateView();
                break;

            //撤销
            case R.id.topiv_revoke:
                _context._drawArea.reVoke();
                break;
            //反撤销
            case R.id.topiv_redo:
                _context._drawArea.reDo();
                break;
            //复制
            case R.id.btn_copy:
                // copyView declares CloneNotSupportedException. On failure the stack trace is
                // logged and the user gets a long toast, and editing continues.
                try {
                    _context._drawArea.copyView();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    Toast.makeText(_context, "复制失败！", Toast.LENGTH_LONG).show();
                }
                break;

            //多选
            case R.id.multselect:
                _context._drawArea.munSelectView();
                break;

            // Placement and alignment buttons only swap the bottom panel. The arrow buttons move
            // the selection by 3 units per tap, with negative values meaning left or up.
            case R.id.btn_placechange:
                move();
                break;
            case R.id.btn_align:
                align();
                break;
            case R.id.btn_left:
                _context._drawArea.moveViewX(-3);
                break;
            case R.id.btn_right:
                _context._drawArea.moveViewX(3);
                break;
            case R.id.btn_top:
                _context._drawArea.moveViewY(-3);
                break;
            case R.id.btn_bottom:
                _context._drawArea.moveViewY(3);
                break;
            // Leaving the position panel hides it and brings the tool list back.
            case R.id.newlabel_postion_change_exit:
                _context.findViewById(R.id.newlabel_postion_change).setVisibility(View.GONE);
                _context.newizm_bottom_tools.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_align_left:
                _context._drawArea.alignLeft();
                break;
            case R.id.btn_align_right:
                _context._drawArea.alignRight();
                break;
            case R.id.btn_align_bottom:
                _context._drawArea.alignBottom();
                break;
            case R.id.btn_align_top:
                _context._drawArea.alignTop();
                break;
            case R.id.btn_align_hcenter:
                _context._drawArea.alignHcenter();
                break;
            case R.id.btn_align_vcenter:
                _context._drawArea.alignVcenter();
                break;
            // Unlike the position exit, this only hides the alignment panel and leaves
            // newizm_bottom_tools as it is.
            case R.id.newlabel_align_mode_exit:
                _context.findViewById(R.id.newlabel_align_mode).setVisibility(View.GONE);
                break;

            // Each element button adds one element whose kind is given by the activity's type
            // constant, with null as the second argument.
            case R.id.btnTxT:
                Log.d("yu_Canvas文本3", String.valueOf("btnTxT"));
                _context._drawArea.addSingleView(_context.TEXT, null);
                break;

            case R.id.btnB1D:
                _context._drawArea.addSingleView(_context.ONECODE, null);
                break;
            case R.id.btnB2D:
                _context._drawArea.addSingleView(_context.QRCODE, null);
                break;
            // LogoActivity is opened with LOGOACTIVITY = 1. Its result comes back to the
            // activity's onActivityResult under request code 18.
            case R.id.btnLogo:
                Intent intent = new Intent(_context, LogoActivity.class);
                intent.putExtra("LOGOACTIVITY", 1);
                _context.startActivityForResult(intent, 18);
                break;
            case R.id.btnTable:
                _context._drawArea.addSingleView(_context.FRAME, null);
                break;
            case R.id.btnDatetime:
                _context._drawArea.addSingleView(_context.TIMEELELETE, null);
                break;
            case R.id.btnSeq:
                _context._drawArea.addSingleView(_context.SEQELEMENT, null);
                break;
            case R.id.btnLine:
                _context._drawArea.addSingleView(_context.LINE, null);
                break;
            case R.id.btnRect:
                _context._drawArea.addSingleView(_context.CACENG, null);
                break;
            case R.id.btnExcel:
                Toast.makeText(_context, "功能开发中！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnIMG:
                Toast.makeText(_context, "功能开发中！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnRead:
                Toast.makeText(_context, "功能开发中！", Toast.LENGTH_SHORT).show();
                break;
            // From API 19 up, the scanner starts only after the camera permission is granted; a
            // refusal does nothing. On older versions it starts directly. Request code 17 in both
            // cases.
            case R.id.btnScan:
                if (Build.VERSION.SDK_INT >= 19) {
                    String permissions = Manifest.permission.CAMERA;
                    _context.requestPermission(permissions, new BaseActivity.OnRequestPermissionListener() {
                        @Override
                        public void onCompleted(boolean ret) {
                            if (ret) {
                                _context.startActivityForResult(new Intent(_context, CaptureActivity.class), 17);
                            }
                        }
                    });
                } else {
                    _context.startActivityForResult(new Intent(_context, CaptureActivity.class), 17);
                }
                break;

            case R.id.ll_devices:
                _context._newform.selectDevices();
                break;
            case R.id.top_2_back:
                // The back dialog receives the draw area's dragView, not this class's dragView
                // field.
                BackDialog.Builder builder = new BackDialog.Builder(_context, _context._drawArea.dragView);
                BackDialog backDialog = builder.create();
                backDialog.show();
                break;


            case R.id.btn_share:

                // Shares the label model held by dragView.
                SharePreUtil.share(_context, dragView.lb);
                break;


            case R.id.sure:
                // The new-label form's confirm button takes the fresh-label path of
                // createNewLabel, including the device-type check.
                createNewLabel(true, "newlabel");
                break;
            case R.id.cancel:
                _context.finish();
                break;
            case R.id.btn_savelabel:
                // Nothing happens unless Util.checkLoginfo passes. The confirm dialog then offers
                // three choices: save in place (OK), save under a new name (OK2), or cancel.
                if (!Util.checkLoginfo(_context)) {
                    return;
                }
                final ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(_context);
                confirmDialog2.setOK(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Print direction is forced to 0 only while the thumbnail bitmap is
                        // rendered, then restored. The saved image is therefore unrotated while
                        // the label keeps its chosen direction. The selection is cleared before
                        // rendering.
                        int oldDirect = dragView.lb.Printinfo.PrintDirect;
                        dragView.lb.Printinfo.PrintDirect = 0;
                        dragView.setUnSelected();
                        Bitmap goalImg = Print.CreatePrintBitmap(dragView.lb, true);
                        dragView.lb.Printinfo.PrintDirect = oldDirect;
                        String bmpBase64 = BitmapUtils.bitmapToBase64(goalImg);
                        // false here and true in the save-as branch is the only difference in the
                        // saveIZMLabel call between the two paths.
                        Util.saveIZMLabel(_context, bmpBase64, dragView.lb, false);
                        String json = Util.convertLabel2Json2(dragView.lb);
                        // labelMD5 is set to the hash of the label's JSON right after saving, so
                        // it matches the stored state.
                        _context.labelMD5 = AppUtil.MD5(json);
                        confirmDialog2.dismiss();
                    }
                }).setMessage("确认保存吗?").setOK2(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog2.dismiss();
                        // Save-as replaces the first dialog with a name prompt. Confirming writes
                        // the trimmed name into the label and then follows the same render, save
                        // and hash steps with saveIZMLabel's last argument set to true.
                        final CConfirmDialog confirmDialog = new CConfirmDialog(_context, R.layout.dialog_saveas);
                        final EditText editText = confirmDialog.view.findViewById(R.id.editText3);
                        confirmDialog.view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String lbname = editText.getText().toString().trim();
                                // An empty or all-blank name shows a toast and keeps the prompt
                                // open.
                                if (lbname.length() <= 0) {
                                    Toast.makeText(_context, "标签名称必须输入！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The name is set before rendering and saving so the stored label
                                // and its JSON hash both carry it.
                                dragView.lb.LabelName = lbname;
                                dragView.setUnSelected();
                                int oldDirect = dragView.lb.Printinfo.PrintDirect;
                                dragView.lb.Printinfo.PrintDirect = 0;
                                Bitmap goalImg = Print.CreatePrintBitmap(dragView.lb, true);
                                dragView.lb.Printinfo.PrintDirect = oldDirect;
                                String bmpBase64 = BitmapUtils.bitmapToBase64(goalImg);

                                Util.saveIZMLabel(_context, bmpBase64, dragView.lb, true);
                                String json = Util.convertLabel2Json2(dragView.lb);

                                _context.labelMD5 = AppUtil.MD5(json);

                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                        // Focus and the soft keyboard are requested 300 ms after show, giving the
                        // dialog window time to appear and take focus.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                editText.setFocusable(true);
                                editText.setFocusableInTouchMode(true);
                                editText.requestFocus();
                                InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(editText, 0);
                            }
                        }, 300);
                    }
                }).setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog2.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_printlabel:
                // Printer name and MAC are copied from MainActivity's static fields into the label
                // before conversion, so PrintActivity receives them inside the "label" JSON extra.
                // The result returns under request code 9500. This path uses convertLabel2Json,
                // while saving uses convertLabel2Json2.
                dragView.lb.Printinfo.PrintName = MainActivity.PrintName;
                dragView.lb.Printinfo.PrintMacAddress = MainActivity.PrintMacAddress;
                String json = Util.convertLabel2Json(dragView.lb);
                Intent printintent = new Intent(_context, PrintActivity.class);
                printintent.putExtra("label", json);
                _context.startActivityForResult(printintent, 9500);

                break;
            // These three ids belong to the recognition dialog built in shibie_select. Each choice
            // closes that dialog after starting the camera, the album (request code 35) or
            // VoiceActivity (request code 36).
            case R.id.photo_shibie:
                PHOTO_SHIBIE_PATH=1;
                TakePhotoUtil.startCamera(_context);
                shibie_selectDialog.dismiss();
                break;
            case R.id.image_shibie:
                PHOTO_SHIBIE_PATH=1;
                TakePhotoUtil.startAlbum(_context, 35);
                shibie_selectDialog.dismiss();
                break;
            case R.id.excelfromwx:

                // getLaunchIntentForPackage returns null when the app is not installed. In that
                // case a toast is shown and click returns.
                Intent lan_wx = _context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (lan_wx == null) {
                    Toast.makeText(_context, "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh MAIN/LAUNCHER intent is built with the app's launcher component and
                // NEW_TASK, so the app opens at its entry screen in its own task.
                Intent wxintent = new Intent(Intent.ACTION_MAIN);
                wxintent.addCategory(Intent.CATEGORY_LAUNCHER);
                wxintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cmp = lan_wx.getComponent();
                wxintent.setComponent(cmp);
                _context.startActivity(wxintent);
                break;
            case R.id.newlabel_excel_data_select_exit:
                excelSelectDialog.dismiss();
                break;
            case R.id.voice_shibie:
                Intent intent1 = new Intent(_context, VoiceActivity.class);
                _context.startActivityForResult(intent1, 36);
                shibie_selectDialog.dismiss();
                break;

            case R.id.excelfromqq:
                // Same launch pattern as the WeChat branch, for QQ.
                Intent lan_qq = _context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                if (lan_qq == null) {
                    Toast.makeText(_context, "未安装QQ", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent qqIntent = new Intent(Intent.ACTION_MAIN);
                qqIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName qqComponentName = lan_qq.getComponent();
                qqIntent.setComponent(qqComponentName);
                _context.startActivity(qqIntent);
                break;


            // The text, frame, line, bitmap, logo, QR and recy attribute panels repeat one set of
            // actions. Width and height both change the scale by ±0.05. Rotation sets an absolute
            // angle of 0, 90, 180 or 270 rather than adding to the current one. X and Y nudge by
            // 1.
            case R.id.jia_w_text:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_text:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.rotate0_one_text:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one_text:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one_text:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one_text:
                _context._drawArea.setRotateDegree(270);
                break;
            case R.id.jia_y_text:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_text:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_text:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_text:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_text:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_text:
                _context._drawArea.setScale(-0.05f);
                break;

            case R.id.jia_w_fram:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_fram:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.rotate0_one_form:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one_form:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one_form:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one_form:
                _context._drawArea.setRotateDegree(270);
                break;
            case R.id.jia_y_fram:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_fram:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_fram:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_fram:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_fram:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_fram:
                _context._drawArea.setScale(-0.05f);
                break;

            case R.id.jia_w_line:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_line:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.rotate0_one_line:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one_line:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one_line:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one_line:
                _context._drawArea.setRotateDegree(270);
                break;
            case R.id.jia_y_line:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_line:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_line:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_line:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_line:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_line:
                _context._drawArea.setScale(-0.05f);
                break;

            case R.id.jia_w_bimap:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_bitmap:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.rotate0_one_imag:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one_imag:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one_imag:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one_imag:
                _context._drawArea.setRotateDegree(270);
                break;

            case R.id.jia_y_bitmap:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_bitmap:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_bitmap:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_bitmap:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_bitmap:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_bitmap:
                _context._drawArea.setScale(-0.05f);
                break;


            case R.id.jia_w_logo:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_logo:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.rotate0_one:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one:
                _context._drawArea.setRotateDegree(270);
                break;

            case R.id.jia_y_logo:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_logo:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_logo:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_logo:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_logo:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_logo:
                _context._drawArea.setScale(-0.05f);
                break;


            case R.id.rotate0_one_qr:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one_qr:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one_qr:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one_qr:
                _context._drawArea.setRotateDegree(270);
                break;


            case R.id.jia_w_recy:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_recy:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.rotate0_one_recy:
                _context._drawArea.setRotateDegree(0);
                break;
            case R.id.rotate90_one_recy:
                _context._drawArea.setRotateDegree(90);
                break;
            case R.id.rotate180_one_recy:
                _context._drawArea.setRotateDegree(180);
                break;
            case R.id.rotate270_one_recy:
                _context._drawArea.setRotateDegree(270);
                break;

            case R.id.jia_y_recy:
                _context._drawArea.setViewY(1f);
                break;
            case R.id.jian_y_recy:
                _context._drawArea.setViewY(-1f);
                break;
            case R.id.jia_x_recy:
                _context._drawArea.setViewX(1f);
                break;
            case R.id.jian_x_recy:
                _context._drawArea.setViewX(-1f);
                break;
            case R.id.jia_h_recy:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_recy:
                _context._drawArea.setScale(-0.05f);
                break;

        }
    }

    /**
     * Both size fields must hold a parseable number; empty or non-numeric text is reported to the
     * user and nothing is created. A value above 1000 is capped at 1000, in the field text
     * ("1000.00") and in the value used below.
     */
    public void createNewLabel(boolean isnew,String _fromType) {
        // Height and width are read from the form and parsed before anything else is changed, so a
        // parse failure leaves the editor untouched.
        String vl = _context._newform.et_label_height.getText().toString().trim();
        String vl2 = _context._newform.et_label_width.getText().toString().trim();
        Float height;
        Float width;
        try {
            height = Float.parseFloat(vl);
            width = Float.parseFloat(vl2);
        } catch (NumberFormatException e) {
            Toast.makeText(_context, "标签宽高必须输入数字！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (height > 1000) {
            _context._newform.et_label_height.setText("1000.00");
            height = 1000f;
        }
        if (width > 1000) {
            _context._newform.et_label_width.setText("1000.00");
            width = 1000f;
        }
        // A fresh label is built when isnew is set or dragView is null. Otherwise the existing
        // label is reframed, and the size typed into the form is replaced by the label's own Width
        // and Height.
        if (isnew || dragView == null) {
            TextView tv = _context.viewNewLabel.findViewById(R.id.tv_device_name);
            // With "newlabel", the placeholder text still in the device field shows a toast and
            // returns before the frame is set. Any other _fromType skips the device check and
            // leaves DeviceCode unchanged.
            if(_fromType.equals("newlabel")){
                String device_name = tv.getText().toString();
                if (device_name.equals("请选择设备类型")) {
                    Toast.makeText(_context, "设备型号必须选择！", Toast.LENGTH_SHORT).show();
                    return;
                }
                _context._drawArea.setDrawAreaFrame(true, new Point(), width, height);
                dragView.lb.DeviceCode = device_name;
            }else{
                _context._drawArea.setDrawAreaFrame(true, new Point(), width, height);
            }
            dragView.lb.LabelName = _context._newform.et_label_name.getText().toString();
            dragView.lb.Width = width;
            dragView.lb.Height = height;
            // Each radio group needs a checked button whose tag is an integer string. That integer
            // becomes the print direction, then the page type from the second group.
            RadioGroup group = (RadioGroup) _context.viewNewLabel.findViewById(R.id.radio1);
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            View tv2 = group.findViewById(checkedRadioButtonId);
            int direction = Integer.parseInt(tv2.getTag().toString());
            dragView.lb.Printinfo.PrintDirect = direction;

            group = (RadioGroup) _context.viewNewLabel.findViewById(R.id.radio2);
            checkedRadioButtonId = group.getCheckedRadioButtonId();
            tv2 = group.findViewById(checkedRadioButtonId);
            int type = Integer.parseInt(tv2.getTag().toString());
            dragView.lb.Printinfo.PageType = type;
            // The blank label is the first undo step, as a loaded label's is in NewIZMActivity.
            if (_fromType.equals("newlabel")) {
                try {
                    _context._drawArea.saveRevoke(dragView.lb.clone(), 0);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

        } else {


            // The current model and data-source path are kept and written back after
            // setDrawAreaFrame. Whatever that call does to dragView.lb, the view ends up with the
            // same model and path.
            width = dragView.lb.Width;
            height = dragView.lb.Height;
            label lb = dragView.lb;
            final String filepath = dragView.lb.DataSourcePath;

            _context._drawArea.setDrawAreaFrame(true, new Point(), width, height);

            dragView.lb = lb;

            dragView.lb.DataSourcePath = filepath;
            // DataSourcePath must not be null here. A non-empty path reloads the Excel data on a
            // new thread, with the activity's progress dialog shown before it starts and dismissed
            // from that thread once reading ends.
            if(filepath.length()>0){
                _context.newProgressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dragView.excelDataSource = new ExcelUtil().readExcel(dragView.lb.DataSourcePath);
                        _context.newProgressDialog.dismiss();
                    }
                });
                thread.start();
            }
            // Redraws the reframed label.
            dragView.invalidate();
        }
        // Both branches finish by closing the new-label dialog and showing the editing menu, tools
        // and hide-tools button. The early returns above skip this, leaving the dialog open for
        // correction.
        _context.newDialog.dismiss();

        _context.new_menu_bottom.setVisibility(View.VISIBLE);
        _context.new_activity_bottom_tools.setVisibility(View.VISIBLE);
        _context.acnew_image_hidetools.setVisibility(View.VISIBLE);
    }


    /**
     * Built on the first call only; later calls show the same dialog again. The three choices are
     * wired to the activity's listener, so they arrive back in click under their own ids.
     */
    public void shibie_select() {
        if (shibie_selectDialog == null) {

            View view = View.inflate(_context, R.layout.dialog_shibie_select, null);
            view.findViewById(R.id.photo_shibie).setOnClickListener(_context);
            view.findViewById(R.id.image_shibie).setOnClickListener(_context);
            view.findViewById(R.id.voice_shibie).setOnClickListener(_context);


            // Centered and wrapped to its content. A null background drawable drops the window's
            // default frame.
            shibie_selectDialog = new Dialog(_context);
            shibie_selectDialog.setContentView(view);
            Window window = shibie_selectDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
        }
        shibie_selectDialog.show();

    }

    /**
     * Builds a new bottom dialog on every call. It lists the Excel history returned by
     * ExcelUtil.loadHistoryExcelFile, where each entry's "filepath" names a data file.
     */
    public void showExcelSelect() {
        excelSelectDialog = null;
        View excelSelectDialog_view = View.inflate(_context, R.layout.newlabel_excel_select, null);
        excelSelectDialog_view.findViewById(R.id.newlabel_excel_data_select_exit).setOnClickListener(_context);
        excelSelectDialog_view.findViewById(R.id.excelfromwx).setOnClickListener(_context);
        excelSelectDialog_view.findViewById(R.id.excelfromqq).setOnClickListener(_context);
        final JSONArray jsonArray = ExcelUtil.loadHistoryExcelFile(_context);
        ListView listView = excelSelectDialog_view.findViewById(R.id.excel_data_list);
        excelAdapter = new ExcelAdapter(_context);
        excelAdapter.jsonArray = jsonArray;
        listView.setAdapter(excelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // getString throws JSONException when an entry has no "filepath"; the catch
                    // below shows the exception message in a toast.
                    final String filepath = jsonArray.getJSONObject(i).getString("filepath");
                    if (filepath == null) {
                        Toast.makeText(_context, "文件不存在！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The path is stored on the label before reading starts. The read runs on a
                    // single-thread executor, and the progress and picker dialogs are dismissed
                    // from that thread when it finishes.
                    dragView.lb.DataSourcePath = filepath;
                    final NewProgressDialog progressDialog = new NewProgressDialog(_context, 2);
                    progressDialog.show();
                    final ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            dragView.excelDataSource = new ExcelUtil().readExcel(filepath);
                            progressDialog.dismiss();
                            excelSelectDialog.dismiss();
                        }
                    });
                    // shutdown right after execute lets the queued read finish and then ends the
                    // executor's thread instead of keeping it alive.
                    executor.shutdown();


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(_context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                try {
                    final String filepath = jsonArray.getJSONObject(i).getString("filepath");
                    if (filepath == null) {
                        Toast.makeText(_context, "文件不存在！", Toast.LENGTH_LONG).show();
                        return true;
                    }
                    final ConfirmDialog dialog = new ConfirmDialog(_context);
                    // On confirm, entry i is removed from the in-memory array and from the stored
                    // history by the same index, then the list is refreshed. Both lists must keep
                    // the same order for the indices to match.
                    dialog.setOK(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            jsonArray.remove(i);
                            ExcelUtil.removeExcelFile(_context, i);
                            excelAdapter.notifyDataSetChanged();
                        }
                    }).setMessage("确认删除数据源吗？").show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        excelAdapter.notifyDataSetChanged();
        excelSelectDialog = new Dialog(_context);
        excelSelectDialog.setContentView(excelSelectDialog_view);


        // Anchored to the bottom at full screen width and content height, with the window's
        // default background removed.
        Window window = excelSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);
        excelSelectDialog.show();
    }
}
