/*
 * Lets the user request a repair-record report for a vehicle by VIN. The VIN can be typed in or
 * read by OCR from a photo. The activity first binds views, then wires clicks, then in initData
 * registers a local broadcast receiver and loads the supported-brand grid and the points-rule
 * hint. A query click reads the VIN and sends it, together with the stored plate and engine
 * values, to /vin/v1/apply_record; the response leads to a wait dialog, a details screen, a
 * recharge dialog or an error dialog. The fields vin, license_plate, engine and isNotEnough are
 * shared between the click handlers and the receiver, so a later broadcast can resend the last
 * query.
 */
package com.norrevo.carsourcecompile.main.home.repair_inquire;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.home.repair_inquire.adapter.SupportBrandAdapter;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.SupportBrand;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.SupportBrandsEntity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.IntegraRuleActivty;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.model.ContentModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.model.JiFenNetModel;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.PaySelectWebActivity;
import com.norrevo.extend.activity.AlbumModel;
import com.norrevo.extend.activity.CustomAlbum;
import com.norrevo.extend.view.picclip.ExtClipCallBack;
import com.norrevo.extend.view.picclip.ExtPicClipBean;
import com.norrevo.extend.view.picclip.ExtPicClipperFactory;
import com.norrevo.net.network.NetWorking;
import com.norrevo.otherservices.ocr_vehicle.OsOcrCameraAc;
import com.norrevo.otherservices.ocr_vehicle.OsOcrVehicle;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIN维修记录查询
 */
@NBSInstrumented
public class RepairRecordInquiryActivity extends BaseActivity implements View.OnClickListener, TitleView.OnClickRightListener {

    /**
     * Broadcast action for resubmitting a query: the receiver takes the license_plate and engine
     * extras and resends the request with the last queried vin.
     */
    public static String REPAIR_RCORD_INQUIRY = "com.example.zhihuangtongerqi.REPAIR_RCORD_INQUIRY";//维修查询报告

    private EditText mInput_vin_et;
    private FontTextView mBrandTex;
    private FrameLayout mBrandFra;
    private TextView mCha_xun_tv;
    private TextView mVin_hint_tv;//积分规则提示
    private FontButtonView mContact_kefu_tv;
    /**
     * Set only when the query button is clicked, so it stays null if a broadcast resends the
     * request before any query has been made.
     */
    private String vin;
    private SupportBrandAdapter mSupportBrandAdapter;
    private List<SupportBrand> mSupportBrandList;
    private GridView mSupport_Brands_gv;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Set to true only when the recharge button of the low-balance dialog is tapped, and set to
     * false when the contact button opens payment directly; a PAY_SUCCEED broadcast resends the
     * query only while this is true.
     */
    private boolean isNotEnough;//积分余额不足
    /**
     * Starts empty and is replaced by broadcast extras; getStringExtra can return null, which
     * requestApplyReport treats the same as empty.
     */
    private String license_plate = "";//车牌号
    private String engine = "";//发动机号
    private FontTextView mTipTex;
    private NetWorkProgressDialog mDialog;
    private ImageView mCameraImg;
    private RoundAngleImageView mPicImg;
    private FrameLayout mImgContainer;
    private String mScore;
    private String mJiFen;

    @Override
    public void findView() {
        setTitleViewText("维修记录查询");
        setRightText("我的报告");
        setOnRightClickListener(this);
        setContentView(R.layout.aty_repair_record_layout);
        mInput_vin_et = findFontEdit(R.id.mInput_vin_et);
        mCha_xun_tv = findFontTextView(R.id.mCha_xun_tv);
        mVin_hint_tv = findFontTextView(R.id.vin_hint_tv);

        mContact_kefu_tv = findFontButton(R.id.mContact_kefu_tv);

        mCameraImg = (ImageView) findViewById(R.id.camera);
        mPicImg = (RoundAngleImageView) findViewById(R.id.pic);
        mImgContainer = (FrameLayout) findViewById(R.id.img_container);
        mBrandTex = findFontTextView(R.id.brand);
        mBrandFra = (FrameLayout) findViewById(R.id.brand_fra);
        mSupport_Brands_gv = (GridView) findViewById(R.id.mSupport_Brands_gv);
        // A transparent selector hides the default highlight drawn on touched grid items.
        mSupport_Brands_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mTipTex = findFontTextView(R.id.tip_tex);

    }

