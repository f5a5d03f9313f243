/*
 * Shows a checklist in a RecyclerView, one row per ChecklistItem, each with a status icon, a title
 * and an info icon. Each bind first resets the recycled row, then uses the item state and list
 * position to decide what tapping the title does. Done items get a green icon, grey text and no
 * action; open items get a red icon and a listener chosen by position. For positions 2 to 8 the
 * title is tappable only when getAlbumsNotViewer returns albums, so the album store is opened and
 * closed during binding. The info icon always gets a listener for the item's URL.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ChecklistItem;

import java.sql.SQLException;
import java.util.List;

public class ChecklistAdapter extends RecyclerView.Adapter {

    private final List<ChecklistItem> items;
    final Context context;
    /**
     * Title text colors as inflated, captured from the first holder before any bind recolors it;
     * used to undo grey text on recycled rows.
     */
    private ColorStateList defaultTitleColors;

    public ChecklistAdapter(List<ChecklistItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int pos) {
        return createChecklistViewHolder(group, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        ChecklistViewHolder checklistHolder = (ChecklistViewHolder) viewHolder;
        bindChecklistViewHolder(checklistHolder, pos);
    }

    public ChecklistViewHolder createChecklistViewHolder(ViewGroup group, int pos) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.checklist_item, group, false);
        ChecklistViewHolder holder = new ChecklistViewHolder(this, view);
        // Only the first holder is sampled, while its title still has the layout's colors.
        if ( defaultTitleColors == null ) {
            defaultTitleColors = holder.titleView.getTextColors();
        }
        return holder;
    }

    public void bindChecklistViewHolder(ChecklistViewHolder holder, final int pos) {
        // RecyclerView passes only positions below getItemCount, so the lookup stays inside the
        // list.
        final ChecklistItem item = items.get(pos);

        holder.titleView.setText(item.getTitle());
        // Clears any listener left from the row's previous use, so a done item or a position with
        // no case is not tappable.
        holder.titleView.setOnClickListener(null);
        // Restores the default color for the same reason; without it, a row that was grey before
        // recycling would stay grey.
        if ( defaultTitleColors != null ) {
            holder.titleView.setTextColor(defaultTitleColors);
        }
        // Done items skip the switch, so their title gets no action at any position.
        if ( item.isDone() ) {
            holder.checkStatusIcon.setImageResource(R.drawable.ic_done_green_18dp);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
        } else {
            holder.checkStatusIcon.setImageResource(R.drawable.ic_close_red_18dp);

            // The position, not the item, decides the action, so the list must keep this order: 0
            // profile dialog, 1 create album, 2 to 8 album features, 9 edit number. Positions
            // above 9 get no title action.
            switch (pos) {
                case 0 :
                    holder.titleView.setOnClickListener(new ShowProfileDialogListener(this));
                    break;
                case 1 :
                    holder.titleView.setOnClickListener(new CreateAlbumListener(this));
                    break;
                case 2 :
                    // Each of cases 2 to 8 repeats this check and differs only in the listener;
                    // the query runs on every bind of the row.
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        // An empty result greys the title and leaves it untappable; any non-empty
                        // result, even one album, enables the feature listener.
                        if ( dataSource.getAlbumsNotViewer().size() != 0  ) {
                            holder.titleView.setOnClickListener(new FeatureTwoAlbumListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }

                    break;
                case 3:
                    // Reuses the variable declared in case 2; all switch cases share one scope, so
                    // it cannot be declared again.
                    dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        if ( dataSource.getAlbumsNotViewer().size() != 0
                                ) {
                            holder.titleView.setOnClickListener(new FeatureThreeAlbumListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                    break;
                case 4:
                    dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        if ( dataSource.getAlbumsNotViewer().size() != 0  ) {
                            holder.titleView.setOnClickListener(new FeatureFourAlbumListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                    break;
                case 5:
                    dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        if ( dataSource.getAlbumsNotViewer().size() != 0 ) {
                            holder.titleView.setOnClickListener(new FeatureFiveClickListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                    break;
                case 6:
                    dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        if ( dataSource.getAlbumsNotViewer().size() != 0 ) {
                            holder.titleView.setOnClickListener(new FeatureSixClickListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                    break;
                case 7:
                    dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        if ( dataSource.getAlbumsNotViewer().size() != 0 ) {
                            // Position 7 uses FeatureSixBClickListener.
                            holder.titleView.setOnClickListener(new FeatureSixBClickListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                    break;
                case 8:
                    dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        if ( dataSource.getAlbumsNotViewer().size() != 0 ) {
                            holder.titleView.setOnClickListener(new FeatureEightClickListener(this));
                        } else {
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.secondary_light_text));
                        }
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                    break;
                // Position 9 needs no album check and opens the edit-number screen directly.
                case 9 :
                    holder.titleView.setOnClickListener(new ShowEditNumberListener(this));
                    break;
            }
        }



        // Set outside the state checks, so the info icon works for done and open items alike.
        holder.infoIcon.setOnClickListener(new OpenLinkListener(this,item));
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in; changes to that list appear only after a notify
        // call.
        return items.size();
    }
}
