/*
 * Carries no fields beyond an init guard: init() only sets that flag once, the S8InitType
 * constructor skips it, and dealloc() has nothing to release.
 */
package com.belratix.base.view.utils;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.S8InitType;

public class ViewHolder implements Deallocable
{
    private boolean _ViewHolder_init = false;
    public ViewHolder(S8InitType iniType){
    }
    
    public ViewHolder(){
        init();
     }
	public ViewHolder init() {
        if (!_ViewHolder_init){
            _ViewHolder_init = true;
        }
		return this;
	}
    
    
	public void dealloc() {

	}

}
