package com.lantafen.paint.pinta.pintapaint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The drop target around the layer list: a drop on it reaches the list through listView.
 */
public class LinearLayoutListView extends LinearLayout {

    public ListView listView;

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
