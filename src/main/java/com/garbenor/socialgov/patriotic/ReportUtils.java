package com.garbenor.socialgov.patriotic;

import android.annotation.SuppressLint;
import android.view.View;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.FileAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.file.FileInfo;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class ReportUtils {

    /**
     * Accepts either the type name or its numeric code, for example "toilet" or "1". Unknown
     * values return 0, which is not a drawable ID, and a null argument throws NullPointerException
     * in the switch.
     */
    public static int nameConvertIconId(String resId){ //根据类型名称转换为图标资源ID
        int value = 0;
        switch (resId){
            case "toilet":
            case "1":
                value = R.drawable.report_type_cesuo; //厕所
                break;
            case "public_wash":
            case "2":
                value = R.drawable.report_type_xisouci; //洗手间
                break;
            case "restaurant":
            case "3":
                value = R.drawable.report_type_canting;//餐厅
                break;
            case "public_place":
            case "4":
                value = R.drawable.report_type_cangsuo; //场所
                break;
            case "bazaar":
            case "5":
                value = R.drawable.report_type_jishi;//集市
                break;
        }
        return value;
    }
    public static void updatePhoneOrVideo(LinearListView sheetPhotoListView, List<FileInfo> photoList){
        if(photoList != null && !photoList.isEmpty()){
            sheetPhotoListView.setVisibility(View.VISIBLE);
            // The adapter is cached in a view tag, so the grid wrapper and click listener are
            // built only once per list view. Later calls just replace the items.
            FileAdapter imageAdapter = (FileAdapter) sheetPhotoListView.getTag(R.id.lvPhotoOrVideo);
            if (imageAdapter == null) {
                imageAdapter = new FileAdapter();
                // Three columns with 10dp spacing between cells.
                sheetPhotoListView.setAdapter(new GridAdapterWrapper(imageAdapter, 3).setHorizontalSpace(WUtils.dipToPixel(10))
                        .setVerticalSpace(WUtils.dipToPixel(10)).setPadding(WUtils.dipToPixel(1))
                        .setOnGridItemClickListener(new PhoneOrVideoClickListener()));
                sheetPhotoListView.setTag(R.id.lvPhotoOrVideo, imageAdapter);
            }
            imageAdapter.replaceAll(photoList);
            // The plain tag keeps the last list that was shown. A null or empty list hides the
            // view and leaves both tags unchanged.
            sheetPhotoListView.setTag(photoList);
        }else {
            sheetPhotoListView.setVisibility(View.GONE);
        }
    }


    @SuppressLint("DefaultLocale")
    public static String distanceHandle(double distance){ //格式化距离
        // Values above 1000 are shown in kilometres with one decimal, so 1500 gives "1.5km".
        // Exactly 1000 stays in metres and gives "1000.0m".
        if(distance > 1000){
            return String.format("%.1fkm", distance/1000);
        }else{
            return String.format("%.1fm", distance);
        }
    }
}