    @Override
    public void setEvent() {
        mCha_xun_tv.setOnClickListener(this);
        mVin_hint_tv.setOnClickListener(this);
        mContact_kefu_tv.setOnClickListener(this);
        mCameraImg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The receiver is registered below and unregistered in onDestroy, so it only lives as long
        // as this activity.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REPAIR_RCORD_INQUIRY);
        intentFilter.addAction("com.example.zhihuangtongerqi.PAY_SUCCEED");
        // A single progress dialog is created here and reused for every OCR run; it is shown
        // before or right after recognition starts and dismissed in the OCR callbacks.
        mDialog = new NetWorkProgressDialog(this);
        mDialog.configTitle("正在识别车架号(vin码)...");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Returning early keeps this action from also falling into the payment branch, so
                // one broadcast sends at most one request.
                if (TextUtils.equals(action, REPAIR_RCORD_INQUIRY)) {
                    license_plate = intent.getStringExtra("license_plate");
                    engine = intent.getStringExtra("engine");
                    Log.e("pla", "-----" + license_plate);
                    requestApplyReport(vin, license_plate, engine);
                    return;
                }
                // After a successful payment the query is resent automatically, but only if the
                // payment was started from the low-balance dialog.
                if (TextUtils.equals(action, "com.example.zhihuangtongerqi.PAY_SUCCEED") && isNotEnough) {
                    requestApplyReport(vin, license_plate, engine);
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        mSupportBrandList = new ArrayList<SupportBrand>();
        mSupportBrandAdapter = new SupportBrandAdapter(this, mSupportBrandList);
        mSupport_Brands_gv.setAdapter(mSupportBrandAdapter);
        // The two requests are independent: one fills the brand grid and the other the hint text,
        // so their completion order does not matter.
        requestSupportBrand();
        requestActionScore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hooks: each path out of this method must call onClickEventExit to pair with
        // the enter call, which is why the early return below calls it too.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.vin_hint_tv:
                Intent intent = new Intent(this, IntegraRuleActivty.class);
                startActivity(intent);
                break;

            case R.id.camera:
                // A random UUID gives each capture its own file under the application path; for
                // clipped photos the rotated result is written back to this same path.
                final String imgName = UUID.randomUUID().toString();
                final String photoPath = CarSourceApplication.APPLICATION_PATH + "/" + imgName + "-original.jpg";
                // The callback gets the chosen images and a code; code 2 goes through compress,
                // clip and rotate before OCR, while any other code shows the file and runs OCR on
                // it directly.
                openDialogForPhoto(this, photoPath, new CustomAlbum.CustomAlbumCallBack() {
                    @Override
                    public void customAlbum(List<AlbumModel> list, int Code_camera) {
                        for (AlbumModel albumModel : list) {
                            String path = albumModel.getPath();
                            if (2 == Code_camera) {
                                File file = new File(path);
                                // Compressing the file before decoding keeps the bitmap passed to
                                // the clipper smaller.
                                String compressToFile = Compressor.getDefault(RepairRecordInquiryActivity.this).compressToFile(file).getPath();
                                Bitmap bit = NBSBitmapFactoryInstrumentation.decodeFile(compressToFile);
                                ExtPicClipperFactory.clipper().picClip(ExtPicClipBean.bean().setContext(RepairRecordInquiryActivity.this).setImg(bit).setClipDecorateImage(R.drawable.crop_frame), new ExtClipCallBack() {
                                    @Override
                                    public void complete(Bitmap bitmap) {
                                        //将裁剪后的图片旋转-90度
                                        Matrix m = new Matrix();
                                        // Rotating by -90 degrees swaps the dimensions; for
                                        // example an 800x400 crop becomes a 400x800 bitmap, and
                                        // that rotated bitmap is what OCR receives.
                                        m.postRotate(-90);
                                        Bitmap inputB = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                                        try {
                                            FileOutputStream out = new FileOutputStream(photoPath);
                                            inputB.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();
                                            NetWorking.getInstance(RepairRecordInquiryActivity.this).img("sdcard://" + photoPath, mPicImg);
                                            // Only the clipped source is recycled; inputB is still
                                            // needed for OCR below. If writing fails, the preview
                                            // is not loaded, but OCR still runs because the
                                            // following steps are outside the try.
                                            bitmap.recycle();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        afterSelectPic();
                                        recognitionVin(inputB);
                                        mDialog.show();
                                    }
                                });
                                // This image is handled entirely by the clip callback, so the
                                // direct-path handling below is skipped for it.
                                continue;
                            }
                            // In the non-clipped case the dialog is shown before OCR starts, so
                            // that the path variant can dismiss it at once if the file fails to
                            // decode.
                            NetWorking.getInstance(RepairRecordInquiryActivity.this).img("sdcard://" + path, mPicImg);
                            afterSelectPic();
                            mDialog.show();
                            recognitionVin(path);

                        }
                    }
                }, 1);
                break;
            case R.id.mCha_xun_tv:
                // The VIN is taken from the input field only here; the broadcast receiver reuses
                // this stored value.
                vin = mInput_vin_et.getText().toString();
                if (TextUtils.isEmpty(vin)) {
                    showToast("请输入VIN码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Plate and engine come from the last REPAIR_RCORD_INQUIRY broadcast and may be
                // empty, in which case they are left out of the request.
                requestApplyReport(vin, license_plate, engine);
                break;
            case R.id.mContact_kefu_tv:
                // Cleared so that a payment started from this button does not trigger an automatic
                // resubmission on PAY_SUCCEED.
                isNotEnough = false;
                Intent payIntent = new Intent(this, PaySelectWebActivity.class);
                startActivity(payIntent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Replaces the brand area with the photo preview and its tip once an image has been chosen.
     */
    private void afterSelectPic() {
        mTipTex.setVisibility(View.VISIBLE);
        mImgContainer.setVisibility(View.VISIBLE);
        mBrandFra.setVisibility(View.GONE);
        mBrandTex.setVisibility(View.GONE);
    }


    //积分余额不足弹出框
    private void showRechangeDialog() {
        // In this layout the view with id cancel is labelled as the recharge button and call_out
        // as the cancel button; recharging opens the payment page and sets isNotEnough, so that a
        // later PAY_SUCCEED broadcast resends the query.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.apply_phone_call_layout, new LinearLayout(this), true);
        dialog.setContentView(contentView);
        FontTextView content = (FontTextView) dialog.findViewById(com.norrevo.extend.R.id.text);
        FontTextView cancelTex = (FontTextView) dialog.findViewById(com.easemob.redpacketui.R.id.cancel);
        cancelTex.setText("充值");
        FontTextView callOutTex = (FontTextView) dialog.findViewById(R.id.call_out);
        callOutTex.setText("取消");
        content.setText("积分不够，查询失败！" + "\n" + "是否进行充值？");
        cancelTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(RepairRecordInquiryActivity.this, PaySelectWebActivity.class);
                startActivity(intent);
                isNotEnough = true;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        callOutTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void onClickRight() {
        // The right title text opens the list of the user's own reports.
        startActivity(new Intent(this, MyRepairRecordActivity.class));
    }

    @Override
    public void onClickRightImageView() {

    }

    /**
     * Builds the query parameters: vin is always put, even when null. The plate is URL-encoded
     * before it goes into the URL, while the engine number is sent as it is. Null or empty plate
     * and engine values are left out.
     */
    private void requestApplyReport(String vin, String license, String engine) {
        HashMap<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("vin", vin);
        if (!TextUtils.isEmpty(license)) {
            parmas.put("license_plate", URLEncoder.encode(license));
        }
        if (!TextUtils.isEmpty(engine)) {
            parmas.put("engine", engine);
        }
        NetWorking.getInstance(this).get(Urls.getUrl("/vin/v1/apply_record", parmas), new CarSourceCompileListener(this) {
            @Override
            public void onSuccess(JSONObject response) {
                // The input is cleared on every response that reaches onSuccess, before err_no is
                // checked, so an error result also empties the field.
                mInput_vin_et.setText("");
                try {
                    String code = response.getString("err_no");
                    Log.e("ws", NBSJSONObjectInstrumentation.toString(response));
                    // err_no "0" means the request was accepted. An empty data string, or an empty
                    // object (which getString returns as "{}"), leads to the wait dialog; any
                    // other data is parsed for a message and a parameter.
                    if (code.equals("0")) {
                        String entry = response.getString("data");
                        Log.e("entry", "----" + entry);
                        if (entry.equals("{}") || TextUtils.isEmpty(entry)) {
                            showWaitDialog();
                        } else {
                            getMoreMessage(entry);
                        }
                    } else {
                        String err_msg = response.getString("err_msg");
                        String s = "积分余额不足";
                        // An error message containing the low-balance text opens the recharge
                        // dialog; any other error text is shown as it is in the error dialog.
                        if (err_msg.contains(s)) {
                            showRechangeDialog();
                        } else {
                            createWrongVIn(err_msg);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the user gets no feedback.
                    e.printStackTrace();
                }
            }
        });
    }

    //弹出的框
    private void createWrongVIn(String err_msg) {
        // Shows the server's error text in a dialog that is dismissed through its close image.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.cost_score_pop_layout, new LinearLayout(this), false);
        dialog.setContentView(view);
        FontTextView content = (FontTextView) view.findViewById(R.id.content_score);
        content.setText(err_msg);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        VdsAgent.showDialog(dialog);
    }

    private void getMoreMessage(String entity) {
        try {
            // The data object's message is shown as a toast, and its param is passed to the
            // details screen; optInt gives 0 when param is missing or not numeric.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(entity);
            if (null != jsonObject) {
                String message = jsonObject.optString("message");
                int param = jsonObject.optInt("param");
                showToast(message);
                Intent intent = new Intent(this, RepairRecordInquiryMoreActivity.class);
                intent.putExtra("param", param);
                startActivity(intent);
            } else {
                VdsAgent.showToast(Toast.makeText(this, "查询结果平均反馈时间为30分钟/单，请稍等，之后您可以进入“维修记录查询-我的报告”中查看详细报告单", Toast.LENGTH_LONG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brands are appended to the shared list rather than replacing it; initData calls this once,
     * and notifying the adapter redraws the grid.
     */
    private void requestSupportBrand() {
        HashMap<String, Object> parmas = new HashMap<String, Object>();
        NetWorking.getInstance(this).get(Urls.getUrl("/vin/v1/supply_brands", parmas), new CarSourceCompileListener<SupportBrandsEntity>(this) {
            @Override
            public void success(SupportBrandsEntity supportBrandsEntity) {
                mSupportBrandList.addAll(supportBrandsEntity.getBrands());
                mSupportBrandAdapter.notifyDataSetChanged();
            }

            @Override
            public void failMessage(String message) {
                // The message is passed to the base listener first, then also shown as a toast.
                super.failMessage(message);
                showToast(message);
            }
        });
    }

    private void requestActionScore() {
        // The points-rule description returned here becomes the colored hint text under the VIN
        // field.
        NetWorking.getInstance(this).get(Urls.getUrl("/vin/v1/integral_desc"), new CarSourceCompileListener<JiFenNetModel>(this) {
            @Override
            public void success(JiFenNetModel jiFenNetModel) {
                settext(jiFenNetModel.getContent());
            }
        });
    }

    //设置不同颜色的文本提示
    private void settext(List<ContentModel> list) {
        // Each item becomes a font run with '#' put in front of its color; for example the items
        // (FF0000, "A") and (333333, "B") give a red "A" followed by a grey "B". A null or empty
        // list leaves the existing hint unchanged.
        if (null != list && list.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < list.size(); i++) {
                Spanned span = Html.fromHtml("<font color='#" + list.get(i).getColor() + "'>" + list.get(i).getDesc() + "</font>");
                builder.append(span);
            }
            mVin_hint_tv.setText(builder);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no broadcast reaches this receiver after the
        // activity is destroyed.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * The button with id cancel opens the user's report list and closes the dialog; call_out only
     * closes the dialog.
     */
    private void showWaitDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);

        View contentView = LayoutInflater.from(this).inflate(R.layout.repair_inquire_dialog, null);
        dialog.setContentView(contentView);
        FontTextView content = (FontTextView) dialog.findViewById(com.norrevo.extend.R.id.text);
        FrameLayout cancelTex = (FrameLayout) dialog.findViewById(com.easemob.redpacketui.R.id.cancel);
        FrameLayout callOutTex = (FrameLayout) dialog.findViewById(R.id.call_out);
        content.setText("查询结果平均反馈时间为30分钟/单，请稍等，之后您可以进入“维修记录查询-我的报告”中查看详细报告单。");
        cancelTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(RepairRecordInquiryActivity.this, MyRepairRecordActivity.class);
                startActivity(intent);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        callOutTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        VdsAgent.showDialog(dialog);
    }


    /**
     * Path variant. OCR starts only if the file decodes to a bitmap; otherwise the progress dialog
     * is closed at once with the retry toast. The callback closes the progress dialog and fills the
     * VIN field from the "field_vin" key, or shows a retry toast when it is empty.
     */
    private void recognitionVin(String compressToFile) {
        Bitmap bit = NBSBitmapFactoryInstrumentation.decodeFile(compressToFile);
        if (null != bit) {
            OsOcrVehicle.asynOcr(bit, new OsOcrVehicle.OcrCallBack() {
                @Override
                public void ocr(Map<String, String> map) {
                    mDialog.dismiss();
                    String vin = map.get("field_vin");
                    if (!TextUtils.isEmpty(vin)) {
                        mInput_vin_et.setText(vin);
                    } else {
                        showToast("识别失败，换个姿势试试！");
                    }
                }
            });
        } else {
            mDialog.dismiss();
            showToast("识别失败，换个姿势试试！");
        }
    }

    /**
     * Bitmap variant, used after clipping: its callback handles the result the same way as the
     * path variant, and a null image starts no OCR.
     */
    private void recognitionVin(Bitmap image) {
        if (null != image) {
            OsOcrVehicle.asynOcr(image, new OsOcrVehicle.OcrCallBack() {
                @Override
                public void ocr(Map<String, String> map) {
                    mDialog.dismiss();
                    String vin = map.get("field_vin");
                    if (!TextUtils.isEmpty(vin)) {
                        mInput_vin_et.setText(vin);
                    } else {
                        showToast("识别失败，换个姿势试试！");
                    }
                }
            });
        }
    }

    @Override
    protected void openCamera(String path, CustomAlbum.CustomAlbumCallBack customAlbumCallBack) {
        // The callback is stored in the inherited mCallBack so it can be used when the result
        // comes back. Request code 10001 is sent both as an extra and as the request code, and the
        // OCR camera writes its picture to the given path.
        this.mCallBack = customAlbumCallBack;
        Intent intent = new Intent(this, OsOcrCameraAc.class);
        intent.putExtra("requestcode", 10001);
        intent.putExtra("outputpath", path);
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports the lifecycle event to the monitoring agent before calling super; onPostResume,
        // onStart and onStop below follow the same pattern.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
