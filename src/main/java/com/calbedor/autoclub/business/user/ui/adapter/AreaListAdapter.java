/*
 * Feeds a pinned-header expandable list with three fixed groups: one current-location row, one
 * previously selected area row, and a row per province. The current-location and selected-area
 * rows are each inflated once and kept in fields, so AreaLocationCallback can write the located
 * place straight into currentLocationView after getChildView starts a location request.
 * locateState is shared with that callback and stays 0 until a result arrives; while it is 0,
 * every draw of the location row restarts the request. A received province and city go through
 * matchArea, which fills selectedCityInfo.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.common.image.LocationHelper;
import com.calbedor.autoclub.common.view.pinnedHeaderListview.PinnedHeaderAdapter;

import java.util.List;

public class AreaListAdapter extends PinnedHeaderAdapter {

    /**
     * Null until matchArea finds a province containing the located name; the city fields stay
     * unset if no city in that province matches.
     */
    public AreaEntity.ProvinceCityInfo selectedCityInfo;
    private List<AreaEntity.Provinces> provinces;
    private LayoutInflater inflater;
    /**
     * Indexed by group position, and getChildType returns that position directly, so group 0 is
     * the location row, 1 the selected row and 2 the province list.
     */
    String[] headerTitles = {"当前位置", "已选地区", "全部地区"};
    Context context;
    View currentLocationView;
    View selectedAreaView;
    private String selectedAreaName;
    int locateState = 0; // 0: 未定位 1: 已收到定位结果

    public AreaListAdapter(Context context, String selectedAreaName, List<AreaEntity.Provinces> provinces) {
        super();
        this.context = context;
        this.selectedAreaName = selectedAreaName;
        this.provinces = provinces;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void reset() {
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only the province group has backing items; the single rows in groups 0 and 1 return
        // null.
        if (groupPosition == 2) {
            return provinces.get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return headerTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups 0 and 1 always show exactly one row; a null province list leaves group 2 empty
        // instead of throwing.
        if (groupPosition == 2) {
            return provinces == null ? 0 : provinces.size();
        }
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getChildType(groupPosition, childPosition);
        if (type == 0) { //current location
            // This row is kept in a field rather than taken from convertView, so the callback
            // keeps a reference to the same row it updates.
            if (currentLocationView == null) {
                currentLocationView = inflater.inflate(R.layout.user_choose_area_list_item, null);
            }
            // While no result has arrived, each redraw resets the text and starts location again
            // with a fresh callback.
            if (locateState == 0) {
                TextView nameTextView = (TextView) currentLocationView.findViewById(R.id.user_choose_area_list_item_text);
                currentLocationView.findViewById(R.id.user_choose_area_list_item_location_img).setVisibility(View.VISIBLE);
                nameTextView.setText("正在定位");
                LocationHelper.getInstance().startLocation(context, new AreaLocationCallback(this));
            }
            view = currentLocationView;
        } else if (type == 1) { //selected location
            if (selectedAreaView == null) {
                selectedAreaView = inflater.inflate(R.layout.user_choose_area_list_item, null);
            }
            TextView nameTextView = (TextView) selectedAreaView.findViewById(R.id.user_choose_area_list_item_text);
            selectedAreaView.findViewById(R.id.user_choose_area_list_item_area_img).setVisibility(View.VISIBLE);
            selectedAreaView.findViewById(R.id.user_choose_area_list_item_area).setVisibility(View.VISIBLE);
            // A null name leaves whatever text the layout or an earlier bind put there.
            if (selectedAreaName != null)
                nameTextView.setText(selectedAreaName);
            view = selectedAreaView;
        } else {
            AreaViewHolder holder;
            // Province rows use the holder pattern, and a recycled view is expected to carry an
            // AreaViewHolder tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.user_choose_area_list_item, null);
                holder = new AreaViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.user_choose_area_list_item_text);
                view.setTag(holder);
            } else {
                holder = (AreaViewHolder) convertView.getTag();
            }
            holder.nameView.setText(provinces.get(childPosition).getProvinceName());
        }
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View view = convertView;
        LinearLayout headerLayoutView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerLayoutView = (LinearLayout) inflater.inflate(R.layout.user_choose_area_header_list_view, null);
        } else {
            headerLayoutView = (LinearLayout) view;
        }
        TextView headerText = (TextView) headerLayoutView.findViewById(R.id.pinned_header_list_view_header_text);
        headerText.setText(headerTitles[groupPosition]);
        return headerLayoutView;
    }

    /**
     * Linear scan returning the index into the province list of the first province whose first
     * character equals the letter, or -1 if none does.
     */
    public int getPositionByLetter(String letter) {
        for (int i = 0; i < provinces.size(); ++i) {
            if (letter.equals(provinces.get(i).getFirstCharacter())) {
                return i;
            }
        }
        return -1;
    }

    static class AreaViewHolder {
        public TextView nameView;
        public TextView summaryView;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return groupPosition;
    }

    /**
     * Removes every 省 and 市 from the province name and every 市 from the city name, then takes the
     * first province whose name contains what is left and, inside it, the first city that does;
     * for example 广东省 and 深圳市 become 广东 and 深圳. A new selectedCityInfo is created only when a
     * province matches, otherwise the earlier value stays.
     */
    void matchArea(String provinceName, String cityName) {
        provinceName = provinceName.replace("省", "").replace("市", "");
        cityName = cityName.replace("市", "");
        for (AreaEntity.Provinces province : provinces) {
            if (province.getProvinceName().contains(provinceName)) {
                selectedCityInfo = new AreaEntity.ProvinceCityInfo();
                selectedCityInfo.setProvinceCode(province.getProvinceId());
                selectedCityInfo.setProvinceName(province.getProvinceName());
                for (AreaEntity.Citys city : province.getCityList()) {
                    if (city.getCityName().contains(cityName)) {
                        selectedCityInfo.setCityCode(city.getCityId());
                        selectedCityInfo.setCityName(city.getCityName());
                        break;
                    }
                }
                break;
            }
        }
    }
}
