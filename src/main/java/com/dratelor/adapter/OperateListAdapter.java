/*
 * Lists the operation records of an in/out detail in a ListView, each row showing the name in
 * brackets, the content and the time. setNewData copies the given records into the adapter's own
 * list and asks for a redraw. getView reads the records back through getItem, which returns a new
 * blank record for a position past the end instead of null. Rows are reused through a view holder
 * stored as the view's tag.
 */
package com.dratelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.network.response.InoutDetailResponse;
import com.dormetia.jkvideo_player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作记录适配器
 */
public class OperateListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: setNewData copies entries into it, so later changes to the caller's
     * list are not seen until setNewData runs again.
     */
    private List<InoutDetailResponse.ResultDTO.OperationRecordsDTO> operationList = new ArrayList<>();

    public LayoutInflater inflater;
    public Context mContext = null;

    public OperateListAdapter(Context con) {
        mContext = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null data empties the list, which leaves the ListView without rows.
     */
    public void setNewData(List<InoutDetailResponse.ResultDTO.OperationRecordsDTO> data) {
        operationList.clear();
        if (data != null) {
            operationList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == operationList || operationList.size() == 0 ? 0 : operationList.size();
    }

    @Override
    public InoutDetailResponse.ResultDTO.OperationRecordsDTO getItem(int position) {
        InoutDetailResponse.ResultDTO.OperationRecordsDTO blankRecord = new InoutDetailResponse.ResultDTO.OperationRecordsDTO();

        // A position past the end, e.g. 5 in a three-item list, gets the blank record built above
        // instead of an exception.
        return null == operationList || operationList.size() == 0 || position >= operationList.size() ? blankRecord : operationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for a new row. A reused row takes its holder from the
        // tag, and all three texts are overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_operate_item, null);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.operateName = convertView.findViewById(R.id.operateName);
            holder.operateContent = convertView.findViewById(R.id.operateContent);
            holder.operateTime = convertView.findViewById(R.id.operateTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // String concatenation turns a null name into "[null]".
        holder.operateName.setText("[" + getItem(position).operationName + "]");
        holder.operateContent.setText(getItem(position).operationContent);
        holder.operateTime.setText(getItem(position).createTime);

        return convertView;
    }

    class ViewHolder {
        LinearLayout content;//背景
        TextView operateName;//显示操作名称
        TextView operateContent;//显示操作内容
        TextView operateTime;//操作时间

    }

}
