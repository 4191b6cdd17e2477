/*
 * Binds each GoodsComment to a fixed row layout with the user's avatar, nickname, comment text and
 * time. There are no child click targets or view-type branches.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.bean.GoodsComment;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.ViewHolderHelper;

public class GoodsCommentAdapter extends BaseRecyclerAdapter<GoodsComment> {

    public GoodsCommentAdapter(RecyclerView rv) {
        super(rv, R.layout.goods_comment_item_layout);
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, GoodsComment model) {
        // The avatar is loaded from the comment's user image URL through the same image helper the
        // other adapters use.
        ImageDisplay.display(holder.getImageView(R.id.civ_user_image), model.getUserImageUrl());
        holder.setText(R.id.tv_nick_name, model.getUserNick());
        holder.setText(R.id.tv_content, model.getContent());
        holder.setText(R.id.tv_time, model.getTime());
    }
}
