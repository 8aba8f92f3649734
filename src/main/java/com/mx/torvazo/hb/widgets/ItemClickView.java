/*
 * A RelativeLayout row with an icon, a name, a description and an arrow. It is configured from XML
 * attributes and can then be updated through setters. The constructor inflates the row first, so
 * the child view fields exist, then walks only the attributes actually set from the itemClick
 * styleable and applies each one to its child view before recycling the TypedArray. A text or icon
 * attribute that resolves to empty hides its view instead.
 */
package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.hb.R;

public class ItemClickView extends RelativeLayout {
    // 名称 描述 箭头
    private TextView desTv;
    private TextView  nameTv;
    private ImageView arrowIv;
    private ImageView iv_logo;

    /**
     * Visibility is not changed here, so if the icon attribute had hidden iv_logo, the new bitmap
     * stays hidden.
     */
    public void setImage(Bitmap bitmap) {
        iv_logo.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        iv_logo.setImageDrawable(drawable);
    }

    /**
     * Null is ignored, but an empty string clears the text; the view's visibility is left
     * unchanged.
     */
    public void setDesTv(String des) {
        if (des != null) desTv.setText(des);
    }

    public String getDesTv() {
        return desTv.getText().toString();
    }

    public void setNameTv(String name) {
        nameTv.setText(name);
    }

    /**
     * Hiding uses INVISIBLE, which keeps the arrow's space, whereas the XML attribute uses GONE.
     */
    public void setArrawHidden(boolean hidden) {

        if (hidden) {
            arrowIv.setVisibility(INVISIBLE);
        } else {
            arrowIv.setVisibility(VISIBLE);
        }
    }

    public TextView getNameTv() {
        return nameTv;
    }

    /**
     * Only the field reference is replaced; the inflated name view stays in the layout, and later
     * setNameTv(String) calls write to the view passed in here.
     */
    public void setNameTv(TextView nameTv) {
        this.nameTv = nameTv;
    }

    /**
     * The only constructor takes an AttributeSet, so the row is meant to be inflated from XML.
     */
    public ItemClickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.itemClick);
        // getIndexCount counts only attributes that have a value, so an unset attribute skips its
        // case and its view keeps its state from the inflated layout.
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            // 遍历获取到每一个属性
            switch (attr) {
                // The case labels are indices into the itemClick styleable array in declaration
                // order, so reordering that styleable changes which case handles each attribute.
                case 0: // 箭头
                    // If the attribute is present but cannot be read as a boolean, it defaults to
                    // true, which shows the arrow.
                    boolean isShow = ta.getBoolean(attr, true);
                    if (isShow) {
                        arrowIv.setVisibility(VISIBLE);
                    } else {
                        arrowIv.setVisibility(GONE);
                    }
                    break;
                case 1: // 描述
                    CharSequence des = ta.getText(attr);
                    if (!TextUtils.isEmpty(des)) {
                        desTv.setText(des);
                        desTv.setVisibility(VISIBLE);
                    } else {
                        desTv.setVisibility(GONE);
                    }
                    break;
                case 2: // 描述样式
                    // -1 marks "no style resource", and in that case the default appearance is
                    // kept.
                    int desStyle = ta.getResourceId(attr, -1);
                    if (desStyle != -1) {
                        desTv.setTextAppearance(context, desStyle);
                    }
                    break;
                case 3: // 名称
                    CharSequence name = ta.getText(attr);
                    if (!TextUtils.isEmpty(name)) {
                        nameTv.setText(name);
                        nameTv.setVisibility(VISIBLE);
                    } else {
                        nameTv.setVisibility(GONE);
                    }
                    break;
                case 4: // 名称样式
                    int nameStyle = ta.getResourceId(attr, -1);
                    if (nameStyle != -1) {
                        nameTv.setTextAppearance(context, nameStyle);
                    }
                    break;
                case 5: // 图标
                    // An icon attribute that resolves to no drawable removes the icon from the
                    // layout with GONE.
                    Drawable drawable = ta.getDrawable(attr);
                    if (drawable != null) {
                        iv_logo.setImageDrawable(drawable);
                        iv_logo.setVisibility(VISIBLE);
                    } else {
                        iv_logo.setVisibility(GONE);
                    }
            }
    }

        // The TypedArray must not be read after recycle, so all reads stay inside the loop above.
        ta.recycle();
    }

    private void initLayout(Context context) {
       // With root this, the layout is attached and the returned view is this row, so the lookups
       // below find its children.
       View view = LayoutInflater.from(context).inflate(R.layout.item_click, this);
        nameTv  = view.findViewById(R.id.tv_itemClick_name);
        desTv  = view.findViewById(R.id.tv_itemClick_des);
        arrowIv = view.findViewById(R.id.iv_itemClick_arrow);
        iv_logo = view.findViewById(R.id.iv_logo);
    }
}
