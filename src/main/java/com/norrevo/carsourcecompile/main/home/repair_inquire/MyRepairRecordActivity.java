/*
 * Lists the user's repair-record reports and opens one on tap. initData fetches the records, keeps
 * them in mRecords and shows each as car name over VIN. The click handler reads mRecords by row
 * position to pass order_id and vin to CarCareActivity.
 */
package com.norrevo.carsourcecompile.main.home.repair_inquire;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.RecordModel;
import com.norrevo.net.network.NetWorking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's VIN repair-record reports, "我的报告": a tap opens the report page.
 */
public class MyRepairRecordActivity extends BaseActivity {

    private ListView mList;
    /**
     * Starts empty and is replaced by the fetched list, so row positions line up with it.
     */
    private List<RecordModel> mRecords = new ArrayList<RecordModel>();

    @Override
    public void findView() {
        setTitleViewText("我的报告");
        mList = new ListView(this);
        setContentView(mList);
    }

    @Override
    public void setEvent() {
        // Uses mList, so findView must have run before this.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRepairRecordActivity.this, CarCareActivity.class);
                // CarCareActivity receives the report's order id and VIN as extras.
                intent.putExtra("order_id", mRecords.get(position).getOrder_id());
                intent.putExtra("vin", mRecords.get(position).getVin());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // The request sends no parameters besides what Urls.getUrl adds.
        NetWorking.getInstance(this).get(Urls.getUrl(Urls.RUL_MY_RECORDS, new HashMap<String, Object>()), new CarSourceCompileListener<RecordModel>(this) {
            @Override
            public void success(List<RecordModel> result) {
                // The list is kept so the click handler can map a row position back to its record.
                mRecords = result;
                List<String> rows = new ArrayList<String>();
                for (RecordModel record : result) {
                    // Two lines per row, e.g. the car name above the VIN.
                    rows.add(record.getCar_name() + "\n" + record.getVin());
                }
                mList.setAdapter(new ArrayAdapter<String>(MyRepairRecordActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
