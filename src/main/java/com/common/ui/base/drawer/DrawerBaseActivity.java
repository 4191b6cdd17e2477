/*
 * Activity with a side drawer. It loads a shared drawer layout and toggles the drawer from a menu
 * icon. When a menu entry is clicked, it asks the subclass for that position's Fragment and swaps
 * it into the content container. Subclasses must create drawerAdapter in initDrawerList, which
 * runs at the end of onCreate. onItemClick reads that adapter.
 */
package com.common.ui.base.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.person.IdResources;
import com.android.person.LayoutRes;
import com.common.ui.adapter.OnItemClickListener;
import com.common.ui.base.activity.CommonFragmentActivity;

/**
 * 带侧滑菜单的页面: 选中菜单的一项时, 内容区换成 createFragment 给出的 Fragment
 */
public abstract class DrawerBaseActivity extends CommonFragmentActivity implements OnItemClickListener {
    protected DrawerLayout drawerLayout;
    protected RecyclerView drawerList;
    protected ImageView drawerToggleIcon;
    protected DrawerAdapter drawerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.shared_drawer_layout);
        drawerLayout = (DrawerLayout) findViewById(IdResources.drawer_layout);
        drawerList = (RecyclerView) findViewById(IdResources.slide_menu);
        drawerToggleIcon = (ImageView) findViewById(IdResources.iv_open_menu);
        drawerToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawerList is passed as the drawer view, so it has to be a drawer child of the
                // DrawerLayout.
                if (drawerLayout.isDrawerOpen(drawerList)) {
                    drawerLayout.closeDrawer(drawerList);
                } else {
                    drawerLayout.openDrawer(drawerList);
                }
            }
        });
        // Runs last so the subclass can use drawerList and the other views found above.
        initDrawerList();
    }

    /** 创建 drawerAdapter 并设给 drawerList */
    protected abstract void initDrawerList();

    protected abstract Fragment createFragment(int position, DrawerItem item);

    protected void setTitleText(CharSequence text) {
        setTitle(text);
    }

    /** 显示该项的 Fragment 和标题, 并收起菜单 */
    protected void selectItem(int position, DrawerItem item) {
        Fragment fragment = createFragment(position, item);
        // A null Fragment leaves the content and title unchanged, but the drawer still closes.
        if (fragment != null) {
            // replace removes the Fragment already in the container. No back stack entry is added,
            // so Back does not return to the previous item.
            getSupportFragmentManager().beginTransaction().replace(IdResources.frame_container, fragment).commit();
            setTitleText(item.title);
        }
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        selectItem(position, drawerAdapter.getItem(position));
    }
}
