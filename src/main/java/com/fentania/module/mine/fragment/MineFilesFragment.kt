/*
 * Lazily initialised fragment that only supplies the mine_fragment_files layout to LazyFragment;
 * initData and lazyInitView do nothing.
 */
package com.fentania.module.mine.fragment

import android.os.Bundle
import android.view.View

import com.fentania.module.common.base.LazyFragment
import com.fentania.module.mine.R

class MineFilesFragment : LazyFragment(){

    companion object{
        /**
         * Returns a new instance on every call, with no arguments set.
         */
        fun getInstance(): MineFilesFragment {
            return MineFilesFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_files
    }


    override fun initData() {

    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {

    }
}
