/*
 * Lists the payment orders of an in/out detail in a ListView. Each row shows the order number, a
 * status label, the total and the time, followed by one line per purchased item. The goodsDetail
 * JSON string is parsed by JsonUtil into goods entries, and addGoodsLayout rebuilds the goods
 * container from them on every bind. setNewData copies the given orders into the adapter's own
 * list, and getItem returns a blank order instead of null for a position past the end.
 */
package com.dratelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratelor.cloudss.utils.JsonUtil;
import com.dratelor.network.response.InoutDetailResponse;
import com.dormetia.jkvideo_player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付记录适配器
 */
public class OrderListAdapter extends BaseAdapter {
    private List<InoutDetailResponse.ResultDTO.OrderDetailsDTO> orderList = new ArrayList<>();

    public LayoutInflater inflater;
    public Context mContext = null;

    public OrderListAdapter(Context con) {
        mContext = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNewData(List<InoutDetailResponse.ResultDTO.OrderDetailsDTO> data) {
        orderList.clear();
        if (data != null) {
            orderList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == orderList || orderList.size() == 0 ? 0 : orderList.size();
    }

    @Override
    public InoutDetailResponse.ResultDTO.OrderDetailsDTO getItem(int position) {
        InoutDetailResponse.ResultDTO.OrderDetailsDTO blankOrder = new InoutDetailResponse.ResultDTO.OrderDetailsDTO();

        return null == orderList || orderList.size() == 0 || position >= orderList.size() ? blankOrder : orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_order_item, null);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.orderNo = convertView.findViewById(R.id.orderNo);
            holder.orderStatus = convertView.findViewById(R.id.orderStatus);
            holder.orderAmount = convertView.findViewById(R.id.orderAmount);
            holder.orderTime = convertView.findViewById(R.id.orderTime);
            holder.llt_goodsDetail = convertView.findViewById(R.id.llt_goodsDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderNo.setText("订单号：" + getItem(position).outTradeNo);
        // The status code is turned into a bracketed label by getOrderStatus.
        holder.orderStatus.setText(getOrderStatus(getItem(position).status));
        holder.orderAmount.setText("总额：¥" + getItem(position).totalAmount);
        holder.orderTime.setText(getItem(position).createTime);

        // Parsing runs on every bind, so each row shown while scrolling parses its JSON again.
        List<InoutDetailResponse.ResultDTO.OrderGoodsDTO> list = JsonUtil.getObjList(getItem(position).goodsDetail,
                InoutDetailResponse.ResultDTO.OrderGoodsDTO.class);
        addGoodsLayout(holder.llt_goodsDetail, list);

        return convertView;
    }

    /**
     * An empty or null list hides the container and leaves its old children in place but unseen.
     * Otherwise the container is emptied first, because rows are reused; without removeAllViews, a
     * reused row would keep the previous order's goods and add the new ones after them.
     */
    private void addGoodsLayout(LinearLayout llt, List<InoutDetailResponse.ResultDTO.OrderGoodsDTO> list) {
        if (null != list && list.size() > 0) {
            llt.setVisibility(View.VISIBLE);

            llt.removeAllViews();
            for (InoutDetailResponse.ResultDTO.OrderGoodsDTO goodsDTO : list) {
                // 每件商品一行
                View childView = inflater.inflate(R.layout.list_ordergoods_item, null);
                TextView goodsAmount = childView.findViewById(R.id.goodsAmount);
                TextView goodsName = childView.findViewById(R.id.goodsName);
                TextView goodsCount = childView.findViewById(R.id.goodsCount);
                goodsAmount.setText("￥" + goodsDTO.total);
                goodsName.setText(goodsDTO.goodsName);
                // Shows unit price times quantity, e.g. price 2.5 and quantity 4 give "2.5x4",
                // while total fills the amount field.
                goodsCount.setText(goodsDTO.price + "x" + goodsDTO.quantity);
                llt.addView(childView);
            }

        } else {
            llt.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 0, 1 and 2 give the unpaid, paid and expired labels. Any other code returns an empty
     * string, so a reused row's status text is blanked rather than keeping the old label.
     */
    private String getOrderStatus(int status) {
        if (status == 0) {
            return "[未支付]";
        } else if (status == 1) {
            return "[已支付]";
        } else if (status == 2) {
            return "[已失效]";
        }

        return  "";
    }


    class ViewHolder {
        RelativeLayout content;//背景
        TextView orderNo;//订单号
        TextView orderStatus;//订单状态
        TextView orderAmount;//订单总额
        TextView orderTime;//订单时间
        LinearLayout llt_goodsDetail;//商品详情
    }

}
