/*
 * Gives fragments the same frame as BaseGen: setFrameMainContentView inflates a layout and stores
 * its top bar, body, bottom bar and progress regions in fields that subclasses fill. The progress
 * methods work only after that call. setCompleteFlag also needs the subclass to assign
 * loadCompleteFlagArr first.
 */
package com.brisaza.HZDInHand.Gen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brisaza.HZDInHand.R;

/**
 * 所有碎片的基类：框架布局（标题栏、主体、底栏、加载层）和加载完成标志
 */
public class BaseFragment extends Fragment {
    public BaseGen base_context;
    public View rootView;
    public ViewGroup topBarLayout;
    public LinearLayout bodyLayout;
    public ViewGroup bottomBarLayout;
    public Boolean[] loadCompleteFlagArr;
    // 页面重建时是否需要刷新（NewsFragmentPagerAdapter 读取）
    public boolean isNeedFresh;
    // 在页面适配器中的位置
    public int myPosition;
    // 数据刷新操作类型：1：默认，获取新数据 2：下拉刷新数据 3：上拉刷新数据
    protected int refreshType = 1;
    private View progressLayout;

    /**
     * 设置框架布局（子类在 onCreateView 中调用，之后返回 rootView）
     */
    public void setFrameMainContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a BaseGen, or this cast throws.
        base_context = (BaseGen) getActivity();
        rootView = inflater.inflate(R.layout.base_fragment_frame, container, false);
        topBarLayout = (ViewGroup) rootView.findViewById(R.id.fragment_frame_top_bar_layout);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.fragment_frame_body_layout);
        bottomBarLayout = (ViewGroup) rootView.findViewById(R.id.fragment_frame_bottom_bar_layout);
        progressLayout = rootView.findViewById(R.id.fragment_frame_progress_layout);
    }

    public void displayProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hiddenProgressLayout() {
        progressLayout.setVisibility(View.GONE);
    }

    public void setCompleteFlag(int index, boolean flag) {
        // The index must lie inside the array the subclass allocated. There is no finishLoad here,
        // so nothing reacts when every flag is set.
        loadCompleteFlagArr[index] = flag;
    }
}
