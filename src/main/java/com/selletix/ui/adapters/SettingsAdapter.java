/*
 * Backs a ListView from a String array, using the position as the id and two view types, so the
 * sync row's layout is recycled only into the sync position. getView inflates the layout by type
 * and sets the label. For position 4 only, it reads the mobile-sync setting from the database on
 * every bind.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;

import java.sql.SQLException;

/**
 * The rows of the settings screen, one per label. The "Sync photos" row (position 4) also shows
 * on which networks photos sync; it is the only row with a subText view, so the settings screen
 * finds that view by id.
 */
public class SettingsAdapter extends BaseAdapter {

    private static final int SYNC_ROW = 4;

    private final Context context;
    private final String[] items;

    public SettingsAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With six labels, for example, positions 0 to 3 and 5 are type 0 and position 4 is type
        // 1. This must match the layout choice in getView, otherwise a settings_item without
        // subText could be reused for the sync row.
        return position == SYNC_ROW ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            int layout = position == SYNC_ROW ? R.layout.settings_sync_item : R.layout.settings_item;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.settingTitle);
        title.setText(items[position]);
        if (position == SYNC_ROW) {
            TextView subText = (TextView) view.findViewById(R.id.subText);
            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                // True shows the Wi-Fi-and-mobile text and false shows Wi-Fi only. On
                // SQLException, the text keeps what it last showed.
                subText.setText(dataSource.isAllowSyncOnMobile()
                        ? R.string.sync_wifi_and_mobile : R.string.sync_wifi_only);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                dataSource.close();
            }
        }
        return view;
    }
}
