/*
 * Shows the check record of an in/out detail in a ListView. setNewData replaces the list with at
 * most one record, so getCount returns 0 or 1. getView fills a reused or newly inflated row from
 * getItem. getItem never returns null, so the row binding reads fields without null checks. The
 * inflater comes from the constructor's context and is used for every new row.
 */
package com.dratelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratelor.network.response.InoutDetailResponse;
import com.dormetia.jkvideo_player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 核查记录适配器
 */
public class CheckListAdapter extends BaseAdapter {
    /**
     * Holds zero or one record, and only setNewData changes it.
     */
    private List<InoutDetailResponse.ResultDTO.InOutRecordDTO> recordList = new ArrayList<>();

    public LayoutInflater inflater;
    public Context mContext = null;

    public CheckListAdapter(Context con) {
        mContext = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument leaves the list empty, so the ListView shows no row. notifyDataSetChanged
     * makes the ListView call getCount and getView again.
     */
    public void setNewData(InoutDetailResponse.ResultDTO.InOutRecordDTO data) {
        recordList.clear();
        if (data != null) {
            recordList.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == recordList || recordList.size() == 0 ? 0 : recordList.size();
    }

    @Override
    public InoutDetailResponse.ResultDTO.InOutRecordDTO getItem(int position) {
        // A new blank record is built on every call, even when a real one is returned. It stands
        // in for a position past the end, e.g. position 1 while only one record is held.
        InoutDetailResponse.ResultDTO.InOutRecordDTO blankRecord = new InoutDetailResponse.ResultDTO.InOutRecordDTO();

        return null == recordList || recordList.size() == 0 || position >= recordList.size() ? blankRecord : recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is being reused, so the layout is inflated and its views
        // are looked up once and kept as the tag. A reused row gets them back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_check_item, null);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.remark = convertView.findViewById(R.id.remark);
            holder.checkOperate = convertView.findViewById(R.id.checkOperate);
            holder.checkTime = convertView.findViewById(R.id.checkTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only isCheck equal to 1 shows the reason and operator. Any other value shows the
        // placeholder and clears the operator that a reused row may still hold.
        if (getItem(position).isCheck != 1) {
            holder.remark.setText("暂无核查记录");
            holder.checkOperate.setText("");
        } else {
            holder.remark.setText(getItem(position).reason);
            holder.checkOperate.setText("操作人：" + getItem(position).customerName);

        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout content;//背景
        TextView remark;//核查原因
        TextView checkOperate;//显示操作人
        TextView checkTime;//核查时间

    }

}
