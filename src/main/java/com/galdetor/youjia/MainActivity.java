/*
 * Hosts three tab fragments under a bottom RadioGroup. onCreate adds all three to one container in
 * a single transaction, each hidden, and then checks the first radio button, which calls
 * onCheckedChanged to show fragment 0. Each later check shows the fragment whose index matches the
 * checked button's position in the group and hides the others. The order of mFragments must
 * therefore match the order of the radio buttons in the layout.
 */
package com.galdetor.youjia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdetor.youjia.fragment.MyOilFragment;
import com.galdetor.youjia.fragment.OilDepotFragment;
import com.galdetor.youjia.fragment.RefuelOilFragment;
import com.galdetor.youjia.utils.ActiivtyStack;

/**
 * 主界面: 底部三个标签 加油 / 油库 / 我的
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    //三个标签页一直保留，切换时只显示/隐藏，页面的网络回调到达时仍然挂在界面上
    private Fragment[] mFragments = {new RefuelOilFragment(), new OilDepotFragment(), new MyOilFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment_main);
        ActiivtyStack.getScreenManager().pushActivity(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.bottom_tab_bar);
        mRadioGroup.setOnCheckedChangeListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.fragment_content, fragment).hide(fragment);
        }
        // Committed before the first button is checked, so the show transaction from
        // onCheckedChanged is queued after the adds.
        transaction.commit();
        //默认显示第一个标签
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked id into a child position. For example, checking the third button
        // gives index 2 and shows MyOilFragment. An id that is not a child of the group gives -1,
        // which hides every fragment.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
    }
}
