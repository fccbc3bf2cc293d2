/*
 * Shows a device's video channels in a RecyclerView, with one channel marked as selected. The
 * adapter keeps the caller's list object, and the selection lives in each channel bean's own
 * selected flag. selectIndex clears every flag, sets one and redraws, and onBindViewHolder picks
 * the background from that flag. The constructor selects index 0, so a non-empty list starts with
 * the first channel highlighted. Taps and long presses go to optional listeners with the bound
 * position and its channel.
 */
package com.dratelor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratelor.base.bean.DeviceDetailBean;
import com.dratelor.cloudss.utils.ListTool;
import com.dormetia.jkvideo_player.R;

import java.util.List;

public class IpcListAdapter extends RecyclerView.Adapter<IpcListAdapter.IpcViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed in, so the selection flags set here are written into
     * the caller's beans.
     */
    private List<DeviceDetailBean.VideoChannelsBean> videoChannelList = null;
    private IpcListAdapter.OnItemClickListener clickListener = null;
    private IpcListAdapter.OnItemLongClickListener longClickListener = null;


    public IpcListAdapter(Context context, List<DeviceDetailBean.VideoChannelsBean> videoChannelList){
        this.context = context;
        this.videoChannelList = videoChannelList;
        // Runs at construction so the first channel starts highlighted. When ListTool.isEmpty
        // reports the list empty, nothing is flagged.
        selectIndex(0);
    }


    @Override
    public IpcListAdapter.IpcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_ipc_item,parent,false);
        return new IpcListAdapter.IpcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IpcListAdapter.IpcViewHolder ipcViewHolder, final int position) {
        // A null entry returns before any binding, so the reused holder keeps the background, text
        // and listeners of the channel it showed last.
        if(null == videoChannelList.get(position)){
            return;
        }
        DeviceDetailBean.VideoChannelsBean videoChannel = videoChannelList.get(position);

        if(videoChannel.isSelected()){
            ipcViewHolder.rltIpc.setBackgroundResource(R.drawable.btn_themecolor_bg);
        }else{
            ipcViewHolder.rltIpc.setBackgroundResource(R.drawable.btn_graycolor_bg);
        }

        // An online channel shows no status text, and any other channel shows the not-opened
        // label.
        ipcViewHolder.tvStatus.setText(videoChannel.isOnline()?"":"未开通");
        // Falls back to the channel id when the name is null or empty, e.g. an unnamed channel
        // with id 3 shows "3".
        ipcViewHolder.tvIpc.setText(TextUtils.isEmpty(videoChannel.getChannelName())?(""+videoChannel.getChannelId()):videoChannel.getChannelName());

        // New listeners are set on every bind and capture that bind's position. A click therefore
        // reports the index the row had when it was last bound, and the channel read from the list
        // at that index.
        ipcViewHolder.rltIpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position,videoChannelList.get(position));
                }
            }
        });

        ipcViewHolder.rltIpc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null){
                    longClickListener.onItemLongClick(position,videoChannelList.get(position));
                }
                // Returning true consumes the long press, so no click follows it, whether or not a
                // listener is set.
                return true;
            }
        });

    }

    /**
     * Afterwards exactly one channel is flagged: all flags are cleared first, then the one at
     * index is set. The index must lie within the list, and the whole list is redrawn, not just
     * the two changed rows.
     */
    public void selectIndex(int index){
        if(ListTool.isEmpty(videoChannelList)){
            return;
        }
        for(DeviceDetailBean.VideoChannelsBean bean : videoChannelList){
            bean.setSelected(false);
        }
        videoChannelList.get(index).setSelected(true);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IpcListAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(IpcListAdapter.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return videoChannelList == null ? 0 : videoChannelList.size();
    }

    public static class IpcViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rltIpc;
        TextView tvStatus;
        TextView tvIpc;

        public IpcViewHolder(View itemView) {
            super(itemView);
            rltIpc = itemView.findViewById(R.id.rlt_ipc);
            tvStatus = itemView.findViewById(R.id.tv_ipcStatus);
            tvIpc = itemView.findViewById(R.id.tv_ipc);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int pos, DeviceDetailBean.VideoChannelsBean videoChannelsBean);
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int pos, DeviceDetailBean.VideoChannelsBean videoChannelsBean);
    }

}
