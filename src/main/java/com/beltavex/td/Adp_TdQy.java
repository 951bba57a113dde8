/*
 * Binds Item_TdInfo records to rows that show a name, an icon, the member count against its limit,
 * the contact name and phone, the id and type, and an optional description. Behaviour turns on
 * mode. In mode 0 the icon is fixed and a status label reflects getItmp2. Any other mode hides
 * that label and picks the icon and name colour by comparing getIcjrid with joinState. Taps on the
 * description, the status label and the whole row each post a Message to the caller's Handler,
 * with the row position in arg1 and a code in what.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.td.Item_TdInfo;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 团组签约列表数据适配器
 */
@SuppressLint("HandlerLeak")
public class Adp_TdQy extends BaseAdapter {
    /**
     * 团组列表
     */
    private ArrayList<Item_TdInfo> items = new ArrayList<>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * Adp_TdQy适配器使用的临时变量
     */
    private Item_TdInfo current;

    /**
     * 团组列表每行Item的界面元素
     */
    private QyHolder holder;

    private Handler handler = new Handler();

    /**
     * 当前控件所在行
     */
    private int clickedPosition = 0;

    /**
     * 显示模式，为0时显示申请加入状态
     */
    private int mode = 0;

    /**
     * Compared with each item's getIcjrid when mode is not 0. A match selects icon t_userbm_4 and
     * a black name; any other value selects t_userbm_1 and a red name.
     */
    private int joinState = 0;

    /**
     * 界面元素持有者
     */
    static class QyHolder {
        private TextView memberCountView;
        private TextView nameView;
        private ImageView iconView;
        private TextView contactView;
        private TextView statusView;
        private TextView codeView;
        private TextView summaryView;
        private RelativeLayout rowLayout;

        /**
         * The holder's fields are reached only through these static getters and setters, each
         * taking the holder as its first argument.
         */
        static RelativeLayout getRowLayout(QyHolder holder) {
            return holder.rowLayout;
        }

        static ImageView getIconView(QyHolder holder) {
            return holder.iconView;
        }

        static TextView getStatusView(QyHolder holder) {
            return holder.statusView;
        }

        static TextView getCodeView(QyHolder holder) {
            return holder.codeView;
        }

        static TextView getSummaryView(QyHolder holder) {
            return holder.summaryView;
        }

        static TextView getContactView(QyHolder holder) {
            return holder.contactView;
        }

        static TextView getNameView(QyHolder holder) {
            return holder.nameView;
        }

        static TextView getMemberCountView(QyHolder holder) {
            return holder.memberCountView;
        }

        static void setRowLayout(QyHolder holder, RelativeLayout layout) {
            holder.rowLayout = layout;
        }

        static void setIconView(QyHolder holder, ImageView imageView) {
            holder.iconView = imageView;
        }

        static void setStatusView(QyHolder holder, TextView textView) {
            holder.statusView = textView;
        }

        static void setCodeView(QyHolder holder, TextView textView) {
            holder.codeView = textView;
        }

        static void setSummaryView(QyHolder holder, TextView textView) {
            holder.summaryView = textView;
        }

        static void setContactView(QyHolder holder, TextView textView) {
            holder.contactView = textView;
        }

        static void setNameView(QyHolder holder, TextView textView) {
            holder.nameView = textView;
        }

        static void setMemberCountView(QyHolder holder, TextView textView) {
            holder.memberCountView = textView;
        }
    }

