/*
 * Lays out the rooms of a floor plan in a RecyclerView, one cell per room, using five cell kinds
 * chosen from each room's getFactyType and getState strings. getItemViewType maps a room to a cell
 * kind, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder asks
 * getItemViewType again and fills that holder. Selection is shared state: selectPosition sets the
 * rooms' selected flags and the selectedRoom field, and getItemViewType turns a selected room into
 * the selected cell. Only the plain rentable cell and the selected cell forward clicks to the
 * ItemClickListener, passing the cell's layout position.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

public class RoomsPlaneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<RoomEntity> rooms;

    private ItemClickListener listener;

    /**
     * The room the selection belongs to, or null. getItemViewType matches it by room id, not by
     * object, so another RoomEntity with the same id is also shown as selected.
     */
    private RoomEntity selectedRoom;

    public RoomEntity getSelectedRoom() {
        return selectedRoom;
    }

    /**
     * Marks exactly the room at position as selected and clears the flag on all others. A position
     * outside 0..size-1 clears every room. selectedRoom follows the selection, or becomes null.
     */
    public void selectPosition(int position) {
        if (rooms == null || rooms.size() == 0) {
            return;
        }
        int roomCount = rooms.size();
        selectedRoom = null;

        for (int i = 0; i < roomCount; i++) {
            RoomEntity roomEntity = rooms.get(i);
            if (i == position) {
                roomEntity.setSelected(true);
                selectedRoom = roomEntity;
            } else {
                roomEntity.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the room, without changing flags or requesting a redraw. The selection appears
     * once cells are rebound and getItemViewType matches the id.
     */
    public void setSelectedRoom(RoomEntity room) {
        selectedRoom = room;
    }

    /**
     * Holder for the rentable, unselected cell, which shows the door number and price.
     */
    private static class ContractOnHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        TextView roomNoView;
        TextView priceView;

        public ContractOnHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_parent);
            roomNoView = (TextView) itemView.findViewById(R.id.tv_frame_1_room_no);
            priceView = (TextView) itemView.findViewById(R.id.tv_frame_1_room_price);
        }
    }

    /**
     * Holder for the selected cell, which adds the style title to the door number and price.
     */
    private static class SelectedStateHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        TextView roomNoView;
        TextView priceView;
        TextView styleNameView;

        public SelectedStateHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_parent);
            roomNoView = (TextView) itemView.findViewById(R.id.tv_frame_4_room_no);
            priceView = (TextView) itemView.findViewById(R.id.tv_frame_4_room_price);
            styleNameView = (TextView) itemView.findViewById(R.id.tv_style_name);
        }
    }

    /**
     * Holder for the not-rentable cell. It keeps the item view's context so binding can look up
     * the status string.
     */
    private static class ContractOffHolder extends RecyclerView.ViewHolder {
        FrameLayout parentLayout;
        TextView roomNoView;
        TextView rentStatusView;

        Context context;

        public ContractOffHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            parentLayout = (FrameLayout) itemView.findViewById(R.id.rl_item_parent);
            roomNoView = (TextView) itemView.findViewById(R.id.tv_frame_2_room_no);
            rentStatusView = (TextView) itemView.findViewById(R.id.tv_rent_status);
        }

        public Context getContext() {
            return this.context;
        }
    }

    /**
     * Holder for the icon-only cell; onBindViewHolder picks the icon from the type code.
     */
    private static class TypeHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        ImageView typeIconView;

        public TypeHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_parent);
            typeIconView = (ImageView) itemView.findViewById(R.id.iv_frame_3_type_icon);
        }
    }

    /**
     * Holder for the plain cell, which binding either shows with the door number or hides.
     */
    private static class NoneHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        TextView roomNoView;
        public NoneHolder(View itemView) {
            super(itemView);

            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_parent);
            roomNoView = (TextView) itemView.findViewById(R.id.tv_room_num);
        }
    }

    public RoomsPlaneAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. After releaseRooms it starts a new list. The argument must not be null, as addAll
     * needs a collection.
     */
    public void setRooms(List<RoomEntity> list) {
        if (rooms == null) {
            rooms = new ArrayList<>();
        } else {
            rooms.clear();
        }
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike getItemCount, there is no range check, so the position must be in 0..size-1.
     */
    public Object getItem(int position) {
        if (rooms == null) {
            return null;
        }
        return rooms.get(position);
    }

    public synchronized List<RoomEntity> getRooms() {
        return rooms;
    }

    /**
     * Keeps the list object, empties it and redraws.
     */
    public synchronized void clearRooms() {
        if (rooms != null) {
            rooms.clear();;
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the list without requesting a redraw. getItemCount then reports 0, and setRooms
     * creates a new list.
     */
    public synchronized void releaseRooms() {
        if (rooms != null) {
            rooms.clear();
            rooms = null;
        }
    }

    /**
     * These values double as view types. Type 1, the icon cell, is written as a bare number in the
     * switches below. RecyclerView.Adapter's default getItemViewType returns 0, so rooms with
     * unknown codes get the FRAME_TYPE_NONE cell.
     */
    private static final int FRAME_TYPE_NONE = 0;

    private static final int FRAME_TYPE_CAN_CONTRACT_ON = 2;
    private static final int FRAME_TYPE_CAN_CONTRACT_OFF = 3;
    private static final int FRAME_TYPE_SELECTED_STATE = 4;

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    /**
     * Worked cases: factyType "0" or "4" gives 0, and "2" or "3" gives 1. factyType "1" with state
     * "0" or "2" gives 3. factyType "1" with state "1" gives 4 when the room is flagged selected
     * and 2 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (rooms == null || rooms.size() == 0) {
            return super.getItemViewType(position);
        }
        RoomEntity room = rooms.get(position);
        if (room == null) {
            return super.getItemViewType(position);
        }

        String rentState = room.getState();
        String factyType = room.getFactyType();
        switch (factyType) {
            case "0":
            case "4":
                return FRAME_TYPE_NONE;
            case "2":
            case "3":
                return 1;
            case "1":
                switch (rentState) {
                    case "0":
                    case "2":
                        return FRAME_TYPE_CAN_CONTRACT_OFF;
                    case "1":
                    {
                        // selected room
                        if (selectedRoom != null) {
                            // Setting the flag here has a lasting effect: while selectedRoom has
                            // the same id, the room is marked selected again on every lookup, so
                            // selectPosition moves selectedRoom along with the flags.
                            if (TextUtils.equals(selectedRoom.getRoomId(), room.getRoomId())){
                                room.setSelected(true);
                            }
                        }
                        return room.isSelected() ? FRAME_TYPE_SELECTED_STATE : FRAME_TYPE_CAN_CONTRACT_ON;
                    }
                    default:
                        return super.getItemViewType(position);
                }
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the room directly, so the position must be in range. The view type is computed
        // again rather than taken from the holder, and each branch checks the holder's class
        // before casting.
        RoomEntity room = rooms.get(position);

        if (room == null) {
            return;
        }

        int frameType = getItemViewType(position);
        switch (frameType) {
            case FRAME_TYPE_CAN_CONTRACT_ON:
            {
                if (holder instanceof ContractOnHolder) {
                    ((ContractOnHolder)holder).roomNoView.setText(room.getDoorNo());

                    String leftPrice = String.format(context.getResources().getString(R.string.room_min_rent_02), FormatUtils.formatThousands("" + room.getSellPrice()));
                    ((ContractOnHolder)holder).priceView.setText(leftPrice);
                }
                break;
            }
            case FRAME_TYPE_CAN_CONTRACT_OFF:
            {
                if (holder instanceof ContractOffHolder) {
                    ((ContractOffHolder)holder).roomNoView.setText(room.getDoorNo());

                    Context contextForHolder = ((ContractOffHolder)holder).getContext();

                    String state = room.getState();
                    String strStatus = "";
                    // setTextSize takes sp, its default unit. State "0" shows the has_rented text
                    // at 12. State "1" leaves the status empty at 12. State "2" empties it and
                    // enlarges the door number to 16.
                    int textSize = 12;
                    switch (state) {
                        case "0":
                            if (contextForHolder != null) {
                                strStatus = contextForHolder.getResources().getString(R.string.has_rented);
                            }
                            break;
                        case "1":
                            break;
                        case "2":
                            strStatus = "";
                            textSize = 16;
                            break;
                    }

                    ((ContractOffHolder)holder).roomNoView.setTextSize(textSize);
                    ((ContractOffHolder)holder).rentStatusView.setText(strStatus);
                }
                break;
            }
            case FRAME_TYPE_NONE:
            {
                // The cell is first reset to hidden and empty because holders are recycled. Only
                // factyType "0" shows it again with the door number, so "4" and unknown codes stay
                // hidden.
                if (holder instanceof NoneHolder) {
                    ((NoneHolder)holder).parentLayout.setVisibility(View.INVISIBLE);
                    ((NoneHolder)holder).roomNoView.setText("");
                    String factyType = room.getFactyType();
                    switch (factyType) {
                        case "0":
                            ((NoneHolder)holder).parentLayout.setVisibility(View.VISIBLE);
                            ((NoneHolder)holder).roomNoView.setText(room.getDoorNo());
                            break;
                        case "4":
                            ((NoneHolder)holder).parentLayout.setVisibility(View.INVISIBLE);
                            ((NoneHolder)holder).roomNoView.setText("");
                            break;
                    }
                }
                break;
            }
            case 1:
            {
                // Only codes "2" and "3" reach this cell; they get the ic_elevator and ic_stairs
                // drawables respectively.
                if (holder instanceof TypeHolder) {
                    String factyType = room.getFactyType();
                    switch (factyType) {
                        case "2":
                            ((TypeHolder)holder).typeIconView.setImageResource(R.drawable.ic_elevator);
                            break;
                        case "3":
                            ((TypeHolder)holder).typeIconView.setImageResource(R.drawable.ic_stairs);
                            break;
                    }
                }
                break;
            }
            case FRAME_TYPE_SELECTED_STATE:
            {
                if (holder instanceof SelectedStateHolder) {
                    ((SelectedStateHolder)holder).roomNoView.setText(room.getDoorNo());

                    String leftPrice = String.format(context.getResources().getString(R.string.room_min_rent_02), FormatUtils.formatThousands("" + room.getSellPrice()));
                    ((SelectedStateHolder)holder).priceView.setText(leftPrice);
                    ((SelectedStateHolder)holder).styleNameView.setText(room.getStyleTitle());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView attaches
        // the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        switch (viewType) {
            case FRAME_TYPE_CAN_CONTRACT_ON:
            {
                view = inflater.inflate(R.layout.item_plane_rooms_can_contract_on, parent, false);
                final ContractOnHolder contractOnHolder = new ContractOnHolder(view);
                holder = contractOnHolder;
                // The listener field is read at click time, so a listener set after the holder was
                // created is still used.
                contractOnHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, contractOnHolder.getLayoutPosition());
                        }
                    }
                });
                break;
            }
            case FRAME_TYPE_CAN_CONTRACT_OFF: {
                view = inflater.inflate(R.layout.item_plane_rooms_can_contract_off, parent, false);
                holder = new ContractOffHolder(view);
                break;
            }
            case 1: {
                view = inflater.inflate(R.layout.item_plane_rooms_type_factytype, parent, false);
                holder = new TypeHolder(view);
                break;
            }
            case FRAME_TYPE_NONE: {
                view = inflater.inflate(R.layout.item_plane_room_type_none, parent, false);
                holder = new NoneHolder(view);
                break;
            }
            case FRAME_TYPE_SELECTED_STATE:
            {
                view = inflater.inflate(R.layout.item_plane_rooms_selected_state, parent, false);
                final SelectedStateHolder selectedStateHolder = new SelectedStateHolder(view);
                holder = selectedStateHolder;
                selectedStateHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, selectedStateHolder.getLayoutPosition());
                        }
                    }
                });
                break;
            }
        }

        return holder;
    }

}
