/*
 * Lists remote recordings in a RecyclerView through BaseQuickAdapter, which calls convert with
 * each visible row's RemoteRecord. convert fills in the start time, a type label chosen by the
 * record type code and the duration, then colours the row by the record's selected flag.
 * selectIndex sets that flag on one record and redraws. The constructor's list is both handed to
 * the base adapter and kept in data, so both work on the same records.
 */
package com.dratelor.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dratelor.basic.utils.DateUtil;
import com.dratelor.cloudss.live.playback.bean.RemoteRecord;
import com.dormetia.jkvideo_player.R;

import java.util.List;

public class RecordListAdapter extends BaseQuickAdapter<RemoteRecord, BaseViewHolder> {

    private Context context = null;
    /**
     * The same list object the base adapter shows. selectIndex writes the selection flags through
     * it.
     */
    private List<RemoteRecord> data = null;

    public RecordListAdapter(Context context,List<RemoteRecord> list) {
        super(R.layout.recycler_video_item, list);
        this.context = context;
        this.data = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, RemoteRecord bean) {
        // DateUtil reformats the start time from the DATE_BACKSTAGE pattern into the DATE_SIMPLE
        // pattern.
        helper.setText(R.id.videoDate, DateUtil.formatTime(bean.getStartTime(), DateUtil.DATE_BACKSTAGE, DateUtil.DATE_SIMPLE));
        // 按录像类型代码显示类型名称
        if (78 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_1));
        } else if (84 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_2));
        } else if (77 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_3));
        } else if (65 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_4));
        } else if (68 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_5));
        } else if (79 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_6));
        } else if (67 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_7));
        } else if (73 == bean.getRecordType()) {
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_8));
        } else {
            // Eight codes have their own label string, and every other code, including zero, gets
            // record_kind_9.
            helper.setText(R.id.videoType, context.getResources().getString(R.string.record_kind_9));
        }

        // A label from resources is joined by a full-width colon to the text
        // DateUtil.getDurationTime builds from the file duration.
        helper.setText(R.id.videoDuration, context.getResources().getString(R.string.record_duration_time) + "：" + DateUtil.getDurationTime(bean.getFileDuration()));

        // Both branches set the background and all three text colours, so a reused row never keeps
        // the colours of the record it showed before.
        if(bean.isSelected()){
            helper.setBackgroundColor(R.id.content, context.getResources().getColor(R.color.colorPrimary));
            helper.setTextColor(R.id.videoDate,context.getResources().getColor(R.color.colorWhite));
            helper.setTextColor(R.id.videoType,context.getResources().getColor(R.color.colorWhite));
            helper.setTextColor(R.id.videoDuration,context.getResources().getColor(R.color.colorWhite));
        }else{
            helper.setBackgroundColor(R.id.content, context.getResources().getColor(R.color.colorWhite));
            helper.setTextColor(R.id.videoDate,context.getResources().getColor(R.color.colorGray));
            helper.setTextColor(R.id.videoType,context.getResources().getColor(R.color.colorGray));
            helper.setTextColor(R.id.videoDuration,context.getResources().getColor(R.color.colorGray));
        }

    }

    /**
     * With position 2 in five records, only record 2 is flagged and 0, 1, 3 and 4 are cleared. A
     * position at or past the size changes no flag, but the list still redraws. A negative
     * position passes the size check and clears every flag.
     */
    public void selectIndex(int position){
        if(data != null && data.size() > position){
            for(int i = 0; i < data.size(); i++){
                if(i == position){
                    data.get(i).setSelected(true);
                }else{
                    data.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }
}