    /**
     * mark becomes mode and joinTeamId becomes joinState. Nothing in the class changes either one
     * afterwards, so the display rules stay fixed for the adapter's life.
     */
    public Adp_TdQy(Context context, ArrayList<Item_TdInfo> items, int mark, int joinTeamId, Handler handler) {
        super();
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.mode = mark;
        this.joinState = joinTeamId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views stored in a fresh holder. A recycled row takes its
        // holder from the tag, so lookups happen once per row view.
        if (convertView == null) {
            holder = new QyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_lst_item_qy, null);
            QyHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_txtName));
            QyHolder.setMemberCountView(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_txtViewCy));
            QyHolder.setIconView(holder, (ImageView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_ImgT));
            QyHolder.setContactView(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_txtUserT));
            QyHolder.setStatusView(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_lblSqZt));
            QyHolder.setCodeView(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_txtTdBh));
            QyHolder.setSummaryView(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_Qy_Item_txtTdSm));
            QyHolder.setRowLayout(holder, (RelativeLayout) convertView.findViewById(R.id.RelativeLayout321));
            convertView.setTag(holder);
        } else {
            holder = (QyHolder) convertView.getTag();
        }

        // Reading the item by position means the list must not shrink without
        // notifyDataSetChanged; otherwise get throws IndexOutOfBoundsException.
        current = items.get(position);

        QyHolder.getNameView(holder).setText(current.getStrTdName());

        // Every branch sets both the icon and the name colour, so a recycled row never keeps the
        // previous item's look for these two views.
        if (mode == 0) {
            QyHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.black));
            QyHolder.getIconView(holder).setImageResource(R.drawable.t_userbm_3);
        } else {
            if (current.getIcjrid() == joinState) {
                QyHolder.getIconView(holder).setImageResource(R.drawable.t_userbm_4);
                QyHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.black));
            } else {
                QyHolder.getIconView(holder).setImageResource(R.drawable.t_userbm_1);
                QyHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        //加入成员
        QyHolder.getMemberCountView(holder).setText("已加入成员" + String.valueOf(current.getIcycount()) + "人" + " / " + "限制" + String.valueOf(current.getIsxrs()) + "人");

        // The contact name and phone are joined with four spaces. String concatenation prints a
        // null value as "null" rather than failing.
        String strContactInfo = "联系人：" + current.getstrLxr() + "    " + "联系电话：" + current.getstrLxDh();
        QyHolder.getContactView(holder).setText(strContactInfo);

        // getItdid is rendered with String.valueOf, and the type follows after a fixed run of
        // spaces.
        String strCodeInfo = "团号：" + String.valueOf(current.getItdid()) + "           " + "类型：" + current.getstrTdLx();
        QyHolder.getCodeView(holder).setText(strCodeInfo);

        // An empty description hides the view. The visible branch is needed because a recycled row
        // may have been hidden by an earlier item. A null description would throw on equals.
        if (current.getstrTdSm().equals("")) {
            QyHolder.getSummaryView(holder).setVisibility(View.GONE);
        } else {
            QyHolder.getSummaryView(holder).setVisibility(View.VISIBLE);
            QyHolder.getSummaryView(holder).setText(current.getstrTdSm());
        }

        if (mode == 0) {
            // getItmp2 selects the status. 0 shows a green "申请加入" label; 1 shows the pending
            // notice in orange on a transparent background; 2 sets the "进入团" text but hides the
            // view. Any other value leaves the label as the recycled row had it.
            switch (current.getItmp2()) {
                case 0: //申请加入
                    QyHolder.getStatusView(holder).setText("申请加入");
                    QyHolder.getStatusView(holder).setBackgroundResource(R.drawable.textview_yj_menu_green);
                    QyHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                    break;
                case 1: //审核中
                    QyHolder.getStatusView(holder).setText("您已申请加入，正在审核中");
                    QyHolder.getStatusView(holder).setBackgroundResource(R.color.transparent);
                    QyHolder.getStatusView(holder).setTextColor(Color.rgb(244, 164, 96));
                    QyHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                    break;
                case 2: //已加入
                    QyHolder.getStatusView(holder).setText("进入团");
                    QyHolder.getStatusView(holder).setBackgroundResource(R.drawable.textview_yj_menu_ydz);
                    QyHolder.getStatusView(holder).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Outside mode 0 the label is always GONE, and a gone view takes no taps, so its
            // listener below only fires in mode 0.
            QyHolder.getStatusView(holder).setVisibility(View.GONE);
        }

        // Each clickable view gets the current position as an Integer tag at every bind, so a
        // recycled row reports the item it now shows.
        QyHolder.getSummaryView(holder).setTag(position);

        QyHolder.getSummaryView(holder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById returns the view itself when the id matches, so this is the tapped
                // description. Its tag is parsed back into the position.
                TextView txtTdSm = (TextView) v.findViewById(R.id.Cl_Td_Lst_Qy_Item_txtTdSm);
                clickedPosition = Integer.valueOf(txtTdSm.getTag().toString());
                Message msg = new Message();
                // A description tap always sends 16, whatever the mode or status.
                msg.what = 16;
                msg.arg1 = clickedPosition;
                getHandler().sendMessage(msg);
            }
        });

        QyHolder.getStatusView(holder).setTag(position);

        QyHolder.getStatusView(holder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txtJrzt = (TextView) v.findViewById(R.id.Cl_Td_Lst_Qy_Item_lblSqZt);
                clickedPosition = Integer.valueOf(txtJrzt.getTag().toString());
                Message msg = new Message();
                // The item is looked up at click time, so its current getItmp2 picks the code: 0
                // sends 40, 1 sends 41, 2 sends 42. Any other value keeps what at Message's
                // default of 0, and the message is still sent.
                Item_TdInfo current = items.get(clickedPosition);
                switch (current.getItmp2()) {
                    case 0:
                        msg.what = 40;
                        break;
                    case 1:
                        msg.what = 41;
                        break;
                    case 2:
                        msg.what = 42;
                        break;
                    default:
                        break;
                }
                msg.arg1 = clickedPosition;
                getHandler().sendMessage(msg);
            }
        });

        QyHolder.getRowLayout(holder).setTag(position);

        QyHolder.getRowLayout(holder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.RelativeLayout321);
                clickedPosition = Integer.valueOf(layout.getTag().toString());
                Message msg = new Message();
                // In mode 0 a row tap sends the same code the status label would. In other modes
                // it always sends 42; for example, tapping row 3 in mode 1 sends what 42 with arg1
                // 3.
                if (mode == 0) {
                    Item_TdInfo current = items.get(clickedPosition);
                    switch (current.getItmp2()) {
                        case 0:
                            msg.what = 40;
                            break;
                        case 1:
                            msg.what = 41;
                            break;
                        case 2:
                            msg.what = 42;
                            break;
                        default:
                            break;
                    }
                } else {
                    msg.what = 42;
                }

                msg.arg1 = clickedPosition;
                getHandler().sendMessage(msg);
            }
        });
        return convertView;
    }

    private Handler getHandler() {
        return handler;
    }
}
