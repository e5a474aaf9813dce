package com.galdetor.youjia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment_main);
        ActiivtyStack.getScreenManager().pushActivity(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.bottom_tab_bar);
        mRadioGroup.setOnCheckedChangeListener(this);
        //默认显示第一个标签
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        switch (group.indexOfChild(group.findViewById(checkedId))) {
            case 1:
                fragment = new OilDepotFragment();
                break;
            case 2:
                fragment = new MyOilFragment();
                break;
            default:
                fragment = new RefuelOilFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }
}
