/*
 * Base fragment whose getTitle supplies the action-bar title, returning null unless a subclass
 * overrides it.
 */
package com.ralratra.fragment;

import android.support.v4.app.Fragment;

/**
 * 项目中的Fragment最好都都继承这个类
 * 
 * 这个类的作用主要是为了能够在ActionBar中显示相应的标题
 * 
 *
 */
public class BaseFragment extends Fragment {
	
	/**
	 * 子类需要返回自身所对应的Title， 主要在Actionbar上显示
	 * @return
	 */
	public String getTitle() {
		return null;
	}
}
