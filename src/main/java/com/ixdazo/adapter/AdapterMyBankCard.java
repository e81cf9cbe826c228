/*
 * Shows the user's bound bank cards in a RecyclerView and lets each row start an unbind.
 * onCreateViewHolder sizes each row from the screen height measured in the constructor, then sizes
 * the bank icon from that row height. onBindViewHolder fills in the bank name, card type and card
 * number. Tapping the unbind button opens a DialogDelete with this holder as its callback and the
 * row position. The delete callback then takes that position out of the list and notifies the
 * RecyclerView.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.bean.BeanMyBankCard;
import com.ixdazo.dialog.DialogDelete;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterMyBankCard extends RecyclerView.Adapter<AdapterMyBankCard.MyBankCardViewHolder> {
    private List<BeanMyBankCard> list;
    private Context context;
    public AdapterMyBankCard(Activity context, List<BeanMyBankCard> list ){
        this.list = list;
        this.context=context;
        // The screen is measured only when HEIGHT_SCREEN is not yet set and a context is given.
        // Row height depends on this measurement.
        if(Contants.HEIGHT_SCREEN<=0&&context!=null){
            Contants.initiScreenParam(context);
        }
    }

    @Override
    public void onBindViewHolder(MyBankCardViewHolder holder, int position) {
        BeanMyBankCard bean = list.get(position);
        if(bean!=null){
            //银行名称
            holder.bankName.setText(bean.getBankName());
            //银行类型
            holder.bankType.setText(bean.getCardType());
            //银行卡号
            holder.cardNumber.setText(bean.getCardNumber());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }



    @Override
    public MyBankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_card,parent,false);

        int w = AbsListView.LayoutParams.MATCH_PARENT;
        // Row height is 26% of the screen height, so 499px on a 1920px-tall screen. The icon is
        // 30% of that height, giving a 149px square.
        int h = (int) (Contants.HEIGHT_SCREEN * 0.26);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, h);
        view.setLayoutParams(params);
        //图片宽度
        View bankIcon = view.findViewById(R.id.bank_icon);
        int widthIcon = (int) (h*0.3);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(widthIcon,widthIcon);
        // Places the icon 15dp in from the left and top edges of the row.
        params1.setMargins(Contants.dip2px(context,15),Contants.dip2px(context,15),0,0);
        bankIcon.setLayoutParams(params1);
        return new MyBankCardViewHolder(view);
    }

    class MyBankCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,DialogDelete.Delete{
        /**
         * 银行名称
         */
        TextView bankName;
        /**
         * 银行卡类型
         */
        TextView bankType;
        /**
         * 银行图标
         */
        ImageView bankIcon,iconBack;
        /**
         * 银行卡号
         */
        TextView cardNumber;
        /**
         * 解绑
         */
        View removeBind;

        public MyBankCardViewHolder(View itemView) {
            super(itemView);
            bankName=(TextView)itemView.findViewById(R.id.bank_name);
            bankType=(TextView)itemView.findViewById(R.id.bank_type);
            bankIcon=(ImageView)itemView.findViewById(R.id.bank_icon);
            cardNumber=(TextView)itemView.findViewById(R.id.card_number);
            iconBack=(ImageView) itemView.findViewById(R.id.icon_back);
            removeBind=itemView.findViewById(R.id.remove_bind);
            removeBind.setOnClickListener(this);
        }

        @Override
        public void delete(int postion) {
            // Both calls use the position the dialog was given when it opened, which is the layout
            // position at the moment of the tap.
            AdapterMyBankCard.this.notifyItemRemoved(postion);
            AdapterMyBankCard.this.list.remove(postion);
        }

        @Override
        public void onClick(final View view) {
            if(view.getId()==R.id.remove_bind){
                        // This holder is passed as the DialogDelete.Delete callback, along with
                        // the current layout position and the dialog's label text.
                        DialogDelete dialogDelete = new DialogDelete(context,this,getLayoutPosition(),"解除绑定");
                        dialogDelete.show();
            }
        }
    }
}
