/*
 * Lists stored phone contacts as one-line text rows, each showing the mobile number, a space, then
 * the user name. The root view of the row layout is used directly as the TextView. It is padded
 * and left-aligned once when created, and reused afterwards through the holder.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.AllMobileLitepal;

import java.util.List;

/**
 *  手机号列表 adapter
 */
public class MobileAdapter extends BaseAdapter {
    private Context context;

    private List<AllMobileLitepal> mobiles;

    public MobileAdapter(Context context, List<AllMobileLitepal> mobiles) {
        this.context = context;
        this.mobiles = mobiles;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return mobiles == null ? 0 : mobiles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MobileViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_textview, null, false);
            viewHolder=new MobileViewHolder();
            // The cast requires the root of adapter_listview_textview to be a TextView.
            viewHolder.text=(TextView)convertView;
            viewHolder.text.setPadding(viewHolder.text.getContext().getResources().getDimensionPixelSize(R.dimen.dp_10),0,0,0);
            viewHolder.text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            convertView.setTag(viewHolder);
        }else viewHolder=(MobileViewHolder)convertView.getTag();

        String text=null;
        // Positions outside the list get null text, which shows as an empty row instead of
        // throwing.
        if (mobiles!=null&&mobiles.size()>position){
            AllMobileLitepal bean = mobiles.get(position);
            // For example mobile 123 and name Ann show as "123 Ann"; a null name appears as the
            // word null through string concatenation.
            text=bean.getMobile() + " " + bean.getUserName();
        }
        viewHolder.text.setText(text);
        return convertView;
    }

    public class MobileViewHolder {
        public TextView text;
    }
}
