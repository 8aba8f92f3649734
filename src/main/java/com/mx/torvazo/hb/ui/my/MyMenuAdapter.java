/*
 * Feeds a BaseAdapter from a fixed array of titles, inflating ItemMyMenuBinding rows and recycling
 * them through the view tag. Only the row whose title equals VERSION_ROW shows the version text,
 * and every other row hides it.
 */
package com.mx.torvazo.hb.ui.my;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mx.torvazo.hb.databinding.ItemMyMenuBinding;

/**
 * Rows of the "my" menu, one per title. The "当前版本" row also shows the installed version.
 */
public class MyMenuAdapter extends BaseAdapter {

    private static final String VERSION_ROW = "当前版本";

    /**
     * Kept as given; position indexes it directly, so callers need 0 ≤ position < length.
     */
    private final String[] menus;

    public MyMenuAdapter(String[] menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.length;
    }

    @Override
    public String getItem(int position) {
        return menus[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMyMenuBinding binding;
        if (convertView == null) {
            binding = ItemMyMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The binding is stored on the root view so that a recycled row skips inflation and
            // lookups.
            binding.getRoot().setTag(binding);
        } else {
            binding = (ItemMyMenuBinding) convertView.getTag();
        }
        binding.tvMenuTitle.setText(menus[position]);
        if (VERSION_ROW.equals(menus[position])) {
            binding.tvVersionName.setVisibility(View.VISIBLE);
            binding.tvVersionName.setText(versionName(parent.getContext()));
        } else {
            // Hidden explicitly, because a recycled view may earlier have been the version row.
            binding.tvVersionName.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    private static String versionName(Context context) {
        try {
            // Example: versionName 1.2.0 gives V1.2.0. A package that cannot be found falls back
            // to an empty string.
            return "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
