/*
 * Callback contract that receives the position of a chosen item.
 */
package com.galdetor.youjia.intface;

/**
 * item被选中事件。
 *
 */
public interface OnItemSelectedListener {

    public void onItemSelected(int index);
}
