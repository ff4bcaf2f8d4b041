/*
 * Binds a list of saved account names to rows that hold the name and a delete icon. The adapter
 * works on the list passed in, not a copy, so a delete changes the caller's list too. A delete
 * also removes the account through Seference and clears the name field when it shows the removed
 * name.
 */
package com.veltarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.config.AppConfig;
import com.veltarel.utils.LocalCache;
import com.veltarel.utils.Seference;

import java.util.List;

/**
 * 已保存账号的下拉列表，每行可删除该账号
 */
public class UserAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mAccounts;
    private EditText mNameEt;
    private Seference mSeference;

    /**
     * popupWindow 与 userinfo 暂未使用
     */
    public UserAdapter(Context context, List<String> accounts, EditText nameEt, PopupWindow popupWindow,
                       Seference seference, LocalCache userinfo) {
        this.mContext = context;
        this.mAccounts = accounts;
        this.mNameEt = nameEt;
        this.mSeference = seference;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for later rows after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old delete listener until it is replaced below, so a click
        // always acts on the name bound last.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    AppConfig.resourceId(mContext, "xysdkitemcountlist", "layout"), null);
        }
        TextView tvUsername = (TextView) convertView.findViewById(AppConfig.resourceId(mContext, "tv_username", "id"));
        ImageView ivDelete = (ImageView) convertView.findViewById(AppConfig.resourceId(mContext, "iv_delete", "id"));
        final String name = mAccounts.get(position);
        tvUsername.setText(name);
        // 不抢焦点，行的点击仍交给列表的 OnItemClickListener
        ivDelete.setFocusable(false);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除本地保存的账号（有存储权限时同时改写 SD 卡文件）
                mSeference.removeAccount(name);
                // Removes the first equal entry only; with duplicate names, later copies stay
                // listed.
                mAccounts.remove(name);
                if (mNameEt.getText().toString().equals(name)) {
                    mNameEt.setText("");
                }
                // Redraws the list so getCount and the rows follow the shortened list.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
